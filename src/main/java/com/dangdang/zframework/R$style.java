/*
 * Integer ids for style resources, kept as static final constants.
 */
package com.dangdang.zframework;

public final class R$style {
    public static final int AppBaseTheme = 0x7f0a0000;
    public static final int AppTheme = 0x7f0a0001;
    public static final int CustomDialog = 0x7f0a0002;
    public static final int CustomLoadingDialog = 0x7f0a0003;
}
