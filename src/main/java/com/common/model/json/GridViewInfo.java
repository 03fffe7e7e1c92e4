/*
 * Serializable grid tile model holding an int id, a title and an image path.
 */
package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;

public class GridViewInfo extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;

	public int id;//0,
	public String title; //": "超美的很便宜的美女",
	public String pic;// ": "rotation/15006097434635.jpg",

}
