/*
 * Serializable ad banner record with an id, picture, link and title.
 */
package com.common.mall.model;

import com.common.model.ModelBase;

import java.io.Serializable;

public class ADbar extends ModelBase implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String pic;
	public String link;
	public String title;
}
