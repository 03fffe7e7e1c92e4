/*
 * Fragment showing a two-item grid (QR code and promotion) and a service phone number. The root
 * view is inflated once and kept; on later onCreateView calls it is taken out of its old parent
 * before being returned. Every onCreateView rebuilds the grid's lists and adapter and then
 * attaches the listeners, so the views must be found before the listeners are set. A grid tap
 * opens a screen chosen by position, and a phone tap asks for confirmation before calling.
 */
package com.common.myinfo.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.myinfo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分享
 */
public class MyShareFragment extends Fragment{
	private View mView;
	private TextView company_phone;
	private GridView other_gv;
	private Bitmap bitmap = null;
	private List<Integer> img_list = null;
	private List<String> str_list = null;
	private ImageView qrcode_iv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A View can have only one parent, so the cached view must be removed from its previous
		// container; otherwise attaching it again throws IllegalStateException.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_myshare, null);
		} else {
			ViewGroup viewGroup = (ViewGroup) mView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(mView);
			}
		}
		// initview creates new lists each time, so a repeated onCreateView does not add duplicate
		// grid entries.
		initview();
		initlistener();
		return mView;
	}

	private void initlistener() {
		other_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private Intent intent;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order items are added in initview: 0 is the QR code and 1
				// is the promotion; any other position is ignored.
				switch (position) {
				case 0:
					intent = new Intent(getActivity(), QRCodeActivity.class);
					startActivity(intent);
					break;
				case 1:
					// The register screen is opened by action string and is given the current
					// user's id as "type"; the call fails unless some activity declares that
					// action.
					intent = new Intent("com.common.login.RegisterActivity");
					intent.putExtra("type", LoginInfo.getMyID());
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		company_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shows the trimmed number, and "确定" dials that same text through
				// ACTION_CALL, which needs the CALL_PHONE permission. "取消" only closes the dialog.
				AlertDialog.Builder build=new AlertDialog.Builder(getActivity());
				build.setTitle("是否拨打服务电话?");
				build.setMessage(company_phone.getText().toString().trim());
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+company_phone.getText().toString().trim()));
						startActivity(intent);
					}
				});
				build.setNegativeButton("取消", null);
				build.create();
				build.show();
			}
		});
	}

	private void initview() {
		// img_list and str_list are parallel: index i holds an item's icon and its label, so
		// entries must be added in pairs.
		img_list = new ArrayList<>();
		str_list=new ArrayList<>();
		img_list.add(R.drawable.e);
		str_list.add("我的二维码");
		img_list.add(R.drawable.f);
		str_list.add("我的推广");
		other_gv = (GridView) mView.findViewById(R.id.other_gv);
		other_gv.setAdapter(new AdapterOfOther());
		company_phone = (TextView) mView.findViewById(R.id.company_phone);
	}

	/**
	 * The item count comes from img_list, and getView reads both lists at the same position.
	 */
	public class AdapterOfOther extends BaseAdapter {
		@Override
		public int getCount() {
			return img_list.size();
		}

		@Override
		public Object getItem(int position) {
			return img_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views carry their holder as a tag, so findViewById runs only when a view is
			// first inflated.
			viewHolder holder=null;
			if (convertView == null) {
				holder=new viewHolder();
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_other, null);
				holder.item_gv_image=(ImageView) convertView.findViewById(R.id.item_gv_image);
				holder.item_gv_title=(TextView) convertView.findViewById(R.id.item_gv_title);
				convertView.setTag(holder);
			}else{
				holder=(viewHolder) convertView.getTag();
			}
			holder.item_gv_image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.item_gv_image.setBackgroundResource(img_list.get(position));
			holder.item_gv_title.setText(str_list.get(position));
			return convertView;
		}
		class viewHolder{
			ImageView item_gv_image;
			TextView item_gv_title;
		}
	}
	
	
}
