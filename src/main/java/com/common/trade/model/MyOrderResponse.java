/*
 * Carries a list of MyOrder records alongside whatever ModelBase provides.
 */
package com.common.trade.model;

import com.common.model.ModelBase;

import java.util.List;

public class MyOrderResponse extends ModelBase {

	public List<MyOrder> business;
}
