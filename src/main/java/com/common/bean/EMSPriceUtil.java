/*
 * Computes a shipping charge in whole units from a destination address, a weight in grams and an
 * order amount. A fixed local-city prefix is checked first. Otherwise parcels under 500 g cost a
 * flat 20, and heavier ones cost 20 plus a per-500 g rate chosen by which of five province-prefix
 * lists the address starts with. The static initializer fills the lists and rates once, and they
 * are matched by position.
 */
package com.common.bean;

import java.util.ArrayList;
import java.util.List;

public class EMSPriceUtil {
	
	public final String srcAddress = "吉林";
	private static List<String> mArea1 = new ArrayList<String>();
	private static List<String> mArea2 = new ArrayList<String>();
	private static List<String> mArea3 = new ArrayList<String>();
	private static List<String> mArea4 = new ArrayList<String>();
	private static List<String> mArea5 = new ArrayList<String>();
	/**
	 * Index i holds the per-500 g rate for mArea(i+1), so the order of the adds must match the
	 * order of the area lists.
	 */
	private static List<Integer> mAreaPrice = new ArrayList<Integer>();
	
	 static{
			mAreaPrice.add(4);
			mAreaPrice.add(6);
			mAreaPrice.add(9);
			mAreaPrice.add(10);
			mAreaPrice.add(17);
			
			mArea1.add("吉林");
			mArea1.add("辽宁");
			mArea1.add("黑龙江");
			
			mArea2.add("北京");
			mArea2.add("天津");
			mArea2.add("河北");
			mArea2.add("山西");
			mArea2.add("内蒙古");
			mArea2.add("山东");

			mArea3.add("上海");
			mArea3.add("江苏");
			mArea3.add("安徽");
			mArea3.add("河南");
			mArea3.add("陕西");

			mArea4.add("浙江");
			mArea4.add("福建");
			mArea4.add("江西");
			mArea4.add("湖北");
			mArea4.add("湖南");
			mArea4.add("重庆");
			mArea4.add("甘肃");
			mArea4.add("宁夏");

			mArea5.add("广东");
			mArea5.add("广西");
			mArea5.add("海南");
			mArea5.add("四川");
			mArea5.add("贵州");
			mArea5.add("云南");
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
		// Checked before the region lists because this prefix also begins with an entry of mArea1.
		// Below an order amount of 199 the charge is 10, else 0; above 10000 g it is replaced by
		// the weight in kilograms rounded up, e.g. 10500 g gives 11.
		if(desAddress.startsWith("吉林省延边朝鲜族自治州延吉市")){
			if(orderPrice<199){
				postPrice=10;
			}
			if(weight>10000){
				postPrice = weight%1000 ==0?weight/1000:weight/1000+1;
				}
			return postPrice;
		}
	
		if(weight < 500){
			return 20;
		}
		
		if(checkIsRegion(mArea1,desAddress)){
			return 20 + calcOverWeight(mAreaPrice.get(0),weight);
		}else	if(checkIsRegion(mArea2,desAddress)){
			return 20 + calcOverWeight(mAreaPrice.get(1),weight);
		}else	if(checkIsRegion(mArea3,desAddress)){
			return 20+calcOverWeight(mAreaPrice.get(2),weight);
		}else	if(checkIsRegion(mArea4,desAddress)){
			return 20 +calcOverWeight(mAreaPrice.get(3),weight);
		}else	if(checkIsRegion(mArea5,desAddress)){
			return 20 +calcOverWeight(mAreaPrice.get(4),weight);
		}
		
		// Reached only when no list prefix matches, so unknown destinations return 0.
		return postPrice;
	}
	
	private static int calcOverWeight(int areaPrice,int weight){
		int ret = 0;
		// Counts 500 g steps beyond the first: 1200 g gives 2 steps and 1000 g gives 1; at rate 6,
		// a 1200 g parcel totals 20 + 12 = 32.
		ret = weight%500 ==0?(weight/500-1)* areaPrice : (weight/500)* areaPrice;
		
		return ret;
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
