/*
 * Base for the app's fragments. onCreateView inflates the subclass layout, binds the shared header
 * views, then calls initData before initView; onDestroy releases the binding. Every header field
 * is optional, so a layout without a header still binds and those fields stay null.
 */
package com.tx.txczsy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tx.txczsy.R;

import java.util.Calendar;

public abstract class BaseFragment extends Fragment {
    /**
     * Null when the layout lacks this id, so check before use. After onDestroy, all bound fields
     * are null again.
     */
    @Nullable
    @BindView(R.id.iv_header_left)
    ImageView mIvClose;
    @Nullable
    @BindView(R.id.view_status_bar_place)
    View mViewStatusBarPlace;
    @Nullable
    @BindView(R.id.iv_header_right)
    ImageView mIvRight;
    @Nullable
    @BindView(R.id.iv_header_mid)
    ImageView mIvMid;
    @Nullable
    @BindView(R.id.tv_header_mid)
    TextView mTvTitle;
    @Nullable
    @BindView(R.id.tv_header_right)
    TextView mTvRightTitle;
    @Nullable
    @BindView(R.id.tv_header_left)
    TextView mTvLeftTitle;
    @Nullable
    @BindView(R.id.layout_header_right)
    RelativeLayout mLayoutHeaderRight;
    @Nullable
    @BindView(R.id.layout_header_left)
    RelativeLayout mLayoutHeaderLeft;
    @Nullable
    @BindView(R.id.layout_header_container)
    RelativeLayout mLayoutHeader;
    @Nullable
    @BindView(R.id.layout_header)
    LinearLayout mLayoutHeaderOuter;

    public Context mContext;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken from getActivity here, so mContext is set only once the view has been created.
        mContext = getActivity();
        View view = inflater.inflate(getLayoutId(), null);
        mUnbinder = ButterKnife.bind(this, view);
        // initData runs first so that subclasses can load arguments and fill their data before
        // initView builds views or adapters from it.
        initData(savedInstanceState);
        initView(view);
        return view;
    }

    /**
     * These calendar hooks do nothing here; a subclass overrides whichever ones it handles.
     */
    public void setDate(Calendar calendar) {

    }

    public void jumpAlmanacExplain(Calendar calendar) {

    }

    public void jumpShichenYJ(Calendar calendar) {

    }

    public void jumpYiJiFilter(Calendar calendar, String type) {

    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView(View view);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder is null if onCreateView never ran for this instance.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
