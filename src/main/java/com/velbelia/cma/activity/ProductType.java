/*
 * Enumerates product kinds, each carrying a fixed eight-digit code that getCode returns; DEFAULT
 * carries 0.
 */
package com.velbelia.cma.activity;

/**
 * 商品类型，fromCode 把 1～5 对应到各类型，其余为 DEFAULT。
 */
public enum ProductType {
  DEFAULT(0),
  STORE(10000001),
  PAPER(10000002),
  TRUE(10000003),
  TEACHER(10000004),
  JUDGE(10000005);

  private int code;

  private ProductType(int code) {
    this.code = code;
  }

  /**
   * The switch reads a small code, not the eight-digit value from getCode; for example 3 gives
   * TRUE, and 0 or 6 gives DEFAULT.
   */
  public static ProductType fromCode(int code) {
    ProductType ret;
    switch (code) {
      case 1:
        ret = STORE;
        break;
      case 2:
        ret = PAPER;
        break;
      case 3:
        ret = TRUE;
        break;
      case 4:
        ret = TEACHER;
        break;
      case 5:
        ret = JUDGE;
        break;
      default:
        ret = DEFAULT;
        break;
    }

    return ret;
  }

  public final int getCode() {
    return code;
  }
}
