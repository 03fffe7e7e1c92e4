/*
 * Groups three parts of a store's product data: related products typed as ProductEntity, ranked
 * entries with id, title and picture, and a single shop summary.
 */
package com.common.mall.model;

import com.common.model.json.ProductEntity;

import java.util.List;

/**
 * 绑通店的商品
 * 
 */
public class EntityStoreProducts {
	public List<ProductEntity> related;
	public class Related{
		public String product_id;
		public String product_title;
		public String pic;
		public String price;
		public String content;
		public String shop_id;
		public String shop_title;
		public String shop_pic;
	}
	public List<Ranked> ranked;
	public class Ranked{
		public String id;
		public String title;
		public String pic;
	}
	public Shops shops;
	public class Shops{
		public String id;
		public String title;
		public String pic;
	}
}
