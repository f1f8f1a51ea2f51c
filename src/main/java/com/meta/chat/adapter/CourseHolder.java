/*
 * Row cache for CourseAdapter, holding the title view and the row's course path.
 */
package com.meta.chat.adapter;

import android.widget.TextView;

public class CourseHolder {
    TextView title;
    String path;
}
