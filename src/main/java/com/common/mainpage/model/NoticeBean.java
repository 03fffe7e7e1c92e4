/*
 * Serializable record of a notice's title, content and time, all kept as strings.
 */
package com.common.mainpage.model;

import java.io.Serializable;

public class NoticeBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String title; 
	public String content;
	public String time;

}
