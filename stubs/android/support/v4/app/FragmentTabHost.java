// Stand-in for android.support.v4.app.FragmentTabHost (support library), which support-v4 r7 lacks:
// a TabHost that shows one Fragment per tab in a container, over r7's FragmentManager.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private OnTabChangeListener mOnTabChangeListener;
	private TabInfo mLastTab;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnTabChangedListener(this);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// TabHost needs a content for each tab; the fragment is shown in the container instead.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		super.addTab(tabSpec);
		// A TabHost that leaves the indicator outside the tab widget and selects no first tab (as
		// Robolectric's TabHost does) gets both done here.
		TabWidget widget = getTabWidget();
		if (widget.getTabCount() < mTabs.size()) {
			View indicator = getChildAt(getChildCount() - 1);
			removeView(indicator);
			indicator.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			widget.addView(indicator);
		}
		if (mLastTab == null)
			onTabChanged(tabSpec.getTag());
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId))
				newTab = tab;
		}
		if (newTab != null)
			getTabWidget().setCurrentTab(mTabs.indexOf(newTab));
		// The support library's FragmentTabHost switches fragments only while attached to a
		// window. This stub commits as soon as setup has given it a FragmentManager.
		if (newTab != null && newTab != mLastTab && mFragmentManager != null) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			if (mLastTab != null && mLastTab.fragment != null)
				ft.detach(mLastTab.fragment);
			if (newTab.fragment == null)
				newTab.fragment = mFragmentManager.findFragmentByTag(newTab.tag);
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
				ft.add(mContainerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
			mLastTab = newTab;
			ft.commit();
		}
		if (mOnTabChangeListener != null)
			mOnTabChangeListener.onTabChanged(tabId);
	}
}
