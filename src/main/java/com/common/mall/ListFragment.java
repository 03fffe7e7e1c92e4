/*
 * Fragment that pages a product's comments into a ListView from the PRODUCT_COMMENT endpoint, ten
 * per request, and ends refreshes on the pull-to-refresh scroll view passed in by the host.
 * setNextPage moves to the next page and setFirstPage starts again from page one. Both go through
 * initData, whose success callback fills the adapter's commentList. mCurPage and mFinish keep the
 * paging position and the end-of-data state between calls.
 */
package com.common.mall;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.config.URL.UrlMgr;
import com.common.ctrl.pulltorefresh.PullToRefreshScrollView;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.adapter.ProductCommentAdapter;
import com.common.mall.model.ProductComment;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint({ "InflateParams", "NewApi" })
public class ListFragment extends Fragment {

	private ListView mListView;
	PullToRefreshScrollView mScrollView;
	private ProductCommentAdapter mCommentAdapter;
	// 1-based number of the page last requested; page 1 is the only page whose result replaces the
	// rows already shown.
	private int mCurPage = 1;
	private boolean mFinish = false;
	private String mID;

	// The system re-creates the fragment with this on restore; having no product it loads
	// nothing, and the host replaces it with one made from the reloaded product.
	public ListFragment() {
	}

	public ListFragment(String ID, PullToRefreshScrollView scrollView) {
		mID = ID;
		this.mScrollView = scrollView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mall_list_fragment, null);
		initView(view);

		if (mID != null)
			initData(mCurPage, 10);

		return view;
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.mall_lsv);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// The adapter is made before any request, so initData's callback has a commentList to
		// fill.
		mCommentAdapter = new ProductCommentAdapter(getActivity(), null);
		mListView.setAdapter(mCommentAdapter);
	}

	public void setNextPage() {
		// mFinish stays true once a short page arrives, so no later request is sent until a
		// pull-down reloads the first page.
		if (!mFinish) {
			mCurPage++;
			initData(mCurPage, 10);
		} else {
			mScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScrollView.onRefreshComplete();
				}
			}, 1000);
			DlgUtil.showToastMessage(getActivity(), "已经没有可以加载的更多数据了！");
		}
	}

	public void setFirstPage() {
		// Reset to page 1 so the first-page branch clears old rows, and let paging run again.
		mCurPage = 1;
		mFinish = false;
		initData(mCurPage, 10);
	}

	private void initData(final int pageNum, final int pageSize) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", mID);
		param.addBodyParameter("pageSize", String.valueOf(pageSize));
		param.addBodyParameter("pageNumber", String.valueOf(pageNum));
		// Id, page size and page number go as strings in the POST body; for example, the first
		// setNextPage after the initial load sends pageNumber 2 with pageSize 10.
		new HttpPost<GsonObjModel<List<ProductComment>>>(
				UrlMgr.getJsonUrlByName("PRODUCT_COMMENT"), param,
				getActivity()) {
			@Override
			public void onParseSuccess(GsonObjModel<List<ProductComment>> response,String result)	{
				// Ending the refresh first stops the indicator even when the fragment has lost its
				// activity and the list update below is skipped.
				mScrollView.onRefreshComplete();
				if (ListFragment.this == null || ListFragment.this.getActivity() == null) {
					return;
				}
					// An empty first page gets one placeholder row with id "0" saying there are no
					// reviews yet, so the list is not blank; the old rows are then cleared before
					// the new ones are added.
					if (pageNum == 1) {
						if (response.resultCode.size() == 0) {
							ProductComment placeholder = new ProductComment();
							placeholder.content = "本宝贝暂时还没有评价";
							placeholder.id = "0";
							response.resultCode.add(placeholder);
						}
						mCommentAdapter.commentList.clear();
					}
					// A short page marks the end of the data: 7 rows with pageSize 10 sets
					// mFinish. An empty first page holds one row after the placeholder is added,
					// so it also ends paging.
					if (response.resultCode.size() < pageSize)
						mFinish = true;
					mCommentAdapter.commentList.addAll(response.resultCode);
					mCommentAdapter.notifyDataSetChanged();
			}
		};
	}
}
