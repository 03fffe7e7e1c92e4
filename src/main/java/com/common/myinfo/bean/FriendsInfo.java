/*
 * Holds a total count and a list of mobile, num and nickname entries.
 */
package com.common.myinfo.bean;

import java.util.List;

public class FriendsInfo {

	public String total_nums;
	public List<myinfo> result;

	public class myinfo {
		public String mobile;
		public String num;
		public String nickname;
	}

}
