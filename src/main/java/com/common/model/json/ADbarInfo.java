/*
 * Serializable model for one rotating banner entry with an image path and a link. It inherits the
 * User_ID column, the check flag and the error info from ModelBase.
 */
package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;

public class ADbarInfo extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;

	public int id;//0,
	public String title; //": "超美的很便宜的美女",
	public String descript;//": null,
	public String pic;// ": "rotation/15006097434635.jpg",
	public String link; //": "productclass\/index\/a\/12",
	
	public String flag;// ": "1" ,
	public int type;// ": 0,
}
