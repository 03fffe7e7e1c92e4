/*
 * Shows one video advert passed in as an ADbarInfo under the "link" extra: its title and descript
 * fill the text views, and its link, run through MyUrlUtils.getFullURL, becomes the VideoView's
 * source. Playback starts as soon as the listeners are attached, and taps on the start area toggle
 * it through playMedia. The text of video_flag doubles as the play state: playMedia reads and
 * writes it, and both completion and onPause reset it so the next tap plays again. showNoLoginTip
 * offers to log in before any earnings, and its cancel button goes back into playMedia.
 */
package com.common.mainpage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.mainpage.R;
import com.common.mainpage.model.VideoBean;
import com.common.model.json.ADbarInfo;
import com.common.util.MyUrlUtils;
import com.common.util.TimeUtils;
import com.common.view.BaseActivity;

/**
 * 简介:记录展示视频广告的详情页面
 */
public class KanGuangGaoDetailActivity extends BaseActivity{

	private VideoBean mvideo;
	private Context mcontext=this;
	private TextView video_title;
	private VideoView kanguanggaodetail_vv;
	private LinearLayout video_start;        //视频开始视图
	private TextView video_flag;            //标记开始与停止
	private ProgressBar video_progress;    //视频进度条
	private TextView video_time;           //视频时间
	private TextView video_endtime;        //视频结束的时间
	private TextView video_price;          //此次收益
	private boolean isPlaying=false;
	/**
	 * Set by the buttons of the dialog built in showNoLoginTip: true for the confirm button, false
	 * for cancel.
	 */
	private boolean isToLogin=false;      //是否要去登录
	private AlertDialog.Builder builder;
	private boolean isBroadcast=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content; Android throws
		// if the order is reversed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jinrong_kanguanggaodetail);
		setTitle("广告宣传");
		
		initView();
		initListener();
	}

	/**
	 * 
	 * 权限:private
	 * 功能:初始化组件
	 */
	private void initView() {
		// Expects the starting Intent to carry a serialized ADbarInfo under "link", as
		// MyViewPageUtils puts it; the title, descript and link below all come from this one
		// object.
		ADbarInfo mlink=(ADbarInfo)getIntent().getExtras().getSerializable("link");
		
		video_title=(TextView) findViewById(R.id.video_title);
		video_title.setText(mlink.title);
		video_endtime=(TextView) findViewById(R.id.video_endtime);
		
		video_price=(TextView) findViewById(R.id.video_price);
		video_price.setText(mlink.descript);
		
		kanguanggaodetail_vv=(VideoView) findViewById(R.id.kanguanggaodetail_vv);
		
		video_start=(LinearLayout) findViewById(R.id.video_start);
		video_flag=(TextView) findViewById(R.id.video_flag);
		video_flag.setText("开始播放");
		video_progress=(ProgressBar) findViewById(R.id.video_progress);
		video_time=(TextView) findViewById(R.id.video_time);
		/*实例化媒体控制条*/
		MediaController mc = new MediaController(this, true);
		kanguanggaodetail_vv.setMediaController(mc);
		kanguanggaodetail_vv.setVideoURI(Uri.parse(MyUrlUtils.getFullURL(mlink.link)));
		kanguanggaodetail_vv.requestFocus();
	}

	/**
	 * 
	 * 权限:private
	 * 功能:监听事件
	 */
	private void initListener() {
		//开始播放视频
		playMedia();
		
		// The start area only calls playMedia, which chooses between starting and pausing from the
		// current label.
		video_start.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				playMedia();
			}
			
		});
		
		// Leaves the label at "重新播放", which playMedia treats as idle, so the next tap starts the
		// video again.
		kanguanggaodetail_vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				video_flag.setText("重新播放");
			}
		});
		
		kanguanggaodetail_vv.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the VideoView's own handling
                // still shows the MediaController.
                return false;
            }
		    
		});
	}
	
	 /*弹出对话框提示未登录用户没有提成*/
    protected boolean showNoLoginTip() {             
        // A new builder replaces the field on every call, so each call shows a fresh dialog.
        builder = new AlertDialog.Builder(mcontext);
        builder.setIcon(R.drawable.tips);
        builder.setTitle("温馨提示");
        builder.setMessage("未登录用户将无法获取收益,是否去登录?");
        
        builder.setNegativeButton(" 取消 ", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel goes back into the same toggle, so an idle label starts playback and "暂停"
                // pauses it.
                isToLogin=false;
                playMedia();
            }

          });
        
        builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener(){
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isToLogin=true;
                Intent intent=new Intent(mcontext,KanGuangGaoDetailActivity.class);
                startActivity(intent);
            }

          });
        
     
        AlertDialog dialog = builder.create();
        dialog.show();
        
        return isToLogin;
    }
    
	/**
	 * 
	 * 权限:public
	 * 功能:播放视频文件
	 */
	public void playMedia(){
		// The label text is the play state: a label starting with "开" (start or 开始播放) or "重"
		// (重新播放, after completion: start plays it again from the beginning) means idle, and
		// "暂" (暂停) means playing.
		if(video_flag.getText().toString().startsWith("开")||video_flag.getText().toString().startsWith("重")){
			video_flag.setText("暂停");
			kanguanggaodetail_vv.start();
			// VideoView reports the duration in milliseconds, and that one value sets both the
			// total-time label and the progress bar's maximum.
			video_time.setText(TimeUtils.getTimeBySecond(kanguanggaodetail_vv.getDuration()));
			video_progress.setMax(kanguanggaodetail_vv.getDuration());
			isPlaying=true;
		}else if(video_flag.getText().toString().startsWith("暂")){
			video_flag.setText("开始播放");
			kanguanggaodetail_vv.pause();
			isPlaying=false;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The video is paused whenever the screen leaves the foreground, and the label is reset so
		// that on return playback waits for a tap.
		video_flag.setText("开始播放");
		kanguanggaodetail_vv.pause();
		isPlaying=false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	
}
