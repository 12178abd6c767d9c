/*
 * Integer ids for layout resources, kept as static final constants that callers compile in.
 */
package com.dangdang.zframework;

public final class R$layout {
    public static final int activity_greendao_test = 0x7f030009;
    public static final int activity_test_download = 0x7f03001f;
    public static final int activity_test_first = 0x7f030020;
    public static final int activity_test_fragment = 0x7f030021;
    public static final int activity_test_picture = 0x7f030022;
    public static final int activity_test_request = 0x7f030023;
    public static final int activity_test_task = 0x7f030024;
    public static final int container = 0x7f03002f;
    public static final int database = 0x7f030031;
    public static final int item = 0x7f03003d;
    public static final int list_item = 0x7f030040;
    public static final int loading = 0x7f030041;
    public static final int loading_gif_layout = 0x7f030042;
    public static final int more_list_footer = 0x7f030043;
    public static final int progress_loading = 0x7f03004b;
    public static final int progress_refresh_layout = 0x7f03004c;
    public static final int refresh_layout = 0x7f03004e;
    public static final int test_fragment = 0x7f030056;
    public static final int test_list = 0x7f030057;
    public static final int test_main = 0x7f030058;
}
