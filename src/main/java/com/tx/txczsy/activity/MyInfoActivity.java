/*
 * Shows the logged-in user's profile (avatar, name, gender, birthday, masked mobile) and lets the
 * user change it. Each edit goes to MyInfoPresenter, and the matching show* callback applies the
 * answer. Profile data is read from and written back to the LoginManager cache, and updateUI
 * redraws the screen from that cache. A new avatar passes through a chain of activity results:
 * camera or album, then crop, then decode, disk cache, Base64 encoding and upload. Logged-out taps
 * on most rows open the login screen instead, and a later LoginEvent refreshes the view.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dh.commonlibrary.utils.Base64;
import com.dh.commonlibrary.utils.BitmapUtils;
import com.dh.commonlibrary.utils.FileUtil;
import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.SingleMediaScanner;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.selectimagelib.activity.TakePictureActivity;
import com.dh.selectimagelib.bean.ImageItem;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CommonBean;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.ExtendUserInfo;
import com.tx.txczsy.bean.LoginEvent;
import com.tx.txczsy.dialog.ChoosePicDialog;
import com.tx.txczsy.presenter.MyInfoContract;
import com.tx.txczsy.presenter.MyInfoPresenter;
import com.tx.txczsy.utils.TimePickerViewUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoActivity extends BaseActivity implements MyInfoContract.IMyInfoView {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;

    /**
     * Built once in initView and reused for every birthday edit; the birthday click checks it for
     * null before showing it.
     */
    private TimePickerView mTimePickerView;

    private MyInfoPresenter mPresenter;

    /**
     * Path of the avatar image moving through the pipeline. The camera helper or the album's
     * ImageItem sets it, the crop screen receives it, and the path returned by cacheAvatorToDisk
     * replaces it before upload.
     */
    private String mAvatarPath;
    /**
     * Holds the decoded cropped avatar; any previous bitmap is recycled before a new decode, so no
     * more than one is held at a time.
     */
    private Bitmap mAvatarBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Attached here and detached in onDestroy; every request made by the picker callback and
        // the click handlers goes through this presenter.
        mPresenter = new MyInfoPresenter();
        mPresenter.attachView(this);
        // Registering makes loginSuccess receive LoginEvent posts; onDestroy removes the
        // registration again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // 设置样式
        mLayoutHeader.setBackgroundColor(Color.WHITE);
        mIvClose.setImageResource(R.mipmap.icon_back2);
        mTvTitle.setText("我的");
        mTvTitle.setTextColor(getResources().getColor(R.color.c_order_title_color));
        mTvTitle.setTextSize(17);

        // The picker opens on the current date, not on the saved birthday.
        Calendar selectedDate = Calendar.getInstance();

        mTimePickerView = TimePickerViewUtil.getTimePickerView(this, selectedDate, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                LoadingUtil.showProgressBar(MyInfoActivity.this, "正在保存生日...", true);
                Map<String, Object> map = new HashMap<>();
                map.put("action", "profile");
                // The server takes seconds, so the milliseconds are divided by 1000; for example
                // 946684800000 ms becomes 946684800. The value is boxed as a Long, which
                // showEditUserResult later unboxes with a (long) cast.
                map.put("birthday", date.getTime() / 1000);
                // The same params map comes back in showEditUserResult, which checks its keys to
                // find out what was changed.
                mPresenter.editUser(LoginManager.getInstance().getAccessToken(), map);
            }
        }, null);

        // 设置UI界面
        updateUI();
    }

    /**
     * Redraws the whole screen from the cached UserData, or clears it to a logged-out state. It
     * runs at setup, after a successful user-info fetch and on a LoginEvent that already carries
     * user info.
     */
    private void updateUI() {
        if (LoginManager.getInstance().isLogin()) {
            UserData userData = LoginManager.getInstance().getUserData();
            // The nickname is shown when it is non-empty; otherwise the username is shown.
            mTvUsername.setText(TextUtils.isEmpty(userData.getNickname()) ? "" + userData.getUsername() : "" + userData.getNickname());
            int gender = userData.getGender();

            // Each known gender has its own default avatar, used both when no avatar URL is stored
            // and as the placeholder while the URL loads. A gender value outside the three
            // constants leaves the avatar and gender text as they were.
            if (gender == Constants.GENDER.MALE) {
                // 男
                // 头像
                if (TextUtils.isEmpty(userData.getAvatar())) {
                    mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
                } else {
                    ImageUtil.displayImageCircleCenterCrop(this, userData.getAvatar(), mIvAvatar, R.mipmap.icon_default_avatar_male);
                }
                mTvGender.setText("男");
            } else if (gender == Constants.GENDER.FEMALE) {
                // 女
                // 头像
                if (TextUtils.isEmpty(userData.getAvatar())) {
                    mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_female);
                } else {
                    ImageUtil.displayImageCircleCenterCrop(this, userData.getAvatar(), mIvAvatar, R.mipmap.icon_default_avatar_female);
                }
                mTvGender.setText("女");
            } else if (gender == Constants.GENDER.UNKNOWN) {
                // 未知
                // 头像
                if (TextUtils.isEmpty(userData.getAvatar())) {
                    mIvAvatar.setImageResource(R.mipmap.icon_avatar_unknow);
                } else {
                    ImageUtil.displayImageCircleCenterCrop(this, userData.getAvatar(), mIvAvatar, R.mipmap.icon_avatar_unknow);
                }
                mTvGender.setText("未知");
            }

            // 生日
            Calendar calendar = Calendar.getInstance();
            // The birthday is stored in seconds; multiplying by 1000L keeps the product in long,
            // so 946684800 s becomes 946684800000 ms without int overflow.
            calendar.setTimeInMillis(userData.getBirthday() * 1000L);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January (0) is shown as 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // The s_birthday format receives year, month, day and hour in that order.
            mTvBirthday.setText(getString(R.string.s_birthday, year, month, day, hour));

            // 手机号
            if (!TextUtils.isEmpty(userData.getMobile())) {
                // Only the first four characters are shown, followed by six asterisks.
                mTvMobile.setText(userData.getMobile().substring(0, 4) + "******");
            }
        } else {
            mIvAvatar.setImageResource(R.mipmap.icon_avatar_unknow);
            mTvUsername.setText("立即登录");
            mTvBirthday.setText("");
            mTvGender.setText("");
            mTvMobile.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initData: the presenter is detached and the EventBus subscription is dropped
        // when the screen goes away.
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches taps on the profile rows. The login-gated rows open Login2Activity with TO_LOGIN
     * when no user is logged in.
     */
    @OnClick({R.id.tv_logout, R.id.layout_gender, R.id.layout_my_birthday, R.id.layout_version_explain, R.id.iv_avatar, R.id.layout_order, R.id.layout_login})
    public void onClick(View view) {
        switch (view.getId()) {
            // The logout result arrives in showLogout or showLogoutFailed.
            case R.id.tv_logout:
                // 退出登录
                if (LoginManager.getInstance().isLogin()) {
                    // 退出
                    mPresenter.logout(LoginManager.getInstance().getAccessToken());
                } else {
                    ToastUtils.showToast("您还未登录");
                }
                break;
            case R.id.iv_avatar:
                if (LoginManager.getInstance().isLogin()) {
                    final ChoosePicDialog choosePicDialog = new ChoosePicDialog(this);
                    // Request code 21 is the value onActivityResult matches for the camera branch.
                    // The path returned by fromCamera is stored in mAvatarPath right away, so the
                    // crop step can find the photo.
                    choosePicDialog.setOnCameraClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choosePicDialog.dismiss();
                            // 拍照
                            mAvatarPath = BitmapUtils.fromCamera(MyInfoActivity.this, 21, Constants.FILE_PROVIDER);
                        }
                    });
                    // The album screen answers with TakePictureActivity.TO_TAKE_A_PIC and an
                    // "imageItem" extra holding the chosen path.
                    choosePicDialog.setOnAlbumClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choosePicDialog.dismiss();
                            // 相册
                            TakePictureActivity.startTakePictureActivity(MyInfoActivity.this, false, 0);
                        }
                    });
                    choosePicDialog.show();
                } else {
                    // 跳转登录界面
                    startActivityForResult(new Intent(this, Login2Activity.class), Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
            case R.id.layout_order:
                // TO_ORDER lets onActivityResult pick up an order that the user chose to recompute
                // in MyOrderActivity.
                if (LoginManager.getInstance().isLogin()) {
                    // 已登录
                    startActivityForResult(new Intent(this, MyOrderActivity.class), Constants.REQUEST_CODE.TO_ORDER);
                } else {
                    // 跳转登录界面
                    startActivityForResult(new Intent(this, Login2Activity.class), Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
            case R.id.layout_login:
                if (!LoginManager.getInstance().isLogin()) {
                    // 跳转登录界面
                    startActivityForResult(new Intent(this, Login2Activity.class), Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
            case R.id.layout_my_birthday:
                // The birthday picker's callback sends the edit and shows the saving progress bar.
                if (LoginManager.getInstance().isLogin()) {
                    // 选择生日
                    if (mTimePickerView != null)
                        mTimePickerView.show();
                } else {
                    // 跳转登录界面
                    startActivityForResult(new Intent(this, Login2Activity.class), Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
            case R.id.layout_gender:
                if (LoginManager.getInstance().isLogin()) {
                    // 选择性别
                    final ChoosePicDialog genderDialog = new ChoosePicDialog(MyInfoActivity.this);
                    // The picture dialog is reused for gender: the album button becomes 女 (female)
                    // and the camera button becomes 男 (male).
                    genderDialog.setAlbumText("女");
                    genderDialog.setCameraText("男");
                    genderDialog.setOnCameraClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 男
                            genderDialog.dismiss();
                            // 判断是否选择的是同一个
                            UserData userData = LoginManager.getInstance().getUserData();
                            // Picking the gender that is already cached sends no request; when
                            // there is no cached UserData the request is still sent.
                            if (userData != null) {
                                int gender = userData.getGender();
                                if (gender == Constants.GENDER.MALE)
                                    return;
                            }

                            Map<String, Object> map = new HashMap<>();
                            map.put("action", "profile");
                            map.put("gender", Constants.GENDER.MALE);
                            // The gender key in this map tells showEditUserResult which branch to
                            // run.
                            mPresenter.editUser(LoginManager.getInstance().getAccessToken(), map);
                        }
                    });
                    genderDialog.setOnAlbumClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 女
                            genderDialog.dismiss();
                            // 判断是否选择的是同一个
                            UserData userData = LoginManager.getInstance().getUserData();
                            if (userData != null) {
                                int gender = userData.getGender();
                                if (gender == Constants.GENDER.FEMALE)
                                    return;
                            }

                            Map<String, Object> map = new HashMap<>();
                            map.put("action", "profile");
                            map.put("gender", Constants.GENDER.FEMALE);
                            mPresenter.editUser(LoginManager.getInstance().getAccessToken(), map);
                        }
                    });
                    genderDialog.show();
                } else {
                    // 跳转登录界面
                    startActivityForResult(new Intent(this, Login2Activity.class), Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
            case R.id.layout_version_explain:
                // 版本说明
                startActivity(new Intent(this, VersionExplainActivity.class));
                break;
        }
    }

    @Override
    public void showUserInfoResult(UserData data) {
        // 获取用户信息成功
        LoadingUtil.closeProgressBar();
        // The fresh data must be in the cache before updateUI runs, because updateUI reads only
        // from the cache.
        LoginManager.getInstance().saveUserData(data);

        updateUI();
    }

    @Override
    public void showUserInfoFailed(int resultCode, String errorMsg) {
        // 获取用户信息失败
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void showUploadSuccess(String url) {
        // 上传头像成功
        LoadingUtil.closeProgressBar();

        // 保存到本地缓存
        LoginManager.getInstance().updateAvatar(url);
        // Shows the uploaded URL directly, without the gender-specific placeholder that updateUI
        // uses.
        ImageUtil.displayImageCircleCenterCrop(this, url, mIvAvatar);
    }

    @Override
    public void showUploadFailed(int resultCode, String errorMsg) {
        // 上传头像失败
        LoadingUtil.closeProgressBar();
        // Falls back to a fixed message when the server gives none.
        ToastUtils.showToast(TextUtils.isEmpty(errorMsg) ? "上传头像失败" : errorMsg);
    }

    @Override
    public void showLogout() {
        // 退出登录成功
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("退出成功");
        // The uid for the push alias is read from the cached user before LoginManager.logout()
        // runs.
        MiPushClient.unsetAlias(this, "" + LoginManager.getInstance().getUserData().getUid(), null);
        LoginManager.getInstance().logout();
        CommonBean commonBean = new CommonBean();
        // The logout event is posted to other subscribers before this screen closes.
        commonBean.setType(Constants.EVENT_TYPE.LOGOUT);
        EventBus.getDefault().post(commonBean);
        finish();
    }

    @Override
    public void showLogoutFailed(int resultCode, String errorMsg) {
        // 退出登录失败
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("退出失败");
    }

    @Override
    public void showSaveExtendInfoResult() {

    }

    @Override
    public void showSaveExtendInfoFailed(int resultCode, String errorMsg) {

    }

    @Override
    public void showExtendInfo(ExtendUserInfo aboutmeDianfu) {

    }

    @Override
    public void showExtendInfoFailed(int resultCode, String errorMsg) {

    }

    @Override
    public void showEditUserResult(String access_token, Map<String, Object> params) {
        // 修改信息成功
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("修改成功");
        // 判断修改的是什么值
        if (params.containsKey("birthday")) {
            // 修改生日
            long birthday = (long) params.get("birthday");
            // The birthday comes back in seconds and is multiplied by 1000 to get milliseconds,
            // the same conversion updateUI uses.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(birthday * 1000);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            mTvBirthday.setText(getString(R.string.s_birthday, year, month, day, hour));
            // 保存到本地缓存
            LoginManager.getInstance().updateBirthday(birthday);
        } else if (params.containsKey("gender")) {
            // 修改性别
            int gender = (int) params.get("gender");
            // Gender was stored as an int constant, so the cast unboxes it. The cache is updated
            // for any value, but only male and female change the label.
            if (gender == Constants.GENDER.MALE) {
                // 男
                mTvGender.setText("男");
            } else if (gender == Constants.GENDER.FEMALE) {
                // 女
                mTvGender.setText("女");
            }
            // 保存至本地缓存
            LoginManager.getInstance().updateGender(gender);
        }
    }

    @Override
    public void showEditUserFailed(int resultCode, String errorMsg) {
        // 修改信息失败
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void showError(String errorCode, String msg) {

    }

    @Override
    public void complete() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TakePictureActivity.TO_TAKE_A_PIC && resultCode == Activity.RESULT_OK) {
            // 从相册中获取头像
            if (data != null) {
                ImageItem imageItem = (ImageItem) data.getSerializableExtra("imageItem");
                // The chosen image path replaces mAvatarPath, so startClipActivity crops this
                // image.
                mAvatarPath = imageItem.imagePath;
                // 开启裁剪界面
                startClipActivity();
            }
        } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            // 刷新相册
            new SingleMediaScanner(this, FileUtil.getCachePath(this), null);
            // 开启裁剪界面
            startClipActivity();
        } else if (requestCode == ImageCropActivity.REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            // 头像裁剪成功
            String outputPath = data.getStringExtra("outputPath");
            if (mAvatarBitmap != null && !mAvatarBitmap.isRecycled()) {
                mAvatarBitmap.recycle();
                mAvatarBitmap = null;
            }
            // If decodeFile cannot read the output, it returns null and nothing is uploaded.
            mAvatarBitmap = BitmapFactory.decodeFile(outputPath);
            // The image is cached to disk and the file at the returned path is Base64-encoded for
            // upload; showUploadSuccess or showUploadFailed closes the progress bar.
            if (mAvatarBitmap != null) {
                // 将图片进行缓存
                mAvatarPath = BitmapUtils.cacheAvatorToDisk(this, mAvatarPath, mAvatarBitmap);
                // Base64进行编码
                String base64 = Base64.encodeFile(mAvatarPath);
                // 上传头像
                String access_token = LoginManager.getInstance().getAccessToken();
                LoadingUtil.showProgressBar(MyInfoActivity.this, "头像上传中", true);
                mPresenter.uploadAvatar(access_token, base64);
            }
        } else if (requestCode == Constants.REQUEST_CODE.TO_ORDER && resultCode == Activity.RESULT_OK) {
            // 重新测算
            if (data != null) {
                // The chosen order is posted on EventBus and this screen closes, so whichever
                // subscriber handles a ListBean starts the new reading.
                CsRecordBean.ListBean orderItem = (CsRecordBean.ListBean) data.getSerializableExtra("orderItem");
                EventBus.getDefault().post(orderItem);
                finish();
            }
        }
    }

    private void startClipActivity() {
        // Needs mAvatarPath to be set first; both the album and camera branches set it before
        // calling here.
        ImageCropActivity.startCrop(this, mAvatarPath);
    }

    /**
     * Runs on the main thread because it changes views. If the login flow already fetched user
     * info, the cache is fresh and a redraw is enough; otherwise user info is fetched, and
     * showUserInfoResult saves it and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent loginEvent) {
        if (loginEvent.isGetUserInfoSuccess()) {
            updateUI();
        } else {
            // 获取用户信息，走一遍获取用户信息流程
            LoadingUtil.showDefaultProgressBar(MyInfoActivity.this);
            mPresenter.getUserInfo(LoginManager.getInstance().getAccessToken());
        }
    }
}
