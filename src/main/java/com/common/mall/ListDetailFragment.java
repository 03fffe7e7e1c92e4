/*
 * Fragment that shows a fixed list of product detail rows in a ListView through
 * ProductDetailAdapter, using the list handed in at construction. The paging callbacks fetch
 * nothing: setNextPage always reports that no more data exists, and setFirstPage just ends the
 * refresh on the shared pull-to-refresh scroll view.
 */
package com.common.mall;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.ctrl.pulltorefresh.PullToRefreshScrollView;
import com.common.mall.adapter.ProductDetailAdapter;
import com.common.mall.model.ProductContent;
import com.common.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "NewApi" })
public class ListDetailFragment extends Fragment {

	PullToRefreshScrollView mScrollView;
	private ListView mListView;
	private List<ProductContent.Detail> mDetails;

	// The system re-creates the fragment with this on restore; it shows no rows until the host
	// replaces it with one made from the reloaded product.
	public ListDetailFragment() {
		this(new ArrayList<ProductContent.Detail>(), null);
	}

	public ListDetailFragment(List<ProductContent.Detail> details,
			PullToRefreshScrollView scrollView) {
		mDetails = details;
		this.mScrollView = scrollView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mall_list_fragment, null);
		initView(view);

		return view;
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.mall_lsv);
		ProductDetailAdapter adapter = new ProductDetailAdapter(getActivity(),mDetails);
		mListView.setAdapter(adapter);
	}

	// The refresh indicator is closed after a one-second delay, while a toast says at once that
	// nothing more can be loaded.
	public void setNextPage() {
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.onRefreshComplete();
			}
		}, 1000);
		DlgUtil.showToastMessage(getActivity(), "已经没有可以加载的更多数据了！");
	}

	// There is nothing to reload, so the refresh is ended at once.
	public void setFirstPage() {
		mScrollView.onRefreshComplete();
	}
}
