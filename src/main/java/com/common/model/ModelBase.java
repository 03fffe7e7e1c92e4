package com.common.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;

/***
 * 说明:数据模型的基类
 */
public abstract  class ModelBase{
	/**
	 * 错误信息，用于调用方法过程中出错的信息
	 */
	@Transient
	private String mErrInfoString;
	
	/**
	 * Stored in the User_ID column, which DBbean filters every query and delete on.
	 */
	@Column(column = "User_ID")
	public String mUserID;
	
	
	/**
	 * Transient selection flag; DBbean.deleteRecord(List) deletes only records where this is true.
	 */
	@Transient
	public Boolean mCheck = false;
	
	/**
	 * 获取数据，具体可参考子类的定义
	 * @param what 数据的标识
	 * @return 对应的数据值，默认为null
	 */
	public Object getData(int what){
		// Subclasses override this; the base always returns null for any key.
		return null;
	};
	
	/**
	 * 获取错误信息，若调用某方法出错，将错误信息赋给mErrInfoString，然后调用该方法
	 * @return 错误信息
	 */
	public String getErrInfo() {
		return mErrInfoString;
	}
	
	/**
	 * 设置错误信息，若调用某方法出错，将错误信息赋给mErrInfoString，然后调用该设置方法
	 * @param errInfo 错误信息
	 */
	public void setErrInfo(String errInfo) {
		mErrInfoString = errInfo;
	}


}
