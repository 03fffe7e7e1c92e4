/*
 * Keeps one shop info in a static field shared across the process.
 */
package com.common.mall.model;

public class MallInfo {
	public static MyShopInfo mMyShopInfo ;
}
