package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.ITimePickerViewConfirmListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in replacement for Android-PickerView's TimePickerBuilder, written for this project from
 * its callers. Collects the options and builds a TimePickerView dialog. isCenterLabel, the divider
 * colour and the decor view are accepted and ignored (the picker is always a dialog).
 */
public class TimePickerBuilder {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private ITimePickerViewConfirmListener mConfirmListener;
    private boolean[] mType;
    private String[] mLabels;
    private boolean mCyclic;
    private int mContentTextSize;
    private Calendar mDate;
    private Calendar mStartDate;
    private Calendar mEndDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        mType = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        mLabels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        mCyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setConfirmListener(ITimePickerViewConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    /** Text size of the wheels in sp. */
    public TimePickerBuilder setContentTextSize(int textSize) {
        mContentTextSize = textSize;
        return this;
    }

    /** The date the wheels start at. */
    public TimePickerBuilder setDate(Calendar date) {
        mDate = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        return this;
    }

    /** The one caller (TimePickerViewUtil) sets every option before building. */
    public TimePickerView build() {
        return new TimePickerView(mContext, mListener, mConfirmListener, mType, mLabels, mCyclic,
                mContentTextSize, mDate, mStartDate, mEndDate);
    }
}
