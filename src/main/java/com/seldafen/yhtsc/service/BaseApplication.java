/*
 * Sets up the application on creation. It sets a working directory and loads the saved server host
 * and port into static MyUrlUtils fields, using defaults when the App_Setting preferences hold
 * neither value.
 */
package com.seldafen.yhtsc.service;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.bean.LoginInfo;
import com.common.util.FileUtils;
import com.common.util.MyUrlUtils;
import com.common.util.PreferenceUtil;

public class BaseApplication extends Application {
	protected PreferenceUtil sp = new PreferenceUtil();

	@Override
	public void onCreate() {
		super.onCreate();
		initTask();
	}

	private void initTask() {
		// 设置工作目录
		FileUtils.setWorkPath(this, "yjwc");

		// 读取保存的服务器地址和端口
		SharedPreferences mSharePreferences = this.getSharedPreferences(
				LoginInfo.App_Setting, Context.MODE_PRIVATE);
		MyUrlUtils.mHost = mSharePreferences.getString("server_ip",
				"http://www.server.example");
		// The port is read with getInt, so it must have been stored as an int.
		MyUrlUtils.mPort = mSharePreferences.getInt("server_port",
				80);
	}

}
