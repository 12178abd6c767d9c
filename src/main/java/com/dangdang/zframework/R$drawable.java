/*
 * Integer ids for drawable resources, kept as static final constants that callers compile in.
 */
package com.dangdang.zframework;

public final class R$drawable {
    public static final int blank = 0x7f02007c;
    public static final int book_review_hot_listitem_bg_drawable = 0x7f02007d;
    public static final int book_review_master_listitem_bg_drawable = 0x7f02007e;
    /**
     * The id BaseActivity passes as the GIF source when it builds a GIF-style loading overlay.
     */
    public static final int common_loading_gif = 0x7f02001b;
    public static final int loading_a = 0x7f020034;
    public static final int loading_b = 0x7f020035;
    public static final int loading_c = 0x7f020036;
    public static final int loading_d = 0x7f020037;
    public static final int loading_e = 0x7f020038;
    public static final int loading_f = 0x7f020039;
    public static final int loading_g = 0x7f02003a;
    public static final int loading_h = 0x7f02003b;
    public static final int pull_down_refresh = 0x7f02004e;
    public static final int pull_to_refresh = 0x7f02004f;
    public static final int pulltorefresh_down_arrow = 0x7f020050;
    public static final int pulltorefresh_up_arrow = 0x7f020051;
    public static final int toast_frame = 0x7f02006f;
}
