/*
 * Integer ids for color resources, kept as static final int constants. Java inlines such constants
 * into every class that reads them, so changing a value here takes effect only after those classes
 * are recompiled.
 */
package com.dangdang.zframework;

public final class R$color {
    public static final int a = 0x7f060029;
    public static final int b = 0x7f06002a;
    /**
     * Entries are sorted by name, not by value: background is 0x7f060004 while
     * book_store_bt_buy_off below it is 0x7f060003, so a new entry goes in name order.
     */
    public static final int background = 0x7f060004;
    public static final int black = 0x7f060007;
    public static final int book_review_listview_bg_color = 0x7f060055;
    public static final int book_review_more_listview_container_bg_color = 0x7f060056;
    public static final int book_review_reply_dialog_edit_bg = 0x7f060058;
    public static final int book_review_select_color = 0x7f060057;
    public static final int book_review_title_a_color = 0x7f060051;
    public static final int book_review_title_b_color = 0x7f060050;
    public static final int book_review_title_c_color = 0x7f060054;
    public static final int book_review_title_d_color = 0x7f060052;
    public static final int book_review_title_e_color = 0x7f060053;
    public static final int book_store_bt_buy_off = 0x7f060003;
    public static final int book_store_title_default = 0x7f060030;
    public static final int busy_indicator = 0x7f060041;
    public static final int c = 0x7f06002b;
    public static final int com_tenpay_back_btn_bg_pressed = 0x7f060046;
    public static final int com_tenpay_form_edit_hint = 0x7f060045;
    public static final int com_tenpay_form_title = 0x7f06004b;
    public static final int com_tenpay_info_bg = 0x7f060048;
    public static final int com_tenpay_info_horizontal_divider = 0x7f06004d;
    public static final int com_tenpay_info_text = 0x7f060049;
    public static final int com_tenpay_info_vertical_divider = 0x7f06004c;
    public static final int com_tenpay_list_item_pressed = 0x7f060047;
    public static final int com_tenpay_money_text = 0x7f06004a;
    public static final int com_tenpay_submit_button_disable = 0x7f06004e;
    public static final int com_tenpay_submit_button_enable = 0x7f06004f;
    public static final int d = 0x7f06002c;
    public static final int dark_yellow = 0x7f060006;
    public static final int e = 0x7f06002d;
    public static final int f = 0x7f06002e;
    public static final int ff323232 = 0x7f06003f;
    public static final int gray = 0x7f060025;
    public static final int gray_detail = 0x7f060026;
    public static final int gray_press = 0x7f060027;
    public static final int hint_color = 0x7f060016;
    public static final int jw_color_blank = 0x7f06001f;
    public static final int light_gray_detail = 0x7f060028;
    public static final int light_red = 0x7f06000c;
    public static final int list_dmn_devider = 0x7f060031;
    public static final int list_focus = 0x7f060015;
    public static final int loading_transbg = 0x7f06000e;
    public static final int navpage = 0x7f060005;
    public static final int new_basic_bg = 0x7f06001e;
    public static final int new_black = 0x7f060012;
    public static final int new_blue = 0x7f060014;
    public static final int new_glay = 0x7f060013;
    public static final int new_green = 0x7f06000f;
    public static final int new_red = 0x7f06002f;
    public static final int new_yellow = 0x7f060011;
    public static final int payblack = 0x7f060008;
    public static final int payyellow = 0x7f060009;
    public static final int pdf_display_mode_selected = 0x7f06001a;
    public static final int pdf_display_mode_text_selected = 0x7f06001d;
    public static final int pdf_display_mode_text_unselect = 0x7f06001c;
    public static final int personal_history_bg = 0x7f06005e;
    public static final int personal_item_default = 0x7f060023;
    public static final int personal_list_item_press_bg = 0x7f06005f;
    public static final int personal_orders_devider = 0x7f060022;
    public static final int personal_update_head_portrait_popup_menu_bg = 0x7f060060;
    public static final int read_dir_mark_note_stroke_color = 0x7f060033;
    public static final int read_dir_text_default_color = 0x7f060036;
    public static final int read_dir_text_lock_color = 0x7f060037;
    public static final int read_greencolor = 0x7f060059;
    public static final int read_note_content_color = 0x7f060032;
    public static final int read_set_select = 0x7f060024;
    public static final int read_setting_top_bg = 0x7f060035;
    public static final int read_text_depth_black = 0x7f060038;
    public static final int read_text_light_black = 0x7f060039;
    public static final int read_text_light_green = 0x7f06003a;
    public static final int read_text_light_orange = 0x7f06003b;
    public static final int read_toolbar_bg = 0x7f06005a;
    public static final int read_toolbar_disable_mask = 0x7f06005d;
    public static final int read_toolbar_line = 0x7f06005c;
    public static final int read_toolbar_preview_bg = 0x7f06005b;
    public static final int read_top_menu_bg_color = 0x7f060034;
    public static final int reader_battery = 0x7f060043;
    public static final int reader_comment_list_bg = 0x7f06003d;
    public static final int reader_headfoot_color = 0x7f060044;
    public static final int reader_new_menu_bg = 0x7f06003c;
    public static final int red = 0x7f06000b;
    public static final int scan_blue = 0x7f060010;
    public static final int scan_select_bg = 0x7f060040;
    public static final int shelf_menu_bg = 0x7f060021;
    public static final int small_loading_transbg = 0x7f06001b;
    public static final int text_num_gray = 0x7f060020;
    public static final int transparent = 0x7f06000a;
    public static final int transparent2 = 0x7f060019;
    public static final int type_list_bg = 0x7f060017;
    public static final int type_title_bg = 0x7f060018;
    public static final int white = 0x7f06000d;
    public static final int wifi_bg = 0x7f060042;
    public static final int yellow_press_bg = 0x7f06003e;
}
