/*
 * Maps a layout ID to the layout for the current skin, looked up through LayoutMgr keyed by
 * SkinType.
 */
package com.common.bean;

import com.common.config.Resource.LayoutMgr;

public class UIContext {
	public static int SkinType = 1;

	/* 页尺寸 */
	 public static int Pager_Size_Big = 3;
	 public static int Pager_Size_Normal = 1;

	 
	public static int getCurLayoutID(int ID){
		LayoutMgr lyMgr = LayoutMgr.getInstance(SkinType);
		return lyMgr.getLayoutByID(ID);
		
	}

}
