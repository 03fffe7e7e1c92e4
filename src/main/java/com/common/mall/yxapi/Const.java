package com.common.mall.yxapi;

/**
 * Holds the single constant DOUBLEPRICE; nothing in these files reads it.
 */
public class Const {

   public static final int DOUBLEPRICE = 2;

}
