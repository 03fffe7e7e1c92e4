/*
 * Interface through which outside code sets the texts, image and typeface that a pull-to-refresh
 * loading layout shows for its pull, release and refreshing states.
 */
package com.common.ctrl.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 *	加载进度条的接口，方便外部设置各个提示信息
 */
public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);
    
    public void setTextTypeface(Typeface tf);

}
