/*
 * Integer ids for string resources, kept as static final constants that callers compile in.
 */
package com.dangdang.zframework;

public final class R$string {
    public static final int app_name = 0x7f090000;
    public static final int listview_footer_load_fail = 0x7f090006;
    public static final int listview_footer_loaded = 0x7f090005;
    public static final int listview_footer_loading = 0x7f090004;
    public static final int pull_to_refresh_pull_label = 0x7f090002;
    public static final int pull_to_refresh_refreshing_label = 0x7f090001;
    public static final int pull_to_refresh_release_label = 0x7f090003;
    public static final int pull_up_to_refresh_pull_label = 0x7f090007;
    public static final int pull_up_to_refresh_release_label = 0x7f090008;
}
