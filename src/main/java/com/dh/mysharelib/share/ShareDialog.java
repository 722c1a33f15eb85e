/*
 * Dialog pinned to the bottom of the screen that lists four share options in a grid and reports
 * the tapped option's display name to one listener. The constructor does all the setup. It
 * inflates the layout, makes the window full width at the bottom, builds the ShareBean list, and
 * binds an adapter. That adapter's click handler looks up the name by position in the same list.
 * Tapping the cancel text dismisses the dialog, and so does touching outside it.
 */
package com.dh.mysharelib.share;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.MultiItemTypeAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.decoration.CommonDecoration;
import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.mysharelib.R;
import com.dh.mysharelib.interfaces.IOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享window
 */
public class ShareDialog extends Dialog {
    RecyclerView mRecyclerView;
    TextView mTvCancel;

    /**
     * Called with the tapped option's name String. If it is null, taps on options are ignored.
     */
    private IOnItemClickListener mItemClickListener;

    /**
     * The click handler reads the field when the tap happens, so a listener set after construction
     * still takes effect.
     */
    public void setOnItemClickListener(IOnItemClickListener<?> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public ShareDialog(Context context) {
        super(context, R.style.sharedialogStyle1);
        init();

    }

    private void init() {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.layout_share_window);
        setCanceledOnTouchOutside(true);
        mRecyclerView = findViewById(R.id.recyclerView_share);
        mTvCancel = findViewById(R.id.tv_share_cancel);
        //设置dialog的特殊效果
        Window window = this.getWindow();
        // Anchors the dialog to the bottom edge. The width and height changes below only take
        // effect once they are written back through setAttributes.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupMenuAnimation3);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // Final because the click handler captures it to map a tapped position back to a name. The
        // adapter is built over this same list, so positions always line up.
        final List<ShareBean> list = initData();
        // Four columns, so the four options from initData fill exactly one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        int padding = ScreenUtils.dpToPxInt(25);
        int rowSpace = ScreenUtils.dpToPxInt(getContext(), 10);
        mRecyclerView.addItemDecoration(new CommonDecoration(padding, padding, padding, 0, rowSpace, 0));
        CommonRecyclerAdapter<ShareBean> adapter = new CommonRecyclerAdapter<ShareBean>(getContext(), R.layout.item_share, list) {
            @Override
            protected void convert(RecyclerViewHolder holder, ShareBean shareBean, int position) {
                // Binds one cell from the ShareBean at this position: its name as text and its
                // resource id as the icon.
                holder.setText(R.id.tv_share_name, shareBean.getShareName());
                holder.setImageResource(R.id.iv_share_icon, shareBean.getResId());
            }
        };
        mRecyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mItemClickListener != null) {
                    // Position 2, for example, is the third bean added in initData, so the
                    // listener gets the qq string.
                    mItemClickListener.onItemClick(list.get(position).getShareName());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Builds the fixed options in display order (wx, wx_friends, qq, qzone), which sets both their
     * grid positions and the names sent to the listener. The strings are read from the application
     * instance rather than from this dialog's context.
     */
    private List<ShareBean> initData() {
        List<ShareBean> list = new ArrayList<>();
        ShareBean shareBean = new ShareBean();
        shareBean.setShareName(BaseApplication.getInstance().getString(R.string.wx));
        shareBean.setResId(R.mipmap.icon_weixin);
        list.add(shareBean);

        ShareBean shareBean1 = new ShareBean();
        shareBean1.setShareName(BaseApplication.getInstance().getString(R.string.wx_friends));
        shareBean1.setResId(R.mipmap.icon_wx_circle);
        list.add(shareBean1);

        ShareBean shareBean2 = new ShareBean();
        shareBean2.setShareName(BaseApplication.getInstance().getString(R.string.qq));
        shareBean2.setResId(R.mipmap.icon_qq);
        list.add(shareBean2);

        ShareBean shareBean3 = new ShareBean();
        shareBean3.setShareName(BaseApplication.getInstance().getString(R.string.qzone));
        shareBean3.setResId(R.mipmap.icon_qzone);
        list.add(shareBean3);
        return list;
    }


}
