/*
 * Copies a date chosen in a DatePickerDialog into the activity's birthday object and shows it in
 * editBirthday as a formatted year-month-day string.
 */
package com.meta.chat;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.meta.chat.ad.CommonUtils;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
    final MyProfileEditActivity activity;

    BirthdayPickerListener(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // setYear takes an offset from 1900, so 1990 becomes 90. DatePicker's month is zero-based
        // and is passed on unchanged.
        this.activity.birthday.setYear(year - 1900);
        this.activity.birthday.setMonth(month);
        this.activity.birthday.setDate(day);
        this.activity.editBirthday.setText(CommonUtils.formatDate(this.activity.birthday.getTime(), "yyyy年MM月dd日"));
    }
}
