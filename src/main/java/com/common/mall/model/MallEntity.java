/*
 * Groups the mall home page lists: boutique and main products, top classes, shop ads and
 * content-class products.
 */
package com.common.mall.model;

import com.common.mall.productClass.model.ProductClassEntity;
import com.common.model.json.ProductEntity;

import java.util.List;

public class MallEntity {
	public List<ProductEntity> boutique;
	public List<ProductClassEntity> top_class;
	public List<ADbar> shop_ad;
	public List<ProductEntity> product;
	public List<ProductEntity> content_class;
}
