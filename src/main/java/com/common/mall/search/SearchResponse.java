/*
 * Search reply payload: total match count and one page of products.
 */
package com.common.mall.search;

import com.common.model.json.ProductEntity;

import java.util.List;

public class SearchResponse {
	public int num;
	public List<ProductEntity> list;

}
