/*
 * Computes a postage charge from a destination address, a weight in grams and an order amount,
 * using five regions keyed by province-name prefix. Each region has a price for under 500 g, a
 * price for under 1000 g, and a per-kilogram surcharge above that. These three prices sit in lists
 * indexed in step with mArea1 to mArea5. A fixed local-city prefix is priced separately before the
 * region search, and the first matching region wins.
 */
package com.common.bean;

import java.util.ArrayList;
import java.util.List;

public class PostPriceUtil {
	public final String srcAddress = "吉林";
	private static List<String> mArea1 = new ArrayList<String>();
	private static List<String> mArea2 = new ArrayList<String>();
	private static List<String> mArea3 = new ArrayList<String>();
	private static List<String> mArea4 = new ArrayList<String>();
	private static List<String> mArea5 = new ArrayList<String>();
	private static List<Integer> mAreaPrice = new ArrayList<Integer>();
	/**
	 * Position i of these three lists belongs to mArea(i+1), so reordering any add shifts prices
	 * between regions.
	 */
	private static List<Integer> mStartW500price = new ArrayList<Integer>();
	private static List<Integer> mStartW1000price = new ArrayList<Integer>();

	 static{
		 //0g - 500g 以内：
		 mStartW500price.add(5);
		 mStartW500price.add(8);
		 mStartW500price.add(8);
		 mStartW500price.add(8);
		 mStartW500price.add(12);
		 //前 0-1000g：
		 mStartW1000price.add(6);
		 mStartW1000price.add(8);
		 mStartW1000price.add(10);
		 mStartW1000price.add(14);
		 mStartW1000price.add(16);
		//1000g- 后每多 1kg
		mAreaPrice.add(2);
		mAreaPrice.add(2);
		mAreaPrice.add(3);
		mAreaPrice.add(4);
		mAreaPrice.add(12);

		mArea1.add("吉林");
		
		mArea2.add("辽宁");
		mArea2.add("黑龙江");
		mArea2.add("北京");
		mArea2.add("天津");
		
		mArea3.add("河北");
		mArea3.add("山西");
		mArea3.add("内蒙古");
		mArea3.add("山东");
		mArea3.add("上海");
		mArea3.add("江苏");
		mArea3.add("安徽");
		mArea3.add("河南");

		mArea4.add("陕西");
		mArea4.add("浙江");
		mArea4.add("福建");
		mArea4.add("江西");
		mArea4.add("湖北");
		mArea4.add("湖南");
		mArea4.add("重庆");
		mArea4.add("甘肃");
		mArea4.add("宁夏");
		mArea4.add("四川");
		mArea4.add("广东");
		mArea4.add("贵州");
		mArea4.add("广西");
		mArea4.add("海南");
		mArea4.add("云南");

		mArea5.add("西藏");
		mArea5.add("青海");
		mArea5.add("新疆");
	}
	
		/**
		 * @param desAddress 目的地
		 * @param weight 重量(克)
		 * @param orderPrice 价格 判断是否免邮费
		 * @return 运费
		 */
	public static int getEMSprice(String desAddress,int weight,float orderPrice) {
		int postPrice = 0;
		
		// Must precede the mArea1 test, since this prefix also begins with mArea1's entry. The
		// charge is 10 below an order amount of 199, else 0. Above 10000 g it becomes the
		// kilograms rounded up, e.g. 10001 g gives 11.
		if(desAddress.startsWith("吉林省延边朝鲜族自治州延吉市")){
			if(orderPrice<199){
				postPrice=10;
			}
			if(weight>10000){
				postPrice = weight%1000 ==0?weight/1000:weight/1000+1;
				}
		}else	if(checkIsRegion(mArea1,desAddress)){
			if(weight<500){
				postPrice = mStartW500price.get(0);
			}else if(weight<1000){
				postPrice = mStartW1000price.get(0);
			}else{
				// Example for 2500 g: the start price of 6 plus 2 kg of surcharge at 2 gives 10.
				postPrice = mStartW1000price.get(0) + calcOverWeight(mAreaPrice.get(0),weight);
			}
		}else	if(checkIsRegion(mArea2,desAddress)){
			if(weight<500){
				postPrice = mStartW500price.get(1);
			}else if(weight<1000){
				postPrice = mStartW1000price.get(1);
			}else{
				postPrice = mStartW1000price.get(1) + calcOverWeight(mAreaPrice.get(1),weight);
			}
		}else	if(checkIsRegion(mArea3,desAddress)){
			if(weight<500){
				postPrice = mStartW500price.get(2);
			}else if(weight<1000){
				postPrice = mStartW1000price.get(2);
			}else{
				postPrice = mStartW1000price.get(2) + calcOverWeight(mAreaPrice.get(2),weight);
			}
		}else	if(checkIsRegion(mArea4,desAddress)){
			if(weight<500){
				postPrice = mStartW500price.get(3);
			}else if(weight<1000){
				postPrice = mStartW1000price.get(3);
			}else{
				postPrice = mStartW1000price.get(3) + calcOverWeight(mAreaPrice.get(3),weight);
			}
		}else	if(checkIsRegion(mArea5,desAddress)){
			if(weight<500){
				postPrice = mStartW500price.get(4);
			}else if(weight<1000){
				postPrice = mStartW1000price.get(4);
			}else{
				postPrice = mStartW1000price.get(4) + calcOverWeight(mAreaPrice.get(4),weight);
			}
		}
		
		// Stays 0 when no region prefix matches.
		return postPrice;
	}
	
	/**
	 * Counts whole kilograms beyond the first: 2500 g gives 2 and 2000 g gives 1, so an exact
	 * kilogram weight is not charged an extra step. It is called only for weights of at least
	 * 1000.
	 */
	private static int calcOverWeight(int areaPrice,int weight){
		if(weight%1000==0){
			return (weight/1000 -1)* areaPrice;
		}else{
			return (weight/1000)* areaPrice;
		}
	}

	private static boolean checkIsRegion(List<String> area,String targetAddress){
		boolean ret = false;
		for(int i=0;i<area.size();i++){
			if(targetAddress.startsWith(area.get(i))){
				ret = true;
				break;
			};
		}
		return ret;
	}
	
}
