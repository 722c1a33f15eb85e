package com.tx.txczsy.utils;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.ITimePickerViewConfirmListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerViewUtil {

    public static  TimePickerView getTimePickerView(Context activity,Calendar mCalendar,OnTimeSelectListener listener,ITimePickerViewConfirmListener confirmListener){

        // Only year, month and day are set, so both bounds keep the current time of day. The range
        // runs from the start of the first year to the end of the last year set here.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, 1901);
        startDate.set(Calendar.MONTH, 0);
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        Calendar endDate =Calendar.getInstance();
        endDate.set(Calendar.YEAR, 2050);
        endDate.set(Calendar.MONTH, 11);
        endDate.set(Calendar.DAY_OF_MONTH, 31);
        // Shows year, month, day and hour wheels, with minutes and seconds hidden. Cyclic wheels
        // wrap around at their ends.
        TimePickerView pvTime = new TimePickerBuilder(activity,listener)
                .setType(new boolean[]{true, true, true, true,false,false})
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false)
                .isCyclic(true)
                .setConfirmListener(confirmListener)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(mCalendar)
                .setRangDate(startDate,endDate)
                .setDecorView(null)
                .build();
        return pvTime;
    }
}
