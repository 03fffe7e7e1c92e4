/*
 * Holds an agency string and a list of myinfo rows, each with a price and a check flag.
 */
package com.common.mainpage.model;

import java.util.List;

public class JieSuanEntity {
	public String agency;
	public class myinfo{
		public String id;
		public String agency_price;
		public boolean ischeck;
	}
	public List<myinfo> info;
}
