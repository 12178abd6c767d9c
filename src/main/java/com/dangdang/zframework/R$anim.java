/*
 * Integer ids for animation resources, held as static final constants so callers compile the
 * values in.
 */
package com.dangdang.zframework;

public final class R$anim {
    public static final int loading = 0x7f040000;
    public static final int push_left_in = 0x7f040005;
    public static final int push_left_out = 0x7f040006;
    public static final int push_right_in = 0x7f040007;
    public static final int push_right_out = 0x7f040008;
}
