package com.common.mall.yxapi;

/**
 * Holds the single constant DOUBLEPRICE: the points shown for one unit of price.
 */
public class Const {

   public static final int DOUBLEPRICE = 2;

}
