package com.common.http.model;

/**
 * 
 * @Description:Gson JOSN解析
 * @param <T>
 *            泛型解析
 * 
 */
public class GsonObjModel<T> {

	// 用于设置无效的总行数
	public static int Total_Num_Invalid = -1;

	public String code;
	public String message;
	public T resultCode;
	/**
	 * Defaults to -1 so a response without totalNum can be told apart from zero rows.
	 */
	public int totalNum = GsonObjModel.Total_Num_Invalid;

}
