/*
 * Runs an auto-advancing image banner on a ViewPager with a row of indicator dots. A constructor
 * looks up the pager and dot container, then initViewPager stores the ad list, builds the page
 * images and dots, hooks the page listener that highlights the current dot, and starts a
 * background thread that every 3.5 seconds posts the next page index to a Handler, which switches
 * pages on the thread that created it. The pager gets either the supplied adapter or a default
 * ADViewPagerAdapter over the built images. With zoom enabled, tapping a page opens a picture
 * viewer with every ad's pic.
 */
package com.common.ctrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.R;
import com.common.ctrl.adapter.ADViewPagerAdapter;
import com.common.ctrl.viewimage.PictureViewActivity;
import com.common.model.json.ADbarInfo;

import java.util.ArrayList;
import java.util.List;

/**功能描述：封装ViewPagerbar功能
 * */
public class ADViewPagerUtil {
	private Activity mActivity;
	private ViewPager mViewPager;
	/**
	 * Public and set by initViewPager; AddImgView and the click handler both read it, so it must
	 * hold the list before either runs.
	 */
	public List<ADbarInfo> mADinfos;
	private List<ImageView> mViews;
	private LinearLayout mLinearLayout;
	private List<ImageView> mDots;
	/**
	 * Advanced only by the timer thread; its value is sent as the message's what field.
	 */
	private int mCurrentPage=0;
	private Handler mHandler;
	private boolean mZoompic=false;
	/**
	 * Always the empty string here; it is only passed through to the default adapter.
	 */
	private String mtype="";
	private PagerAdapter mPagerAdapter;
	public ADViewPagerUtil(Activity activity, int viewpagerID, int linearLayoutID) {
        mActivity = activity;
        if(mActivity != null)
        {	
            mViewPager =(ViewPager)activity.findViewById(viewpagerID);
            mLinearLayout =(LinearLayout)activity.findViewById(linearLayoutID);
        }
    }
	
	 /**
	  * With an adapter given, initViewPager installs it instead of building ADViewPagerAdapter,
	  * though the image views and dots are still built.
	  */
	 public ADViewPagerUtil(Activity activity, int viewpagerID, int linearLayoutID,PagerAdapter padapter) {
	        mActivity = activity;
	        mPagerAdapter=padapter;
	        if(mActivity != null)
	        {	
	            mViewPager =(ViewPager)activity.findViewById(viewpagerID);
	            mLinearLayout =(LinearLayout)activity.findViewById(linearLayoutID);
	        }
	    }
	
	 /**
	  * The pager is taken as given; the dot container is looked up only when activity is non-null.
	  */
	 public ADViewPagerUtil(Activity activity, ViewPager viewpage, int linearLayoutID) {
	        mActivity = activity;
	        mViewPager =viewpage;
	        if(mActivity != null)
	        {	
	            mLinearLayout =(LinearLayout)activity.findViewById(linearLayoutID);
	        }
	 }
	
	 /**
	  * Sets the zoom flag before delegating, since AddImgView reads it to decide whether pages get
	  * click listeners.
	  */
	 public void initViewPager(List<ADbarInfo>  ADinfos,boolean zoompic) {
		 mZoompic=zoompic;
		 initViewPager(ADinfos);
	 }
	 
	 public void initViewPager(List<ADbarInfo> ADinfos) {
		 // A missing activity, pager or dot container makes the call a no-op: no list is stored,
		 // no dots are built and no timer starts.
		 if(mActivity == null||mViewPager==null||mLinearLayout==null)
		 {
			 return;
		 }
		 mADinfos=ADinfos;
		 // Builds one page image and one indicator dot per entry, so mViews, mDots and the dot
		 // row all have ADinfos.size() items.
		 AddImgView(ADinfos.size(),mZoompic);
		 //绑定回调事件
		 mViewPager.setOnPageChangeListener(new ADOnPageChangeListener());
		 // The Handler binds to the looper of the thread running initViewPager, so this must be
		 // called on the main thread for setCurrentItem to run there.
		 mHandler = new Handler(){
			 @Override
			 public void handleMessage(Message msg)
			 {
			 // msg.what carries the target page index chosen by the timer thread.
			 mViewPager.setCurrentItem(msg.what);//切换面面
			 super.handleMessage(msg);
			 }
		 };
		      //设置循环，切换面面
		 new Thread(new MyRunnable()).start();
		//设置适配器
		 if(mPagerAdapter==null)
		 {
            // The default adapter receives the image views built above together with the ad list.
            mViewPager.setAdapter(new ADViewPagerAdapter(mViews,mActivity,ADinfos,mtype));
		 }else{
			mViewPager.setAdapter(mPagerAdapter); 
		 }
	}
	
	public void AddImgView(int count,boolean zoompic)
	{
		mViews = new ArrayList<ImageView>();
	    mDots = new ArrayList<ImageView>();
	     
	    for (int i = 0; i < count; i++) {
	    	// Captured as a final copy so each click listener keeps its own page index.
	    	final int idx=i;
	    	ImageView ivBG = new ImageView(mActivity); 
	    	//得到选中的ADinfo父类控件 根据ADinfoal数据 就得到用户选中哪个ADinfo
	    	ivBG.setTag(mADinfos.get(idx).pic);
	    	LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.MATCH_PARENT);
	        ivBG.setScaleType(ImageView.ScaleType.FIT_XY);
	        ivBG.setLayoutParams(paramsImg);
	        //得到ViewPagerbar 主要的显示图片的控件
	        mViews.add(ivBG);
		    
	        ImageView iv = new ImageView(mActivity);
		    // Dot size and margins are raw pixel values, not dp.
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
		    params.setMargins(10, 0, 5, 0);
		    iv.setLayoutParams(params);
		    //imageViewLyt的小点 这些小点 根据ViewPagerbar的长度而来
		    mLinearLayout.addView(iv);
		    mDots.add(iv);
		    
		    if(zoompic)
		    {
			    ivBG.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v)
		            {
		                // OnItemClick builds its extra from the whole list; the index and pic
		                // passed here do not select a starting picture.
		                OnItemClick(idx, mADinfos.get(idx).pic, v);
		            }
		         });
		    }
		}
	}
	
	public void OnItemClick(int idx,String pic,View v) {  
		
    	 Intent intent =new Intent(mActivity, PictureViewActivity.class);
    	 // Copies every ad's pic in list order, so three ads give a three-element array whichever
    	 // page was tapped.
    	 String strings[]=new String[mADinfos.size()];
    	 for(int i=0;i<mADinfos.size();i++)
    	 {
    		 strings[i]=mADinfos.get(i).pic;
    	 }
    	 // Stored under the key "Pics" for the picture viewer to read.
    	 intent.putExtra("Pics", strings);
    	 mActivity.startActivity(intent); 
		 
	}
	
	/**
	 * Started once per initViewPager call; mHandler is assigned before the thread starts, so the
	 * first post finds it set.
	 */
	public class MyRunnable implements Runnable{
	     @Override
	     public void run()
	     {
	       // Runs until the activity is finished or destroyed (also when recreated), or the thread
	       // is interrupted.
	       while(!mActivity.isFinishing()&&!(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
	    		   &&mActivity.isDestroyed()))
	       {
		       try{
			        // The sleep comes before the first post, so no page switch is requested until
			        // 3.5 seconds after start.
			        Thread.sleep(3500);
			        mCurrentPage++;//当前面--->往后推一个面
			        // The reset happens only once the counter exceeds the size, so with three
			        // views the indices sent are 1, 2, 3, 0, 1 and so on.
			        if(mCurrentPage>mViews.size())//如果当前面超出了面面 则回归到第一的面显示
			        {
			          mCurrentPage=0;
			        }		
			        mHandler.sendEmptyMessage(mCurrentPage);//更新面面UI 必须借助Handler更新异步 要不 会出现安全异常
		        }catch(InterruptedException e){return;}
	        }	    
	      } 
	}
	/**
     * 当ViewPager中页面的状态发生改变时调用
     *  
     */
    public class ADOnPageChangeListener implements ViewPager.OnPageChangeListener{
         
        @Override
        public void onPageScrollStateChanged(int state) {
        }
 
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
 
        /**
         * 页面被选中时更新指示小点
         */
        @Override
        public void onPageSelected(int page) 
        {
        	// Gives the selected index the current-dot drawable and every other dot the plain one;
        	// dots have no drawable until the first selection.
        	for (int i = 0; i < mDots.size(); i++) 
        	{
        		if(page==i)
        		{
        			(mDots.get(i)).setImageResource(R.drawable.ic_page_now); 
				}
        		else
        		{
        			(mDots.get(i)).setImageResource(R.drawable.ic_page);
        		}
		    }
			 
        }              
   }
}
