/*
 * Pairs int arrays with named int constants that are zero-based positions into those arrays, one
 * group per prefix. Each group's indices run from zero to one less than its array's length:
 * CircleProgressBar 0 to 4 over five entries, CircleScaleProgress 0 to 3 over four,
 * PullActivateLayout 0 to 1 over two, and min 0 to 12 over thirteen.
 */
package com.dradavex.app;

public final class StyleAttrs {
    /**
     * Constants within a group are not declared in index order; for example,
     * CircleProgressBar_Paint_Color is 3, which selects the fourth entry of CircleProgressBar.
     */
    public static final int CircleProgressBar_Inside_Interval = 4;
    public static final int CircleProgressBar_Paint_Color = 3;
    public static final int CircleProgressBar_Paint_Width = 2;
    public static final int CircleProgressBar_fill = 1;
    public static final int CircleProgressBar_max = 0;
    public static final int CircleScaleProgress_circleColor = 2;
    public static final int CircleScaleProgress_radius = 0;
    public static final int CircleScaleProgress_ringColor = 3;
    public static final int CircleScaleProgress_strokeWidth = 1;
    public static final int PullActivateLayout_actionViewId = 0;
    public static final int PullActivateLayout_toolViewId = 1;
    public static final int min_bg = 5;
    public static final int min_bg_text = 7;
    public static final int min_count = 3;
    public static final int min_delay = 12;
    public static final int min_dot_count = 9;
    public static final int min_fg = 6;
    public static final int min_fg_text = 8;
    public static final int min_gap = 2;
    public static final int min_image_off = 1;
    public static final int min_image_on = 0;
    public static final int min_pos = 4;
    public static final int min_text_size = 11;
    public static final int min_tip_text = 10;
    public static final int[] CircleProgressBar = {2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
    public static final int[] CircleScaleProgress = {2130771988, 2130771989, 2130771990, 2130771991};
    public static final int[] PullActivateLayout = {2130771981, 2130771982};
    public static final int[] min = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
}
