/*
 * Plain record of five strings: id, title, pic, promote and price.
 */
package com.common.mainpage.model;

public class MyLikeEntity {
	public String id;
	public String title;
	public String pic;
	public String promote;
	public String price;
}
