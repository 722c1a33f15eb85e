/*
 * Feeds a ViewPager with banner pages built from BaseCSItem entries. Each page is a new full-size
 * ImageView, filled by ImageUtil and added to the container, and that same view is returned as the
 * page key. isViewFromObject compares by identity against that key, and destroyItem removes the
 * view again, so pages are never reused.
 */
package com.tx.txczsy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dh.commonlibrary.utils.ImageUtil;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.utils.UILauncher;

import java.util.List;

/**
 * One image page per banner item; tapping a page opens the item's web page.
 */
public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<BaseCSItem> mList;

    public BannerAdapter(Context context, List<BaseCSItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // final so the click listener can capture the item of this exact position.
        final BaseCSItem item = mList.get(position);
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageUtil.displayImage(mContext, item.getImage(), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILauncher.startWebActivity(mContext, item, "测算");
            }
        });
        container.addView(iv);
        // Returning the view itself is what makes view == object hold in isViewFromObject.
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
