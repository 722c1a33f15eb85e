/*
 * Lets the user pick an existing profile, or create a new one from a name, a gender and a birth
 * date with hour, acting as the view for UserCreatePresenter. A ListView carries three header
 * views (spacer, input form, spacer) above the profile rows, so list positions are offset by 3
 * from mList indices. On start the presenter loads all profiles, and a built-in default profile is
 * put in front of them. Submitting the form creates an order, turns its reply into a User, saves
 * it and returns that User to the caller. Tapping a row returns that row's User, and long-pressing
 * an eligible row deletes it after confirmation.
 */
package com.tx.txczsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.commonlibrary.utils.SharedPreferencesUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.dh.commonlibrary.utils.Utils;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.dialog.HintDialog;
import com.tx.txczsy.enums.Gender;
import com.tx.txczsy.presenter.UserCreateContract;
import com.tx.txczsy.presenter.UserCreatePresenter;
import com.tx.txczsy.utils.DateUtil;
import com.tx.txczsy.utils.TimePickerViewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserCreateActivity extends BaseActivity implements View.OnClickListener, UserCreateContract.IUserCreateView {

    private TextView mTvTime;
    private ImageView mIvFemaleCheck;
    private ImageView mIvmaleCheck;
    private EditText mEtName;
    @BindView(R.id.listView)
    ListView mLv;

    /**
     * Gender type sent with the order; it starts as male and is switched by the two gender rows in
     * the header.
     */
    private int mGender=Gender.MALE.getType();
    /**
     * Backing list for the adapter. After showUserResult, index 0 holds the default profile, and
     * every change to the list is followed by notifyDataSetChanged.
     */
    private List<User> mList = new ArrayList<>();
    private TimePickerView mTimePickerView;
    private UserCreatePresenter mPresenter;
    /**
     * Date and hour chosen in the picker. Null means nothing has been chosen yet, which blocks
     * submission, and it is reset to null once an order is created.
     */
    private Calendar mSelectedCalendar;
    private CommonAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_create;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new UserCreatePresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        mTvTitle.setText("创建用户");


        // Header views get AbsListView.LayoutParams because the ListView lays them out as its own
        // children; this spacer is 5 dp high.
        View line=new View(this);
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPxInt(5));
        line.setLayoutParams(layoutParams);
        line.setBackgroundResource(R.mipmap.icon_line_bg);
        mLv.addHeaderView(line);

        // The input form is inflated without a parent and becomes the second header, so its fields
        // are looked up on the header view rather than on the activity layout.
        View header = getLayoutInflater().inflate(R.layout.include_input_name, null);
        mEtName = header.findViewById(R.id.et_input_name);
        mTvTime = header.findViewById(R.id.tv_input_time);
        mTvTime.setOnClickListener(this);
        header.findViewById(R.id.layout_male).setOnClickListener(this);
        header.findViewById(R.id.layout_female).setOnClickListener(this);
        mIvFemaleCheck = header.findViewById(R.id.iv_female_check);
        mIvmaleCheck = header.findViewById(R.id.iv_male_check);
        TextView tvCheck = header.findViewById(R.id.tv_check);
        tvCheck.setOnClickListener(this);
        mLv.addHeaderView(header);

        View line2=new View(this);
        AbsListView.LayoutParams layoutParams2=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPxInt(5));

        line2.setLayoutParams(layoutParams2);
        line2.setBackgroundResource(R.mipmap.icon_line_bg);
        mLv.addHeaderView(line2);

        // One Calendar is shared by every row bind; each convert call resets it from that row's
        // time before reading any field.
        final Calendar calendar = Calendar.getInstance();
        mAdapter = new CommonAdapter<User>(this, mList, R.layout.layout_userinfo_item) {
            @Override
            public void convert(ViewHolder holder, User user, int position) {
                ImageView ivGender = holder.getView(R.id.iv_gender);
                ImageView ivSelected = holder.getView(R.id.iv_selected);
                TextView tvUsername = holder.getView(R.id.tv_item_username);
                TextView tvTime = holder.getView(R.id.tv_item_date);
                TextView tvGender = holder.getView(R.id.tv_item_gender);
                View layoutShili = holder.getView(R.id.layout_shili);
                tvUsername.setText("姓名: " + user.getUsername());
                // Selected rows show a check mark, and all other rows show a plain circle.
                if (user.isSelected()) {
                    ivSelected.setImageResource(R.drawable.layer_list_user_item_gou);
                } else {
                    ivSelected.setImageResource(R.drawable.shape_circle_c7b57a);
                }

                // layout_shili is visible only on the default profile's row.
                if (user.isDefault()) {
                    UIViewUtil.visible(layoutShili);
                } else {
                    UIViewUtil.gone(layoutShili);
                }

                // Any gender value other than female is shown as male.
                if (user.getGender() == Gender.FEMALE.getType()) {
                    tvGender.setText("性别: " + "女");
                    ivGender.setImageResource(R.mipmap.icon_default_avatar_female);
                } else {
                    tvGender.setText("性别: " + "男");
                    ivGender.setImageResource(R.mipmap.icon_default_avatar_male);
                }
                calendar.setTimeInMillis(user.getTime());
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                // Calendar.MONTH is zero-based, hence the +1: a time in March gives MONTH 2 and
                // shows as 3.
                tvTime.setText(getString(R.string.s_time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), DateUtil.getHour(h)));
            }
        };

        mLv.setAdapter(mAdapter);
        // The first three list positions are header views
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 are headers and are ignored; returning true even for them
                // consumes the long press, so no ordinary click follows it.
                if (position - 3 >= 0) {
                    final User user = mList.get(position - 3);
                    // Long-pressing the default profile or the currently selected one does
                    // nothing, so neither of them can be deleted this way.
                    if (!user.isDefault() && !user.isSelected()) {
                        final HintDialog hintDialog = new HintDialog(UserCreateActivity.this);
                        hintDialog.setConfirmText("删除");
                        hintDialog.setHintText("确定要删除吗？");
                        hintDialog.setOnCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintDialog.dismiss();
                            }
                        });
                        hintDialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintDialog.dismiss();
                                // Deletion is asynchronous: the row leaves mList only when
                                // showDeleteUserResult runs.
                                mPresenter.deleteUser(user);
                            }
                        });
                        hintDialog.show();
                    }
                }
                return true;
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 maps to mList index 0, the default profile, so the default can be
                // returned as well.
                if (position - 3 >= 0) {
                    User user = mList.get(position - 3);
                    Intent intent = new Intent();
                    intent.putExtra("user", user);
                    // The chosen User goes back to the caller as the user extra with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });


        // The picker opens at the current time. A selection fills mSelectedCalendar and shows the
        // date and hour in the time field.
        Calendar startCalendar = Calendar.getInstance();
        mTimePickerView = TimePickerViewUtil.getTimePickerView(this, startCalendar, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                mSelectedCalendar = calendar;
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                mTvTime.setText(getString(R.string.s_time2, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), hour));
            }
        }, null);

        // The progress bar is closed by either showUserResult or showUserFailed.
        LoadingUtil.showDefaultProgressBar(this);
        mPresenter.getAllUser();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_male:
                mIvmaleCheck.setImageResource(R.mipmap.icon_check);
                mIvFemaleCheck.setImageResource(R.mipmap.icon_uncheck);
                mGender = Gender.MALE.getType();
                break;
            case R.id.layout_female:
                mIvmaleCheck.setImageResource(R.mipmap.icon_uncheck);
                mIvFemaleCheck.setImageResource(R.mipmap.icon_check);
                mGender = Gender.FEMALE.getType();
                break;
            case R.id.tv_input_time:
                // The keyboard is hidden before the picker is shown, so it does not stay over the
                // picker.
                Utils.hideSoftKeyBroad(this, mEtName);
                if (mTimePickerView != null)
                    mTimePickerView.show();
                break;
            case R.id.tv_check:
                String name = mEtName.getText().toString();
                // Only an empty name is rejected; the text is sent exactly as typed, without
                // trimming.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入姓名");
                } else if (mSelectedCalendar == null) {
                    ToastUtils.showToast("请选择出生时辰");
                } else {
                    // The birthday is sent as yyyy-MM-dd and the birth time as the hour of day.
                    // For example, 1990-05-04 at 14:30 sends 1990-05-04 and 14, and the full
                    // millis are passed along too.
                    String birthday = Utils.formatDate2String(mSelectedCalendar.getTime(), "yyyy-MM-dd");
                    int birthTime = mSelectedCalendar.get(Calendar.HOUR_OF_DAY);
                    LoadingUtil.showProgressBar(this, "订单创建中", true);
                    mPresenter.createOrder(name, String.valueOf(mGender), birthday, String.valueOf(birthTime), mSelectedCalendar.getTimeInMillis());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void complete() {

    }

    @Override
    public void showUserResult(List<User> list) {
        LoadingUtil.closeProgressBar();
        // The server list replaces the old content entirely; the default profile is inserted at
        // index 0 afterwards.
        mList.clear();
        mList.addAll(list);
        boolean isHasSelected = false;
        for (User user : mList) {
            if (user.isSelected()) {
                isHasSelected = true;
                break;
            }
        }
        User defaultUser = User.generateDefaultUser();
        // The default profile is marked selected only when none of the loaded profiles already is.
        defaultUser.setSelected(!isHasSelected);
        mList.add(0, defaultUser);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showUserFailed(int resultCode, String msg) {
        LoadingUtil.closeProgressBar();
    }


    @Override
    public void showSaveUserResult(User user) {
        LoadingUtil.closeProgressBar();
        // Sets isHideInputLayout to true in SharedPreferences, then returns the saved User as the
        // user extra, just as a tapped row would.
        SharedPreferencesUtil.getInstance().putBoolean("isHideInputLayout", true);
        Intent intent = new Intent();
        intent.putExtra("user", user);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showSaveUserFailed(int resultCode, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("用户保存失败");
    }

    @Override
    public void showCreateOrderResult(OrderInfo orderInfo) {
        // The form is cleared before saving, so it is already empty if the save fails and the
        // screen stays open.
        mEtName.setText("");
        mTvTime.setText("");
        mSelectedCalendar = null;

        User user = new User();
        user.setGender(orderInfo.getOrder_info().getGender());
        user.setUsername(orderInfo.getOrder_info().getUsername());
        user.setCreateTime(System.currentTimeMillis());
        // The order's birthday is treated as seconds. Multiplying by the long 1000L keeps the
        // arithmetic in long, so 600000000 becomes 600000000000 without int overflow.
        user.setTime(orderInfo.getOrder_info().getBirthday() * 1000L);
        user.setRelation(orderInfo.getRelation());
        user.setMoney(orderInfo.getMoney());
        user.setBusiness_types(orderInfo.getBusiness_types());
        user.setOrder_title(orderInfo.getOrder_title());
        user.setOrder_sn(orderInfo.getOrder_sn());

        // The order's progress bar closes here; saveUser below runs without a new one being
        // opened.
        LoadingUtil.closeProgressBar();

        ToastUtils.showToast("订单创建成功");

        mPresenter.saveUser(user);

    }

    @Override
    public void showCreateOrderFailed(int resultCode, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showDeleteUserResult(User targetUser) {
        // Removes only the first entry whose id matches; if none matches, the list is unchanged
        // but is still refreshed.
        for (int i = 0; i < mList.size(); i++) {
            User user = mList.get(i);
            if (targetUser.getId() == user.getId()) {
                mList.remove(i);
                break;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDeleteUserFailed(int resultCode, String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }
}
