/*
 * Serializable coupon record. Its amounts and end time are kept as strings, and only status is an
 * int, with its codes described beside it.
 */
package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;

public class Coupon extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;

	public String id; // ": "105",
	public String title; // ": "5",
	public String money_prep; // ": "100",
	public String money_order;// ": "0",
	public String time_end;// ": "1450505966",
	public int status;// ": 1 用0,无效 1,已用 2,
}
