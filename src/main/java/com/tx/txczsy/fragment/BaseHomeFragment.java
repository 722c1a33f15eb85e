/*
 * Base for home tabs that show their data in a vertical RecyclerView. Arguments or resetData set
 * the user fields, type, default flag and purchase status. setData rebuilds mList from one item or
 * a list, and initView attaches the subclass adapter, which reads these fields while binding rows.
 * After changing data at runtime, the owner calls notifyDataChanged to redraw.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.tx.txczsy.R;
import com.tx.txczsy.enums.HomeTabEnum;
import com.tx.txczsy.interfaces.IHomeCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseHomeFragment<T> extends BaseFragment {
    @Nullable
    @BindView(R.id.recyclerView)
    public RecyclerView mRv;
    public List<T> mList = new ArrayList<>();
    public CommonRecyclerAdapter mAdapter;
    /**
     * Defaults to 0 here, but initData falls back to 1 when arguments exist without a type.
     */
    public int mType = HomeTabEnum.BAZIPAIPAN.getType();
    //用户姓名
    public String mUsername;
    //用户性别
    public String mGender;
    //用户出生时间
    public String mDateTime;
    /**
     * 状态（1已购买）
     */
    public int status;
    public boolean isDefault;

    /**
     * 首页回调接口
     */
    public IHomeCallback mHomeCallback;

    public View getScrollView() {
        return mRv;
    }

    public void setHomeCallback(IHomeCallback homeCallback) {
        this.mHomeCallback = homeCallback;
    }

    /**
     * Only updates fields; mList and the adapter stay as they are until setData and
     * notifyDataChanged are called.
     */
    public void resetData(boolean isDefault, int status, String userName, String gender, String dateTime) {
        this.isDefault = isDefault;
        this.status = status;
        this.mUsername = userName;
        this.mGender = gender;
        this.mDateTime = dateTime;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUsername = bundle.getString("username");
            mGender = bundle.getString("gender");
            mDateTime = bundle.getString("datetime");
            mType = bundle.getInt("type", HomeTabEnum.CHARACTER.getType());
            isDefault = bundle.getBoolean("isDefault");
            status = bundle.getInt("status");
        }
    }

    public void notifyDataChanged() {
        // Before initView has run there is no adapter, so this call does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setData(T czsyData) {
        // When the five-year tab is neither default nor bought, the list keeps a single null item
        // so the adapter still draws one row. For example, status 0 with isDefault false gives a
        // list of size one holding null.
        if (mType == HomeTabEnum.FIVE_EXPLAIN.getType()) {
            if (!isDefault && status != 1) {
                mList.clear();
                mList.add(null);
            } else {
                mList.clear();
                // A List argument is copied item by item, and any other value becomes the only
                // item. The cast is unchecked, so list elements must really be of type T.
                if (czsyData instanceof List) {
                    mList.addAll((Collection<? extends T>) czsyData);
                } else {
                    mList.add(czsyData);
                }
            }
        } else {
            mList.clear();
            if (czsyData instanceof List) {
                mList.addAll((Collection<? extends T>) czsyData);
            } else {
                mList.add(czsyData);
            }
        }
    }

    @Override
    public void initView(View view) {
        if (mRv != null) {
            mRv.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = getAdapter();
            mRv.setAdapter(mAdapter);
        }
    }

    public abstract CommonRecyclerAdapter getAdapter();
}
