/*
 * Pairs one product's details with its list of comments.
 */
package com.common.mall.model;

import com.common.model.ModelBase;

import java.util.List;

public class ProductDetailResponse extends ModelBase {

	public ProductContent product_detail;
	public List<ProductComment> product_comment;
}
