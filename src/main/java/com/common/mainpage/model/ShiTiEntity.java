/*
 * Holds id, title, pic, num, name and shop strings plus a list of minfo rows, each with shop_price
 * and a check flag.
 */
package com.common.mainpage.model;

import java.util.List;

public class ShiTiEntity {
	public String id;
	public String title;
	public String pic;
	public String num;
	public String name;
	public String shop;
	public class minfo{
		public String id;
		public String shop_price;
		public boolean ischeck;
	}
	public List<minfo> info;
}
