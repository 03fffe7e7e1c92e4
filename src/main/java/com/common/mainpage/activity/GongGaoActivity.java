/*
 * Shows notices passed in under the "notic" extra one at a time, with a link that steps to the
 * next one. The field current points at the next notice to show, and each display advances it. The
 * link shows how many notices are left and is hidden and disabled after the last one.
 */
package com.common.mainpage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mainpage.R;
import com.common.mainpage.model.NoticeBean;
import com.common.util.TimeUtils;

import java.util.List;

public class GongGaoActivity extends Activity{
		
	private ImageView ic_close;
	private TextView notic_time;
	private TextView notic_title;
	private TextView notic_message;
	private TextView notic_next;
	
	private List<NoticeBean> notice;
	private int current = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		// The window feature has to be requested before any content is set, which is why this
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonggao);
		
		initview();
		initdata();
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initdata() {
		// The "notic" entry (or the extras themselves) may be missing or empty.
		notice = (List<NoticeBean>) getIntent().getSerializableExtra("notic");
		
		// A null or empty list blanks the three text fields, while notic_next keeps whatever the
		// layout gives it.
		if(notice==null||notice.size()==0){
			notic_title.setText("");
			notic_message.setText("");
			notic_time.setText("");
		}else{
			checksize();
		}
	}

	/**
	 * 先判断是否超出条目
	 */
	private void checksize() {
		// This guard means a click after the last notice does nothing instead of indexing past the
		// end.
		if(notice!=null&&current<notice.size()){
			setdata(notice);
		}
	}

	/**
	 * 设置数据
	 * @param notice
	 */
	private void setdata(List<NoticeBean> notice) {
		
		// The method reads the field this.notice, not the parameter it receives.
		notic_title.setText(this.notice.get(current).title);
		notic_message.setText("  "+this.notice.get(current).content);
		String time = TimeUtils.getTime(this.notice.get(current).time);
		// This keeps the first 10 characters of the formatted time, so it relies on
		// TimeUtils.getTime returning at least 10 characters.
		notic_time.setText(time.substring(0, 10));
		
		// With 3 notices, after the first one current is 1 and the link reads "还剩(2)条通知.". After
		// the third, current is 3, which equals the size, so the link is hidden and disabled.
		current++;
		//设置条目状态
		if(current == this.notice.size()){
			notic_next.setVisibility(View.GONE);
			notic_next.setEnabled(false);
		}else{
			notic_next.setText("还剩("+(this.notice.size()-current)+")条通知.");
		}
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		ic_close = (ImageView) findViewById(R.id.ic_close);
		notic_title = (TextView) findViewById(R.id.notic_title);
		notic_message = (TextView) findViewById(R.id.notic_message);
		notic_time = (TextView) findViewById(R.id.notic_time);
		notic_next = (TextView) findViewById(R.id.notic_next);
		
		//关闭
		ic_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		//下一条
		notic_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checksize();
			}
		});
	}

	
}
