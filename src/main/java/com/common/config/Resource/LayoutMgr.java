/*
 * Maps a layout resource ID to a skin-specific replacement through one shared instance.
 * getInstance records the chosen skin type in a static field and builds the instance with four
 * empty per-skin maps on first use. getLayoutByID then reads the map of whichever skin was set
 * last.
 */
package com.common.config.Resource;

import java.util.HashMap;
import java.util.Map;

public class LayoutMgr {
	/** 默认皮肤 */
	public static final int SkinType_Default = 0;
	
	/** 皮肤一 */
	public static final int SkinType_Red = 1;
	
	/** 皮肤二 */
	public static final int SkinType_Black = 2;
	
	/** 皮肤三 */
	public static final int SkinType_White = 3;

	/** 皮肤四 */
	public static final int SkinType_Blue = 4;
	
	private Map<Integer, Integer> mRedMap;
	
	private Map<Integer, Integer> mBlackMap;
	
	private Map<Integer, Integer> mWhiteMap;
	
	private Map<Integer, Integer> mBlueMap;
	
	private static LayoutMgr instance = null;
	  
	private static int mSkinType = SkinType_Default;
	  
	private LayoutMgr() {
		mRedMap = new HashMap<Integer, Integer>();
		mBlackMap = new HashMap<Integer, Integer>();
		mWhiteMap = new HashMap<Integer, Integer>();
		mBlueMap = new HashMap<Integer, Integer>();
		initLayoutID();
	}
	  
	/**
	 * The skin is overwritten on every call, even when the instance already exists, so a later
	 * call changes the skin seen by every holder of the instance.
	 */
	public static LayoutMgr getInstance(int skinType) {
		mSkinType = skinType;
		if (instance == null) {
			instance = new LayoutMgr();
		}
		return instance;
	}
	 
	/**
	 * Returns the mapped ID for the current skin, or ID itself when the skin is default, is an
	 * unknown value such as 7, or has no entry for that ID.
	 */
	public  int getLayoutByID(int ID) {
		switch (mSkinType) {
			case SkinType_Red:
				if (mRedMap.containsKey(ID))
					ID = mRedMap.get(ID);
				break;
			case SkinType_Black:
				if (mBlackMap.containsKey(ID))
					ID = mBlackMap.get(ID);
				break;
			case SkinType_White:
				if (mWhiteMap.containsKey(ID))
					ID = mWhiteMap.get(ID);
				break;
			case SkinType_Blue:
				if (mBlueMap.containsKey(ID))
					ID = mBlueMap.get(ID);
				break;
			default:
				break;
		}
		return ID;
	}
	
	private void initLayoutID() {
		
	}
}
