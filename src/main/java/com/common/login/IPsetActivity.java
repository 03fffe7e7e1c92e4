package com.common.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.common.bean.LoginInfo;
import com.common.bean.UIContext;
import com.common.util.DlgUtil;
import com.common.util.MyUrlUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;

public class IPsetActivity extends BaseActivity {
    private Button mBtnSave;
    private Button mBtnExit;
    //IP地址和端口号
    private EditText mEdtIP;
    private EditText mEdtPort;
    //数据缓存工具
    SharedPreferences mSharePreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UIContext.getCurLayoutID(R.layout.activity_ip_set));
        ViewUtils.inject(this);

        //设置自定义标题栏
        setTitle("服务器IP设置");
        //初始化本地数据开启工具
        mSharePreferences = this.getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE);
        // setupView must run after the preferences are opened, because it reads the saved host and
        // port from them.
        setupView();
        addListener();
    }
    //设置点击事件监听
    private void addListener() {
        mBtnSave.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
    }
    //初始化界面控件
    private void setupView() {
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnExit = (Button) findViewById(R.id.btn_exit);
        mEdtIP = (EditText) findViewById(R.id.edt_ip_val);
        mEdtPort = (EditText) findViewById(R.id.edt_port_val);
        //初始化，保存的地址带有"http://"前缀，显示时去掉
        String server_ip = mSharePreferences.getString("server_ip","http://203.0.113.10");
        mEdtIP.setText(server_ip.substring(7));
        mEdtPort.setText(""+ mSharePreferences.getInt("server_port",10031));
    }
    /**
     * 功能： 点击事件监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_exit) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            saveSetting();
        }
    }
    /**
     * 功能： 保存设置信息
     */
    private void saveSetting() {
        String ip = mEdtIP.getText().toString();
        String port = mEdtPort.getText().toString();
        if (ip == null || ip.length() == 0) {
            DlgUtil.showToastMessage(IPsetActivity.this,"请输入正确的IP地址！");
            mEdtIP.requestFocus();
        } else if (port == null || port.length() == 0) {
            DlgUtil.showToastMessage(IPsetActivity.this,"请输入正确的端口号！");
            mEdtPort.requestFocus();
        } else {
            // Updating the static fields lets requests in this process use the new server at once,
            // and the preference write below keeps it after a restart. Only emptiness is checked,
            // so the text is used as typed.
            MyUrlUtils.mHost = "http://" + ip;
            MyUrlUtils.mPort = Integer.parseInt(port);
            SharedPreferences.Editor editor = mSharePreferences.edit();
            editor.putString("server_ip", MyUrlUtils.mHost);
            editor.putInt("server_port", MyUrlUtils.mPort);
            editor.commit();
            DlgUtil.showToastMessage(IPsetActivity.this,"你的IP地址已经设置成功！");
        }
    }
}
