/*
 * Holds the data for placing an order: the shops ordered from, the delivery address, a note, the
 * user name and a support-method code, plus several public fields that are set directly. Every new
 * instance starts with channel "SHOP" and source "ANDROID".
 */
package com.common.trade.model;

import java.util.List;

public class AddOrderInfo {

	public String channel = "SHOP";
	public String source = "ANDROID";
	private int supportmethod;
	private List<OrderShop> shops;
	private OrderAddress deliverAddress;
	public String note;
	private String userName;

	public String parper_member;
	public String parper_contents;
	public int parper_status;
	public String parper_type;

	public int distribution;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String username) {
		this.userName = username;
	}

	public OrderAddress getDeliverAddress() {
		return deliverAddress;
	}

	public void setDeliverAddress(OrderAddress orderaddress) {
		this.deliverAddress = orderaddress;
	}

	public List<OrderShop> getShops() {
		return shops;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show here.
	 */
	public void setShops(List<OrderShop> orderShop) {
		this.shops = orderShop;
	}

	public int getSupportmethod() {
		return supportmethod;
	}

	public void setSupportmethod(int supportmethod) {
		this.supportmethod = supportmethod;
	}
}
