/*
 * Serializable product category node, read from a search Intent; next holds its child categories,
 * forming a tree.
 */
package com.common.mall.productClass.model;

import com.common.model.ModelBase;

import java.io.Serializable;
import java.util.List;

public class ProductClassEntity extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String description;
	public String pic;
	public List<ProductClassEntity> next;
	
	/**
	 * True only when next has at least one child; both null and empty mean a leaf.
	 */
	public boolean checkHasChild(){
		return next!=null&&next.size()!=0;
	}
	
}
