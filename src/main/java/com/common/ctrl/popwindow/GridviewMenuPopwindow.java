/*
 * Shows menu entries as a single-row grid in a popup and reports the chosen entry's key to a
 * listener. The constructor rejects a null or empty entry list. onCreate creates the popup, so it
 * must run before openPopWindow, closePopWindow or setPopView. setPopView finds the grid again by
 * its fixed id and binds it. A tapped cell first dismisses the popup, then passes the position and
 * that entry's key to the listener if one is set.
 */
package com.common.ctrl.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.common.R;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridviewMenuPopwindow {
	/**
	 * The id given to the created GridView, so that setPopView can find it again in the popup's
	 * content view.
	 */
	private final int GridView_ID = 1001;
	private Context mContext;
	private PopupWindow mPopupWindow;
	private onPopMenuClick mOnPopMenuClick;
	private List<PopMenuInfo> mPopMenuInfos;

	public GridviewMenuPopwindow(Context context, List<PopMenuInfo> menuInfos) {
		mContext = context;
		mPopMenuInfos = menuInfos;
		if (mPopMenuInfos == null || mPopMenuInfos.size() == 0) throw new InvalidParameterException("menu infos can't be null!");
	}

	public void onCreate() {
		View contentView = new GridView(mContext);
		contentView.setId(GridView_ID);
		mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.menu_animation_left2right);
		setPopView();
	}

	public void closePopWindow() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void openPopWindow(View v, int gravityType, int x, int y) {
		mPopupWindow.showAtLocation(v, gravityType, x, y);
	}

	public void setPopView() {
		GridView gridView = (GridView) mPopupWindow.getContentView().findViewById(GridView_ID);
		// One column per entry puts every entry on a single row. The constructor's check makes
		// this at least 1.
		gridView.setNumColumns(mPopMenuInfos.size());
		gridView.setAdapter(getAdapter());
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	public void setOnPopMenuClick(onPopMenuClick onMenuClick) {
		this.mOnPopMenuClick = onMenuClick;
	}

	private ListAdapter getAdapter() {
		// Each entry becomes a map. SimpleAdapter copies its image and name values into the cell's
		// imageView and textView, pairing the from and to arrays by order.
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mPopMenuInfos.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", mPopMenuInfos.get(i).getImage());
			item.put("name", mPopMenuInfos.get(i).getName());
			data.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, data,
				R.layout.common_menu_grid_item, new String[] { "image",
						"name" }, new int[] { R.id.imageView,
						R.id.textView });

		return simpleAdapter;
	}
	
	public interface onPopMenuClick{
		void onPopMenuItemClick(AdapterView<?> parent, View view, int position, Object key);
	}

	private final class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			if (mOnPopMenuClick!=null) {
				// The position indexes mPopMenuInfos directly, because the adapter rows were built
				// in the same order.
				mOnPopMenuClick.onPopMenuItemClick(parent, view, position, mPopMenuInfos.get(position).getKey());
			}
		}
		
	}
}
