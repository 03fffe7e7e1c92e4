package com.common.ctrl.popwindow;

/**
 * 弹出菜单的一项：key handed back on a tap, the name shown, and the picture (drawable id) shown in
 * the grid menu.
 */
public class PopMenuInfo {
	private Object mKey;
	private String mName;
	private int mImage;

	/**
	 * The key is stored and returned as given; image is a drawable id.
	 */
	public PopMenuInfo(Object key, String name, int image) {
		mKey = key;
		mName = name;
		mImage = image;
	}

	public Object getKey() {
		return mKey;
	}

	public String getName() {
		return mName;
	}

	public int getImage() {
		return mImage;
	}
}
