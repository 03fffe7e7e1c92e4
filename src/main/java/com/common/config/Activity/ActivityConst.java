/*
 * Groups plain constants: three strings, a request-code key name, and result codes where 1 means
 * OK and 0 means cancel.
 */
package com.common.config.Activity;

/**
 * Activity相关常量
 * 
 */
public class ActivityConst {
	public static final String FALSE     = "false";
	public static final String SUCCESS     = "success";
	public static final String TOKEN     = "token";
	
	public static final String 	NAME_REQUEST_CODE = "Request_Code";
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = 0;
}
