/*
 * Image picker screen that shows the pictures of the first album returned by AlbumHelper in a
 * grid. In single mode, a tap returns that one ImageItem at once under the "imageItem" extra. In
 * multi mode, taps toggle selection up to MAX_COUNT, and the complete button returns mSelectList
 * under "mSelectList". onCreate runs in a fixed order: initData fills mCurrentThumbInfoList before
 * the adapter exists, initView then builds the adapter over that list, and only after that is the
 * status bar placeholder sized and colored. Callers start the screen with request code
 * TO_TAKE_A_PIC and pass "isMultiMode" and "count" extras.
 */
package com.dh.selectimagelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonlibrary.utils.SystemBarUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.dh.selectimagelib.R;
import com.dh.selectimagelib.adapter.PictureAdapter;
import com.dh.selectimagelib.bean.ImageBucket;
import com.dh.selectimagelib.bean.ImageItem;
import com.dh.selectimagelib.utils.AlbumHelper;
import com.dh.utils.GlideCacheUtil;

import java.util.ArrayList;

public class TakePictureActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * The one list object the adapter holds; onItemCheck replaces its contents in place, so
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private ArrayList<ImageItem> mCurrentThumbInfoList = new ArrayList<>();
    /**
     * Changes only through updateSelectList; it is also what the complete button returns.
     */
    private ArrayList<ImageItem> mSelectList = new ArrayList<>();
    private ArrayList<ImageBucket> mDataList;
    private PictureAdapter mPictureAdapter;
    private String currentBucket;
    TextView tvSelectCount;
    TextView btnSelectComplete;
    View mLayoutBottom, mLine;
    GridView mGridView;

    public static final int MAX_COUNT = 9;
    /**
     * 判断是否是多选模式
     */
    private boolean isMultiMode;
    /**
     * The count passed in by the caller, which seeds the adapter's own selection count.
     */
    private int mSelectedCount;
    public static final int TO_TAKE_A_PIC = 18;
    View mViewStatusBarPlace;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initData runs before initView, so mPictureAdapter is still null when onItemCheck first
        // runs; the list is only copied and no refresh is attempted.
        initData(savedInstanceState);
        initView();
        // mViewStatusBarPlace is looked up in initView, so this step has to come after it. The
        // view gets the system status bar height.
        if (mViewStatusBarPlace != null) {
            ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            mViewStatusBarPlace.setLayoutParams(layoutParams);
        }
        // Called with fontIconDark false, so only the translucent setup and the placeholder color
        // apply here.
        setImmersiveStatusBar(false, Color.parseColor("#de4643"));


    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        int height = 0;
        // Reads the platform's status_bar_height dimension; returns 0 when the resource id lookup
        // finds nothing.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        return height;
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param fontIconDark        状态栏是否深色字体、图标
     * @param statusBarPlaceColor 状态栏底部占位颜色
     */
    protected void setImmersiveStatusBar(boolean fontIconDark, int statusBarPlaceColor) {
        setTranslucentStatus();
        //判断是否安装MIUI或者Flyme系统，然后重置状态字体颜色
        if (fontIconDark && !SystemBarUtil.MIUISetStatusBarLightMode(this, true) && !SystemBarUtil.FlymeSetStatusBarLightMode(getWindow(), true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {       //6.0
                // From 6.0 on, the light-status-bar flag switches the status bar icons to dark.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (statusBarPlaceColor == Color.WHITE) {       //其它版本使得状态栏背景颜色暗一些
                statusBarPlaceColor = Color.LTGRAY;
            }
        }

        //设置状态栏底部占位颜色
        setStatusBarPlaceColor(statusBarPlaceColor);

    }

    /**
     * 设置状态栏底部占位颜色
     */
    public void setStatusBarPlaceColor(int statusColor) {
        if (mViewStatusBarPlace != null) {
            //设置状态栏底部占位颜色
            mViewStatusBarPlace.setBackgroundColor(statusColor);
        }
    }

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //5.0
            Window window = getWindow();
            // On 5.0+ the translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // added, because setStatusBarColor has no effect otherwise. The layout flags let
            // content extend under the bar, and the placeholder view fills that space.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //4.4
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void startTakePictureActivity(Activity activity, boolean isMultiMode, int selectedCount) {
        Intent intent = new Intent(activity, TakePictureActivity.class);
        // The extra keys must match the ones initData reads: "count" and "isMultiMode".
        intent.putExtra("count", selectedCount);
        intent.putExtra("isMultiMode", isMultiMode);
        activity.startActivityForResult(intent, TO_TAKE_A_PIC);
    }

    /**
     * @param fragment
     * @param isMultiMode    是否多选模式
     * @param selectedCount 已经选中的图片数量
     */
    public static void startTakePictureActivity(Fragment fragment, boolean isMultiMode, int selectedCount) {
        Intent intent = new Intent(fragment.getActivity(), TakePictureActivity.class);
        intent.putExtra("count", selectedCount);
        intent.putExtra("isMultiMode", isMultiMode);
        fragment.startActivityForResult(intent, TO_TAKE_A_PIC);
    }

    public int getLayoutId() {
        return R.layout.activity_take_picture;
    }

    public void initData(Bundle savedInstanceState) {
        isMultiMode = getIntent().getBooleanExtra("isMultiMode", false);
        mSelectedCount = getIntent().getIntExtra("count", 0);
        AlbumHelper.getHelper().init(this);
        mDataList = AlbumHelper.getHelper().getImagesBucketList(false);
        // Requires at least one bucket; the first one becomes the shown album.
        onItemCheck(mDataList.get(0));
    }


    public void initView() {
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        mGridView = findViewById(R.id.gridView_take_pic);
        btnSelectComplete = findViewById(R.id.btn_take_a_pic_complete);
        btnSelectComplete.setOnClickListener(this);
        tvSelectCount = findViewById(R.id.tv_select_count);
        mLayoutBottom = findViewById(R.id.activity_take_a_picture_bottom);
        mLine = findViewById(R.id.view_line);
        ImageView ivClose = findViewById(R.id.iv_header_left);
        ivClose.setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_header_mid);
        textView.setText("相册");
        // The bottom bar with the count and the complete button is shown only in multi mode.
        if (isMultiMode) {
            UIViewUtil.visible(mLayoutBottom);
        } else {
            UIViewUtil.gone(mLayoutBottom);
        }
        mGridView = findViewById(R.id.gridView_take_pic);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final ImageItem imageItem = (ImageItem) parent.getAdapter().getItem(position);
                // Single mode returns at once with RESULT_OK and the tapped item; mSelectList is
                // not used.
                if (!isMultiMode) {
                    //如果是单选
                    Intent intent = new Intent();
                    intent.putExtra("imageItem", imageItem);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //如果是多选
                    if (imageItem.isSelected) {
                        //如果原本是选中的，现在就是未选中
                        mPictureAdapter.downSelectCount();
                        imageItem.isSelected = !imageItem.isSelected;
                        mPictureAdapter.updateItem(parent, position, imageItem);
                    } else {
                        // The limit compares the adapter's count against MAX_COUNT: at 8 the tap
                        // selects, at 9 it shows the toast and changes nothing.
                        if (mPictureAdapter.getSelectCount() >= MAX_COUNT) {
                            ToastUtils.showToast(String.format("最多选择%1$d张图片", MAX_COUNT));
                        } else {
                            //如果原本是未选中的，现在就是选中
                            mPictureAdapter.upSelectCount();
                            imageItem.isSelected = !imageItem.isSelected;
                            mPictureAdapter.updateItem(parent, position, imageItem);
                        }

                    }
                }
            }
        });
        // Constructed with the count already selected by the caller, so the adapter's count starts
        // from that value.
        mPictureAdapter = new PictureAdapter(this, mCurrentThumbInfoList, mSelectedCount);
        mGridView.setAdapter(mPictureAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_take_a_pic_complete) {
            // An empty selection shows a toast and keeps the screen open.
            if (mSelectList.size() == 0) {
                ToastUtils.showToast("请选择图片");
            } else {
                Intent intent = new Intent();
                intent.putExtra("mSelectList", mSelectList);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (view.getId() == R.id.iv_header_left) {
            // The close button finishes without setResult, so the caller gets RESULT_CANCELED.
            finish();
        }
    }

    /**
     * 相簿画面中，选择相簿，作为当前ListView的显示内容
     **/
    public void onItemCheck(ImageBucket bucket) {
        // A null bucket is ignored. Otherwise the bucket is flagged and its name recorded, and its
        // images replace the grid contents.
        if (bucket != null) {
            bucket.isSelected = true;
            currentBucket = bucket.bucketName;
            if (mCurrentThumbInfoList != null) {
                mCurrentThumbInfoList.clear();
                mCurrentThumbInfoList.addAll(bucket.imageList);
            }
            // Null while onCreate is still in initData. On later calls the grid scrolls back to
            // the top and redraws.
            if (mPictureAdapter != null) {
                mGridView.setSelection(0);
                mPictureAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the selected flag on every item still in mSelectList, so the flags set on this
        // screen are not left on those ImageItem objects.
        GlideCacheUtil.getInstance().clearImageMemoryCache(this);
        for (ImageItem imageItem : mSelectList) {
            imageItem.isSelected = false;
        }
        super.onDestroy();
    }


    /**
     * Adds the item when its flag is set and removes it otherwise, then shows the new size. An
     * item that is already present gets added a second time.
     */
    public void updateSelectList(ImageItem item) {
        if (item.isSelected) {
            mSelectList.add(item);
        } else {
            mSelectList.remove(item);
        }
        tvSelectCount.setText(String.valueOf(mSelectList.size()));
    }
}
