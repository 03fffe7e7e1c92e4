/*
 * Gson model that adds two string fields, token and randomCode, to GsonObjModel<String>.
 */
package com.common.login.model;

import com.common.http.model.GsonObjModel;

public class ResponseForgotPwd extends GsonObjModel<String>{
	public String token;
	public String randomCode;
}
