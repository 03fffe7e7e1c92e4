/*
 * Sets up Umeng social sharing for a chosen list of SHARE_MEDIA platforms and opens the share
 * panel. The constructor stores a title, text, picture URL and target URL. showShareDlg first runs
 * configPlatforms, which for each listed platform registers its handler and a share-content object
 * built from those fields. It then limits the panel to the listed platforms and opens it. All
 * setup goes through mController, which UMServiceFactory returns for the fixed DESCRIPTOR.
 */
package com.common.mall.umeng;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.GooglePlusShareContent;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.TwitterShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.controller.UMYXHandler;

import java.util.List;

public class UMengShare 
{
	private static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Obtained once, when the object is created, from the descriptor key; every configuration call
	 * in this class goes through it.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	
	private Activity mActivity;
	
	private String mTitle;
	private String mShareContent;
	private String mPicURL;
	private String mTargetURL;
	
	/**
	 * The values are only stored here; they are read when showShareDlg builds the share contents.
	 */
	public UMengShare(Activity thisActivity, String title, String shareContent, String picURL, String targetURL) 
	{
		super();
		mActivity = thisActivity;
		
		mTitle = title;
		mShareContent = shareContent;
		mPicURL = picURL;
		mTargetURL = targetURL;
	}
	
	/**
	 * platforms must not be null. Content is configured before the panel's platform set is fixed
	 * and the panel is opened, so every listed platform already has its content when the panel
	 * appears.
	 */
	public void showShareDlg(List<SHARE_MEDIA> platforms)
	{
		//配置分享平台参数
		configPlatforms(platforms);

		//设置分享面板上显示平台
		SHARE_MEDIA[] platform = new SHARE_MEDIA[platforms.size()];
		// toArray fills the exact-size array in list order, and that becomes the panel's platform
		// order; an empty list gives an empty panel set.
		mController.getConfig().setPlatforms(platforms.toArray(platform));

		// 是否只有已登录用户才能打开分享选择页: true只能已经登录的用户分享, false任何用户都可分享
		mController.openShare(mActivity, false);
	}
	
	private void configPlatforms(List<SHARE_MEDIA> platforms)
	{
		// This one image is used by the Sina, QQ, QZone, SMS, email, Google+ and Twitter contents;
		// Renren builds its own titled image further down.
		UMImage urlImage = new UMImage(mActivity, mPicURL);
		
		/**
		 * 新浪微博分享
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.SINA)) 
		{
			// 设置新浪SSO handler
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			// 设置新浪微博分享内容
			SinaShareContent sinaContent = new SinaShareContent(urlImage);
			// Sina content carries the text and image only, with no title or target URL.
			sinaContent.setShareContent(mShareContent);//设置分享内容
			// 设置sinaContent到controller
			mController.setShareMedia(sinaContent);
		}
		
		/**
		 * 腾讯微博分享
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.TENCENT)) 
		{
			// 设置腾讯微博SSO handler
			mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
			// 设置分享内容
			TencentWbShareContent tencent = new TencentWbShareContent();
			tencent.setShareContent(mShareContent);
			// 设置tencentWb到controller
			mController.setShareMedia(tencent);
		}
		
		/**
		 * 人人网平台sso授权, 对应的api类为RenrenShareContent
		 * 适用平台：人人网
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.RENREN)) 
		{
	        // 参数1为Context类型, 参数2为renren_id, 参数3为api_key, 参数4为secret_key
	        RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(mActivity,
	                "YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY",
	                "YOUR_RENREN_SECRET_KEY");
	        // Renren is given an SSO handler built from its app id, API key and secret key.
	        mController.getConfig().setSsoHandler(renrenSsoHandler);
	        
	        RenrenShareContent renrenShareContent = new RenrenShareContent();
	        // 设置分享文字
	        renrenShareContent.setShareContent(mShareContent);
	        // 设置一个含有UMImage类型的UMEntity
	        UMImage image = new UMImage(mActivity, mPicURL);
	        // 设置uentiry的标题
	        image.setTitle(mTitle);
	        // 设置人人网图标
	        image.setThumb(mPicURL);
			// The Renren image uses mPicURL both as the picture and as its thumbnail, and carries
			// mTitle as its title.
			renrenShareContent.setShareImage(image);
			// 设置应用网址
			renrenShareContent.setAppWebSite(mTargetURL);
			mController.setShareMedia(renrenShareContent);
		}
		
		/**
		 * weixin微信分享
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.WEIXIN)) 
		{
			// 添加微信平台
			addWXPlatform(mActivity);

			// 设置微信好友分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			// 设置分享文字
			weixinContent.setShareContent(mShareContent);
			// 设置title
			weixinContent.setTitle(mTitle);
			// 设置分享内容跳转URL
			weixinContent.setTargetUrl(mTargetURL);
			// The WeChat friend content has text, title and target URL but no image.
			mController.setShareMedia(weixinContent);
		}
		
		if(checkHasPlatforms(platforms, SHARE_MEDIA.WEIXIN_CIRCLE)) 
		{
			// 设置微信朋友圈分享内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(mShareContent);
			// 设置朋友圈title
			circleMedia.setTitle(mTitle);
			circleMedia.setTargetUrl(mTargetURL);
			mController.setShareMedia(circleMedia);
		}
		
		/**
		 * QQ分享
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.QQ)) 
		{
			// 添加QQ平台
			addQQQZonePlatform(mActivity);
			// QQ content is the fullest set: text, title, the shared image and the target URL.
			QQShareContent qqShareContent = new QQShareContent();
			// 设置分享文字
			qqShareContent.setShareContent(mShareContent);
			// 设置分享title
			qqShareContent.setTitle(mTitle);
			// 设置分享图片
			qqShareContent.setShareImage(urlImage);
			// 设置点击分享内容的跳转链接
			qqShareContent.setTargetUrl(mTargetURL);
			mController.setShareMedia(qqShareContent);
		}
		
		/**
		 * QQ空间分享
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.QZONE)) 
		{
	        QZoneShareContent qzone = new QZoneShareContent();
	        // 设置分享文字
	        qzone.setShareContent(mShareContent);
	        // 设置点击消息的跳转URL
	        qzone.setTargetUrl(mTargetURL);
	        // 设置分享内容的标题
	        qzone.setTitle(mTitle);
	        // 设置分享图片
	        qzone.setShareImage(urlImage);
	        mController.setShareMedia(qzone);
		}
		
		/**
		 * 易信中添加易信平台
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.YIXIN))
		{
			// context为当前要分享的activity
			addYXPlatform(mActivity);
		}
		
		/**
		 * 发送短信
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.SMS)) 
		{
			// 添加短信
			addSMS();
			// addSMS registers the SMS handler first, then the text and image are set as SMS
			// content.
			SmsShareContent sms = new SmsShareContent();
			sms.setShareContent(mShareContent);
			sms.setShareImage(urlImage);
			mController.setShareMedia(sms);
		}
		
		/**
		 * 发送邮件
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.EMAIL)) 
		{
			// 添加邮件
			addEmail();
			MailShareContent mail = new MailShareContent(urlImage);
			mail.setTitle(mTitle);
			mail.setShareContent(mShareContent);
			
			mController.setShareMedia(mail);
		}
		
		/**
		 * Google+ 分享
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.GOOGLEPLUS)) 
		{
			GooglePlusShareContent googlePlusShareContent = new GooglePlusShareContent();
			//设置分享内容
			googlePlusShareContent.setShareContent(mShareContent);
			//设置分享图片
			googlePlusShareContent.setShareMedia(urlImage);
			mController.setShareMedia(googlePlusShareContent);
		}
		
		/**
		 * Twitter 分享
		 */
		if(checkHasPlatforms(platforms, SHARE_MEDIA.TWITTER)) 
		{
			TwitterShareContent twitterShareContent = new TwitterShareContent();
			//设置分享内容
			twitterShareContent.setShareContent(mShareContent);
			//设置分享图片
			twitterShareContent.setShareMedia(urlImage);
			mController.setShareMedia(twitterShareContent);
		}
	}

	/**
	 * Linear scan comparing enum constants by identity; gives false for an empty list, and
	 * duplicates in the list make no difference.
	 */
	private Boolean checkHasPlatforms(List<SHARE_MEDIA> platforms, SHARE_MEDIA platform)
	{
		for(int i = 0; i < platforms.size(); i++)
		{
			if(platforms.get(i) == platform)
				return true;
		}
		return false;
	}
	
	
	/**
	 * A new SMS handler is created and registered on each call.
	 */
	private void addSMS() 
	{
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	private void addEmail() 
	{
		// 添加email
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
	}
    
    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform(Activity thisActivity) 
    {
        // 添加微信平台
        String  appId = "YOUR_WEIXIN_APP_ID";
        String  appSecret = "YOUR_WEIXIN_APP_SECRET";
        // Two handlers share the same app id and secret: the first serves WeChat friends, and the
        // second, with setToCircle(true), serves WeChat moments.
        UMWXHandler wxHandler = new UMWXHandler(thisActivity, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(thisActivity, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }
    
    /**
     * @功能描述 : 添加QQ和QQ空间平台支持
     */
    private void addQQQZonePlatform(Activity thisActivity) 
    {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(thisActivity, appId, appKey);
        // The QQ handler gets a fixed target URL of its own, apart from the mTargetURL that the QQ
        // content sets.
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(thisActivity, appId, appKey);
        // QZone is registered with the same app id and key as QQ.
        qZoneSsoHandler.addToSocialSDK();
    }
    
    /**
     * @功能描述 : 添加易信平台分享
     */
    private void addYXPlatform(Activity thisActivity) 
    {
        String appId = "YOUR_YIXIN_APP_ID";
        // 添加易信平台
        UMYXHandler yixinHandler = new UMYXHandler(thisActivity, appId);
        // The Yixin handler is set to show no loading dialog and gets the same fixed target URL as
        // the QQ handler.
        yixinHandler.enableLoadingDialog(false);
        yixinHandler.setTargetUrl("http://www.umeng.com");
        yixinHandler.addToSocialSDK();

        // 支持易信朋友圈
        UMYXHandler yxCircleHandler = new UMYXHandler(thisActivity, appId);
        // A second Yixin handler with the same app id, switched to the circle variant.
        yxCircleHandler.setToCircle(true);
        yxCircleHandler.addToSocialSDK();

    }
}
