/*
 * Feeds a grid of album images as square, center-cropped thumbnails, each with a small corner
 * square colored by the item's isSelected flag. Views are built in code and recycled through a
 * ViewHolder kept as the view's tag. The adapter keeps a running count of selected images that
 * callers raise and lower with upSelectCount and downSelectCount; it never flips isSelected
 * itself. After a caller changes an item's selection, updateItem recolors only that cell if it is
 * on screen and reports the item to the TakePictureActivity passed in as the context.
 */
package com.dh.selectimagelib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.selectimagelib.activity.TakePictureActivity;
import com.dh.selectimagelib.bean.ImageItem;

import java.util.ArrayList;

/**
 * 相册图片网格：方形缩略图，右上角的小方块表示是否选中
 */
public class PictureAdapter extends BaseAdapter {
    private static final int COLOR_SELECTED = Color.parseColor("#de4643");
    private static final int COLOR_UNSELECTED = Color.parseColor("#80ffffff");

    private Context mContext;
    private ArrayList<ImageItem> mList;
    /**
     * 已选中的图片数量，从调用者传入的数量开始计
     */
    private int mSelectCount;

    /**
     * @param context       TakePictureActivity，选中状态变化时通知它
     * @param selectedCount 已经选中的图片数量
     */
    public PictureAdapter(Context context, ArrayList<ImageItem> list, int selectedCount) {
        // context must be a TakePictureActivity because updateItem casts it; any other Context
        // fails there with a ClassCastException.
        this.mContext = context;
        this.mList = list;
        this.mSelectCount = selectedCount;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * No bounds are checked here; the caller keeps this count in step with the isSelected flags it
     * sets.
     */
    public void upSelectCount() {
        mSelectCount++;
    }

    public void downSelectCount() {
        mSelectCount--;
    }

    public int getSelectCount() {
        return mSelectCount;
    }

    /**
     * 只刷新一个条目的选中状态，并同步到TakePictureActivity的已选列表
     */
    public void updateItem(AdapterView<?> parent, int position, ImageItem item) {
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible one: position 12 with first visible 9 is child 3. An off-screen item gives
        // null and is redrawn with its new color when it scrolls back in.
        View child = parent.getChildAt(position - parent.getFirstVisiblePosition());
        if (child != null && child.getTag() instanceof ViewHolder) {
            bindMarker((ViewHolder) child.getTag(), item);
        }
        ((TakePictureActivity) mContext).updateSelectList(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            FrameLayout layout = new FrameLayout(mContext);
            holder = new ViewHolder();
            // Measuring with the width spec for both sides makes each cell's height equal to the
            // column width.
            holder.ivPicture = new ImageView(mContext) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // 宽高相等
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            holder.ivPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(holder.ivPicture, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.viewMarker = new View(mContext);
            int size = ScreenUtils.dpToPxInt(mContext, 18);
            // END gravity puts the marker at the top right in left-to-right layouts and at the top
            // left in right-to-left ones; the marker is 18dp square with a 5dp margin.
            FrameLayout.LayoutParams markerParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            int margin = ScreenUtils.dpToPxInt(mContext, 5);
            markerParams.setMargins(margin, margin, margin, margin);
            layout.addView(holder.viewMarker, markerParams);
            convertView = layout;
            // The holder lives in the view's tag, which updateItem also reads to reach the marker
            // of a visible cell.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = getItem(position);
        // Both the image and the marker are rebound every time, which replaces whatever a recycled
        // view showed for its previous position.
        ImageUtil.displayImage(mContext, item.imagePath, holder.ivPicture);
        bindMarker(holder, item);
        return convertView;
    }

    private void bindMarker(ViewHolder holder, ImageItem item) {
        holder.viewMarker.setBackgroundColor(item.isSelected ? COLOR_SELECTED : COLOR_UNSELECTED);
    }

    private static class ViewHolder {
        ImageView ivPicture;
        View viewMarker;
    }
}
