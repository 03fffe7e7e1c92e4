package com.common.ctrl.pulltorefresh.internal;

import android.view.View;

/**
 * Lets the pull-to-refresh wrapper route empty-view calls either through its own visibility
 * handling or straight to the adapter view.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls PullToRefreshBase's {link @setEmptyView(View)} method. This is need
     * to make sure that Visibility of the View is correct.
     * 
     * @param newEmptyView - View to try and set
     */
    public void setEmptyView(View newEmptyView);

    /**
     * Allows the EmptyView Visibility Management to be overridden. Calling this
     * version will mean that {link AdapterView#setEmptyView(View)} does normal
     * Adapter handling and just sets it.
     * 
     * @param newEmptyView - View to set
     */
    public void setEmptyViewInternal(View newEmptyView);
}
