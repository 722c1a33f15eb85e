/*
 * A plain Dialog of stock NumberPicker wheels. Android-PickerView's TimePickerView is instead
 * built on its own WheelView and BasePickerView, not on Dialog.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.ITimePickerViewConfirmListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in replacement for Android-PickerView's TimePickerView, written for this project from its
 * callers. A dialog at the bottom of the screen with a "取消" and a "确定" button over one
 * NumberPicker wheel per enabled part (year, month, day, hour, minute, second), each value shown
 * with its label. The wheels stay inside the start..end range; "确定" reports the picked date
 * (parts without a wheel keep the starting date's value) and closes the dialog.
 */
public class TimePickerView extends Dialog {

    private final OnTimeSelectListener mListener;
    private final ITimePickerViewConfirmListener mConfirmListener;
    private final String[] mLabels;
    private final boolean mCyclic;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    /** year, month (1-12), day, hour, minute, second */
    private final int[] mValues;
    private final int[] mStart;
    private final int[] mEnd;

    public TimePickerView(Context context, OnTimeSelectListener listener, ITimePickerViewConfirmListener confirmListener,
                          boolean[] type, String[] labels, boolean cyclic, int contentTextSize,
                          Calendar date, Calendar startDate, Calendar endDate) {
        super(context);
        mListener = listener;
        mConfirmListener = confirmListener;
        mLabels = labels;
        mCyclic = cyclic;
        mValues = parts(date);
        mStart = parts(startDate);
        mEnd = parts(endDate);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date picked = getTime();
                if (mListener != null) {
                    mListener.onTimeSelect(picked, v);
                }
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm(picked);
                }
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Below API 29 contentTextSize is ignored, since NumberPicker.setTextSize only exists
            // from 29. The library's own wheels apply the size on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mValues[index] = newVal;
                    refresh();
                }
            });
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        setContentView(root);
        refresh();

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static int[] parts(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mValues[0], mValues[1] - 1, mValues[2], mValues[3], mValues[4], mValues[5]);
        return c.getTime();
    }

    /** Limits every part to what the range allows given the parts above it, and updates the wheels. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = atStart ? mStart[i] : (i <= 2 ? 1 : 0);
            int max;
            if (atEnd) {
                max = mEnd[i];
            } else if (i == 1) {
                max = 12;
            } else if (i == 2) {
                max = new GregorianCalendar(mValues[0], mValues[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                max = i == 3 ? 23 : 59;
            }
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            NumberPicker wheel = mWheels[i];
            if (wheel != null) {
                String[] shown = new String[max - min + 1];
                for (int k = 0; k < shown.length; k++) {
                    shown[k] = (min + k) + mLabels[i];
                }
                wheel.setDisplayedValues(null);
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
                wheel.setDisplayedValues(shown);
                wheel.setValue(mValues[i]);
                wheel.setWrapSelectorWheel(mCyclic);
            }
            atStart &= mValues[i] == mStart[i];
            atEnd &= mValues[i] == mEnd[i];
        }
    }
}
