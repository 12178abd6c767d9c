/*
 * Integer ids for views inside layouts, kept as static final constants that callers compile in.
 */
package com.dangdang.zframework;

public final class R$id {
    public static final int back = 0x7f0800d0;
    public static final int bar = 0x7f08009d;
    public static final int bottom = 0x7f08001c;
    public static final int btn = 0x7f08001b;
    public static final int buttonAdd = 0x7f080035;
    /**
     * BaseActivity.replaceFragment puts fragments into the view with this id, so every layout used
     * by such an activity needs it.
     */
    public static final int container = 0x7f08003c;
    public static final int content = 0x7f080031;
    public static final int editTextNote = 0x7f080034;
    public static final int gifView = 0x7f0800ca;
    public static final int gridview = 0x7f080006;
    public static final int image = 0x7f080019;
    public static final int item_image = 0x7f0800aa;
    public static final int linearLayout1 = 0x7f080033;
    public static final int load_more = 0x7f0800b1;
    public static final int load_more_layout = 0x7f0800af;
    public static final int load_more_progress = 0x7f0800b0;
    public static final int loading_gif_gv = 0x7f0800ae;
    public static final int loading_iv = 0x7f0800ac;
    public static final int loading_message_tv = 0x7f0800ad;
    public static final int midle = 0x7f0800d1;
    public static final int output = 0x7f08008e;
    public static final int promptView = 0x7f0800c5;
    public static final int refresh_layout = 0x7f0800c4;
    public static final int root = 0x7f080009;
    public static final int root_layout = 0x7f080073;
    public static final int scrollview = 0x7f080008;
    public static final int task_textview = 0x7f080077;
    public static final int test_database = 0x7f0800d7;
    public static final int test_download = 0x7f0800d3;
    public static final int test_first = 0x7f0800d2;
    public static final int test_greendao_database = 0x7f0800d8;
    public static final int test_image = 0x7f080076;
    public static final int test_json = 0x7f080075;
    public static final int test_picture = 0x7f0800d5;
    public static final int test_request = 0x7f0800d4;
    public static final int test_startdown = 0x7f080072;
    public static final int test_string = 0x7f080074;
    public static final int test_task = 0x7f0800d6;
    public static final int text = 0x7f08004b;
    public static final int title = 0x7f08000d;
    public static final int tv = 0x7f080037;
    public static final int webview = 0x7f080007;
    public static final int whole_progressbar_frameLayout = 0x7f0800ab;
}
