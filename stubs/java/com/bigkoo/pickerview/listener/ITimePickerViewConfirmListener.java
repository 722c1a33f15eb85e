package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Stand-in replacement for the picker fork's ITimePickerViewConfirmListener, written for this
 * project from its callers (every caller passes null): told the picked date after
 * OnTimeSelectListener when the confirm button is pressed.
 */
public interface ITimePickerViewConfirmListener {
    void onConfirm(Date date);
}
