package com.common.mall.model;

/**
 * 商品详情里的分类项（ProductContent.product_class 的元素）；界面不读它的字段。
 */
public class ProductDetailClass {
}
