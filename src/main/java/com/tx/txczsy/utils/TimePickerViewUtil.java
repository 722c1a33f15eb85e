/*
 * Builds a date-and-hour picker that opens on the given calendar, lets the user choose only
 * between the minimum and maximum year and day set in Constants, and reports choices through the
 * two listeners passed in.
 */
package com.tx.txczsy.utils;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.ITimePickerViewConfirmListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tx.txczsy.Constants;

import java.util.Calendar;

public class TimePickerViewUtil {

    public static  TimePickerView getTimePickerView(Context context,Calendar calendar,OnTimeSelectListener listener,ITimePickerViewConfirmListener confirmListener){

        // Only year, month and day are set on both bounds, so each keeps the current time of day;
        // the range runs from January of the minimum year to December of the maximum year.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, Constants.CALENDAR_MIN_YEAR);
        startDate.set(Calendar.MONTH, Calendar.JANUARY);
        startDate.set(Calendar.DAY_OF_MONTH, Constants.CALENDAR_MIN_DAY);
        Calendar endDate =Calendar.getInstance();
        endDate.set(Calendar.YEAR, Constants.CALENDAR_MAX_YEAR);
        endDate.set(Calendar.MONTH, Calendar.DECEMBER);
        endDate.set(Calendar.DAY_OF_MONTH, Constants.CALENDAR_MAX_DAY);
        // Shows year, month, day and hour wheels, with minutes and seconds hidden; the wheels wrap
        // around when scrolled past either end, and the picker opens on the given calendar clamped
        // to the range.
        return new TimePickerBuilder(context,listener)
                .setType(new boolean[]{true, true, true, true,false,false})
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false)
                .isCyclic(true)
                .setConfirmListener(confirmListener)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(calendar)
                .setRangDate(startDate,endDate)
                .setDecorView(null)
                .build();
    }
}
