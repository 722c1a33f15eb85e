/*
 * Shows a user's chart: a header with name, gender avatar and birth time, plus grids of
 * four-column text (year, month, day and hour columns) filled from CZSYData.BaziBean. initView
 * either takes a User handed over through the inherited mMainCallback switch-user map or asks
 * PersonalPresenter for the selected user. The presenter answers through the PersonalContract
 * callbacks, and every success path ends in updateUserInfo plus updateUI. A user whose CsData
 * already holds JSON is parsed locally with CzsyUtil.formatCzsyData. Otherwise getBZZSYData is
 * requested, and showBZZSYResult saves the returned JSON so later displays can parse it locally.
 * The presenter is attached in initData and detached in onDestroy.
 */
package com.tx.txczsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.Login2Activity;
import com.tx.txczsy.activity.MyInfoActivity;
import com.tx.txczsy.activity.UserCreateActivity;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.enums.Gender;
import com.tx.txczsy.presenter.PersonalContract;
import com.tx.txczsy.presenter.PersonalPresenter;
import com.tx.txczsy.utils.CzsyUtil;
import com.tx.txczsy.utils.DateUtil;
import com.tx.txczsy.utils.SqlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends SaveFragment implements PersonalContract.IPersonalView {
    @BindView(R.id.iv_gender)
    ImageView mIvAvatar;
    @BindView(R.id.tv_item_date)
    TextView mTvDate;
    @BindView(R.id.tv_item_gender)
    TextView mTvGender;
    @BindView(R.id.tv_item_username)
    TextView mTvUsername;

    /**
     * Created and attached in initData and detached in onDestroy; initView and the callbacks use
     * it, so they rely on initData having run first.
     */
    private PersonalPresenter mPresenter;

    //四柱基础信息
    @BindView(R.id.tv_tianganshishen_yuezhu)
    TextView tvTgssYuezhu;
    @BindView(R.id.tv_tianganshishen_shizhu)
    TextView tvTgssShizhu;
    @BindView(R.id.tv_tianganshishen_nianzhu)
    TextView tvTgssNianzhu;
    @BindView(R.id.tv_tianganshishen_rizhu)
    TextView tvTgssRizhu;
    @BindView(R.id.tv_bazi_nianzhu)
    TextView tvBaziNz;
    @BindView(R.id.tv_bazi_yuezhu)
    TextView tvBaziyz;
    @BindView(R.id.tv_bazi_rizhu)
    TextView tvBazirz;
    @BindView(R.id.tv_bazi_shizhu)
    TextView tvBazisz;
    @BindView(R.id.tv_canggan_nianzhu)
    TextView tvCangGanNZ;
    @BindView(R.id.tv_canggan_yuezhu)
    TextView tvCangGanYZ;
    @BindView(R.id.tv_canggan_rizhu)
    TextView tvCangGanRZ;
    @BindView(R.id.tv_canggan_shizhu)
    TextView tvCangGanSZ;
    @BindView(R.id.tv_dizhishishen_nianzhu)
    TextView tvDzssNZ;
    @BindView(R.id.tv_dizhishishen_yuezhu)
    TextView tvDzssYZ;
    @BindView(R.id.tv_dizhishishen_rizhu)
    TextView tvDzssRZ;
    @BindView(R.id.tv_dizhishishen_shizhu)
    TextView tvDzssSZ;
    @BindView(R.id.tv_dishi_nianzhu)
    TextView tvDsNZ;
    @BindView(R.id.tv_dishi_yuezhu)
    TextView tvDsYZ;
    @BindView(R.id.tv_dishi_rizhu)
    TextView tvDsRZ;
    @BindView(R.id.tv_dishi_shizhu)
    TextView tvDsSZ;

    //五行旺衰信息
    @BindView(R.id.tv_xys_title)
    TextView tvXYSTitle;
    @BindView(R.id.tv_xys_nianzhu)
    TextView tvXYSNZ;
    @BindView(R.id.tv_xys_rizhu)
    TextView tvXYSRZ;
    @BindView(R.id.tv_xys_shizhu)
    TextView tvXYSSZ;

    //起大运
    @BindView(R.id.tv_qidayun)
    TextView tvQidayun;
    //大运岁数
    @BindView(R.id.tv_dayunsuishu1)
    TextView tvDayunsuishu1;
    @BindView(R.id.tv_dayunsuishu2)
    TextView tvDayunsuishu2;
    @BindView(R.id.tv_dayunsuishu3)
    TextView tvDayunsuishu3;
    @BindView(R.id.tv_dayunsuishu4)
    TextView tvDayunsuishu4;
    @BindView(R.id.tv_dayunsuishu5)
    TextView tvDayunsuishu5;
    @BindView(R.id.tv_dayunsuishu6)
    TextView tvDayunsuishu6;
    @BindView(R.id.tv_dayunsuishu7)
    TextView tvDayunsuishu7;
    @BindView(R.id.tv_dayunsuishu8)
    TextView tvDayunsuishu8;

    //大运年份
    @BindView(R.id.tv_dyunnianfen1)
    TextView tvDayYunNianfen1;
    @BindView(R.id.tv_dyunnianfen2)
    TextView tvDayYunNianfen2;
    @BindView(R.id.tv_dyunnianfen3)
    TextView tvDayYunNianfen3;
    @BindView(R.id.tv_dyunnianfen4)
    TextView tvDayYunNianfen4;
    @BindView(R.id.tv_dyunnianfen5)
    TextView tvDayYunNianfen5;
    @BindView(R.id.tv_dyunnianfen6)
    TextView tvDayYunNianfen6;
    @BindView(R.id.tv_dyunnianfen7)
    TextView tvDayYunNianfen7;
    @BindView(R.id.tv_dyunnianfen8)
    TextView tvDayYunNianfen8;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personnal;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new PersonalPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView(View view) {

        // mIvClose and mTvRightTitle are inherited header views, reused here as the left icon and
        // the right-side "manage user profiles" label.
        mIvClose.setImageResource(R.mipmap.icon_a);
        mTvRightTitle.setText("管理用户资料");

        if (mMainCallback != null) {
            // 能够拿到值说明需要立马显示结果
            User user = mMainCallback.getSwitchUserMap().remove(Constants.MAP_KEY_PERSONAL);
            if (user != null) {
                showNewestUserResult(user);
            } else {
                mPresenter.getSelectedUser();
            }
        } else {
            mPresenter.getSelectedUser();
        }
    }

    /**
     * Fills every chart grid from one BaziBean in year, month, day, hour column order. Each jinian
     * list needs at least two entries, and the fate age and year lists need at least eight. A
     * shorter list throws IndexOutOfBoundsException partway through and leaves the earlier views
     * already updated.
     */
    private void updateUI(CZSYData.BaziBean baziBean) {
        tvTgssNianzhu.setText(baziBean.getGod().getYear());
        tvTgssYuezhu.setText(baziBean.getGod().getMonth());
        tvTgssRizhu.setText(baziBean.getGod().getDay());
        tvTgssShizhu.setText(baziBean.getGod().getHour());

        // Joins the first two entries of each pillar list, e.g. ["A","B"] becomes "AB"; any
        // further entries are ignored.
        tvBaziNz.setText(baziBean.getLunar().getJinian().getY().get(0) + baziBean.getLunar().getJinian().getY().get(1));
        tvBaziyz.setText(baziBean.getLunar().getJinian().getM().get(0) + baziBean.getLunar().getJinian().getM().get(1));
        tvBazirz.setText(baziBean.getLunar().getJinian().getD().get(0) + baziBean.getLunar().getJinian().getD().get(1));
        tvBazisz.setText(baziBean.getLunar().getJinian().getH().get(0) + baziBean.getLunar().getJinian().getH().get(1));


        // Hidden-stem lists are concatenated with no separator; an empty list gives an empty text.
        List<String> hide = baziBean.get_god().getYear().getHide();
        StringBuilder sb = new StringBuilder();
        for (String s : hide) {
            sb.append(s);
        }
        tvCangGanNZ.setText(sb.toString());

        hide = baziBean.get_god().getMonth().getHide();
        sb = new StringBuilder();
        for (String s : hide) {
            sb.append(s);
        }
        tvCangGanYZ.setText(sb.toString());

        hide = baziBean.get_god().getDay().getHide();
        sb = new StringBuilder();
        for (String s : hide) {
            sb.append(s);
        }
        tvCangGanRZ.setText(sb.toString());

        hide = baziBean.get_god().getHour().getHide();
        sb = new StringBuilder();
        for (String s : hide) {
            sb.append(s);
        }
        tvCangGanSZ.setText(sb.toString());

        // Scratch lists shared by the four getDZSSText calls below; getDZSSText clears them on
        // entry, so one column's items never carry into the next.
        List<String> listBefore = new ArrayList<>();
        List<String> listAfter = new ArrayList<>();

        tvDzssNZ.setText(getDZSSText(baziBean.get_god().getYear().getGod(), listBefore, listAfter));

        tvDzssYZ.setText(getDZSSText(baziBean.get_god().getMonth().getGod(), listBefore, listAfter));

        tvDzssRZ.setText(getDZSSText(baziBean.get_god().getDay().getGod(), listBefore, listAfter));

        tvDzssSZ.setText(getDZSSText(baziBean.get_god().getHour().getGod(), listBefore, listAfter));

        tvDsNZ.setText(baziBean.getTerrain().getYear());
        tvDsYZ.setText(baziBean.getTerrain().getMonth());
        tvDsRZ.setText(baziBean.getTerrain().getDay());
        tvDsSZ.setText(baziBean.getTerrain().getHour());

        tvXYSTitle.setText("喜用神:" + baziBean.getLike_god());

        sb = new StringBuilder();
        // Header line, then every wxxqs entry appended back to back on the second line.
        sb.append("旺相休囚死:").append("\n");
        List<String> wxxqs = baziBean.getWxxqs();
        for (String wxxq : wxxqs) {
            sb.append(wxxq);
        }
        tvXYSNZ.setText(sb.toString());
        tvXYSRZ.setText("胎元:\n" + baziBean.getFetus());
        List<String> day_empty = baziBean.getDay_empty();
        sb = new StringBuilder();
        for (String s : day_empty) {
            sb.append(s);
        }
        tvXYSSZ.setText("日空:\n" + sb.toString());
        //起大运
        tvQidayun.setText(String.format("出生后%1$d年%2$d月起大运", baziBean.getFate().getAge().getYear(), baziBean.getFate().getAge().getMonth()));
        // Fixed indexes 0 to 7 map the eight age entries onto the eight age views in order; the
        // year views below follow the same mapping.
        tvDayunsuishu1.setText(String.valueOf(baziBean.getFate().getEight().getAge().get(0)));
        tvDayunsuishu2.setText(String.valueOf(baziBean.getFate().getEight().getAge().get(1)));
        tvDayunsuishu3.setText(String.valueOf(baziBean.getFate().getEight().getAge().get(2)));
        tvDayunsuishu4.setText(String.valueOf(baziBean.getFate().getEight().getAge().get(3)));
        tvDayunsuishu5.setText(String.valueOf(baziBean.getFate().getEight().getAge().get(4)));
        tvDayunsuishu6.setText(String.valueOf(baziBean.getFate().getEight().getAge().get(5)));
        tvDayunsuishu7.setText(String.valueOf(baziBean.getFate().getEight().getAge().get(6)));
        tvDayunsuishu8.setText(String.valueOf(baziBean.getFate().getEight().getAge().get(7)));
        //大运的年份
        tvDayYunNianfen1.setText(String.valueOf(baziBean.getFate().getEight().getYear().get(0)));
        tvDayYunNianfen2.setText(String.valueOf(baziBean.getFate().getEight().getYear().get(1)));
        tvDayYunNianfen3.setText(String.valueOf(baziBean.getFate().getEight().getYear().get(2)));
        tvDayYunNianfen4.setText(String.valueOf(baziBean.getFate().getEight().getYear().get(3)));
        tvDayYunNianfen5.setText(String.valueOf(baziBean.getFate().getEight().getYear().get(4)));
        tvDayYunNianfen6.setText(String.valueOf(baziBean.getFate().getEight().getYear().get(5)));
        tvDayYunNianfen7.setText(String.valueOf(baziBean.getFate().getEight().getYear().get(6)));
        tvDayYunNianfen8.setText(String.valueOf(baziBean.getFate().getEight().getYear().get(7)));
    }

    @Override
    public void updateUserInfo(User user) {
        mTvUsername.setText("姓名: " + user.getUsername());
        if (user.getGender() == Gender.FEMALE.getType()) {
            mTvGender.setText("性别: 女");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_female);
        } else {
            mTvGender.setText("性别: 男");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
        }

        Calendar calendar = Calendar.getInstance();
        // getTime is treated as epoch milliseconds. Calendar months are zero-based, hence the +1
        // (March is MONTH 2 and shows as 3). The 0–23 hour goes through DateUtil.getHour before
        // formatting into R.string.s_time.
        calendar.setTimeInMillis(user.getTime());
        mTvDate.setText(getString(R.string.s_time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), DateUtil.getHour(calendar.get(Calendar.HOUR_OF_DAY))));
    }

    @NonNull
    private String getDZSSText(List<String> god, List<String> listBefore, List<String> listAfter) {
        listBefore.clear();
        listAfter.clear();

        StringBuilder sb = new StringBuilder();
        for (String s : god) {
            String firstChar = s.substring(0, 1);
            String secondChar = s.substring(1, 2);
            listBefore.add(firstChar);
            listAfter.add(secondChar);
        }
        for (String s : listBefore) {
            sb.append(s);
        }

        sb.append("\n");
        for (String s : listAfter) {
            sb.append(s);
        }
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached after the base cleanup so it stops calling back into this
        // destroyed view.
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showNewestUserResult(User user) {
        // A null user means nothing is selected, so the default chart is requested; it arrives
        // through showDefaultResult.
        if (user == null) {
            // 获取默认数据
            mPresenter.getDefaultData(true);
        } else {
            // Cached path: the stored JSON is parsed locally with no presenter request. On
            // JSONException the trace is only printed, so the previous chart stays visible and the
            // progress bar is already closed.
            if (!TextUtils.isEmpty(user.getCsData())) {
                LoadingUtil.closeProgressBar();
                String csData = user.getCsData();
                try {
                    JSONObject jsonObject = new JSONObject(csData);
                    CZSYData czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                    // Status is set again on the formatted data after formatCzsyData, which also
                    // received it as an argument.
                    czsyData.setStatus(user.getStatus());
                    updateUserInfo(user);
                    updateUI(czsyData.getBazi());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 没有缓存数据时重新请求
                LoadingUtil.showDefaultProgressBar(mContext);
                mPresenter.getBZZSYData(user);
            }
        }
    }

    @Override
    public void showDefaultResult(CZSYData czsyData) {
        LoadingUtil.closeProgressBar();
        User user = new User();
        user.setUsername(czsyData.getUsername());
        user.setCreateTime(System.currentTimeMillis());
        user.setTime(Long.valueOf(czsyData.getDateTime()) * 1000);
        user.setGender(Integer.valueOf(czsyData.getSex()));
        updateUserInfo(user);
        updateUI(czsyData.getBazi());
    }

    @Override
    public void showBZZSYResult(User user, CZSYData czsyData, String czsyDataJson) {
        // Saves the fetched JSON under the user's id, so a later showNewestUserResult or
        // switchUser for this user finds CsData and parses it locally instead of calling
        // getBZZSYData again.
        mPresenter.updateUserWithCsData(user.getId(), czsyDataJson);
        LoadingUtil.closeProgressBar();
        updateUserInfo(user);
        updateUI(czsyData.getBazi());
    }

    @Override
    public void showBZZSYFailed(int code, String message) {
        // The message text is shown as a toast, and the chart keeps whatever was displayed before.
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(message);
    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    public void complete() {
    }

    /**
     * Each of the three clickable views shares this handler, branching on the view id.
     */
    @OnClick({R.id.iv_header_left, R.id.layout_header_right, R.id.layout_user_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                // A logged-in user opens the profile screen directly; otherwise login is started
                // for a result, tagged with LOGIN_SUCCESS_TO_MY_INFO.
                if (LoginManager.getInstance().isLogin()) {
                    startActivity(new Intent(mContext, MyInfoActivity.class));
                } else {
                    Intent intent = new Intent(mContext, Login2Activity.class);
                    intent.putExtra("from", Constants.LOGIN_SUCCESS_TO_MY_INFO);
                    // Started from the fragment, so the result for request TO_LOGIN arrives in this
                    // fragment's onActivityResult.
                    startActivityForResult(intent, Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
            // Both the right header action and the user info block open UserCreateActivity. They
            // start it through the host Activity, so the TO_CREATE_USER result reaches that
            // Activity's onActivityResult, not this fragment's. This also requires mContext to be
            // an Activity, or the cast throws ClassCastException.
            case R.id.layout_header_right:
            case R.id.layout_user_info:
                ((Activity) mContext).startActivityForResult(new Intent(mContext, UserCreateActivity.class), Constants.REQUEST_CODE.TO_CREATE_USER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the progress bar, builds a User from the order number, name, gender, birth time and
     * status, then hands it to SqlUtil.queryUser. Nothing in this method closes the progress bar.
     */
    public void switchUser(String order_sn, String username, int gender, long time, int status) {
        LoadingUtil.showDefaultProgressBar(mContext);
        User user = new User();
        user.setUsername(username);
        user.setGender(gender);
        user.setTime(time);
        user.setStatus(status);
        user.setOrder_sn(order_sn);
        SqlUtil.queryUser(user);
    }

    @Override
    public void switchUser(boolean isHandleNext, User user) {
        if (user.isDefault()) {
            // 获取默认数据
            mPresenter.getDefaultData(true);
        } else {
            // Cached path as in showNewestUserResult: a JSONException is only printed, and the
            // progress bar is closed before parsing.
            if (!TextUtils.isEmpty(user.getCsData())) {
                LoadingUtil.closeProgressBar();
                String csData = user.getCsData();
                try {
                    JSONObject jsonObject = new JSONObject(csData);
                    CZSYData czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                    czsyData.setStatus(user.getStatus());
                    updateUserInfo(user);
                    updateUI(czsyData.getBazi());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 没有缓存数据时重新请求
                LoadingUtil.showDefaultProgressBar(mContext);
                mPresenter.getBZZSYData(user);
            }
        }
    }
}
