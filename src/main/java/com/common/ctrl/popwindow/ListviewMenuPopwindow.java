/*
 * Shows menu entries as a vertical list of text rows in a full-width popup with a cancel row, and
 * reports the chosen entry's key to a listener. The constructor rejects a null or empty list.
 * onCreate must run before any other call, because it inflates the layout, creates the popup and
 * builds the rows. Each row's view id encodes its index; the shared click listener dismisses the
 * popup and decodes that id to look up the entry.
 */
package com.common.ctrl.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.common.R;

import java.security.InvalidParameterException;
import java.util.List;

public class ListviewMenuPopwindow {
	/**
	 * The base for row ids: row i gets the id Menu_Item_Start_ID + i.
	 */
	private final int Menu_Item_Start_ID = 2000;
	private Context mContext;
	private View mView;
	private PopupWindow mPopupWindow;
	private onPopMenuClick mOnPopMenuClick;
	private List<PopMenuInfo> mPopMenuInfos;

	public ListviewMenuPopwindow(Context context, List<PopMenuInfo> menuInfos) {
		mContext = context;
		mPopMenuInfos = menuInfos;
		if (mPopMenuInfos == null || mPopMenuInfos.size() == 0) throw new InvalidParameterException("menu infos can't be null!");
	}

	@SuppressLint({ "NewApi", "InflateParams" }) public void onCreate() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.common_menu, null);// 加载菜单布局
		// 200 on the 0 to 255 scale is converted to the 0 to 1 float that View.setAlpha takes,
		// about 0.78.
		mView.setAlpha(200 / 255.0f);
		mPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 创建一个PopuWidow对象
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.menu_animation_down_up);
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
		LinearLayout menuContainer = (LinearLayout) mPopupWindow
				.getContentView().findViewById(R.id.ll_menu_container);
		// Each pass appends one text row and a 2-pixel separator below it, so calling setPopView
		// again adds a second copy of every row.
		for (int i = 0; i < mPopMenuInfos.size(); i++) {
			TextView tv = new TextView(mContext);
			tv.setId(Menu_Item_Start_ID + i);
			tv.setText(mPopMenuInfos.get(i).getName());
			tv.setTextSize(22.0f);
			tv.setTextColor(0xff84c9ed);
			tv.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 10, 12, 10);
			tv.setLayoutParams(params);
			menuContainer.addView(tv);
			tv.setOnClickListener(new ViewClickListener());
			TextView tvSep = new TextView(mContext);
			tvSep.setHeight(2);
			tvSep.setBackgroundColor(0xffdfdfdf);
			menuContainer.addView(tvSep);
		}
		

		mView.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
			});
	}

	public void setOnPopMenuClick(onPopMenuClick onMenuClick) {
		this.mOnPopMenuClick = onMenuClick;
	}

	private final class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			if (mOnPopMenuClick!=null) {
				// Subtracting the base gives back the index: a tap on id 2002 yields position 2
				// and the third entry's key.
				mOnPopMenuClick.onPopMenuItemClick(v, v.getId()-Menu_Item_Start_ID, mPopMenuInfos.get(v.getId()-Menu_Item_Start_ID).getKey());
			}
		}
		
	}

	public interface onPopMenuClick {
		public void onPopMenuItemClick(View v, int position, Object key);
	}
}
