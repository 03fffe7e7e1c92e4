/*
 * Abstract list-management activity built on Img2BaseActivity, with the same load, select and
 * delete flow as MgrActivity: onCreate inflates the layout, binds the add, delete and select-all
 * controls, builds MyAdaper, starts loading through selectAllData, then applies the add menu's
 * visibility and calls onInitActivity. In onClick, iv_img1 runs the onAddBtn hook, and each
 * iv_img2 click switches the checkbox mode on or off instead of separate edit and cancel views.
 * Row mCheck flags feed calcSelectNum, whose count gates deletion through deleteData, and
 * getListItem gives bounds-checked access to the loaded rows.
 */
package com.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.ctrl.adapter.MySimpleAdaper;
import com.common.ctrl.pulltorefresh.PullToRefreshListView;
import com.common.http.HttpListener;
import com.common.http.model.GsonObjModel;
import com.common.model.ModelBase;
import com.common.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * filename   : MgrActivity2Img.java
 * function   : 跟MgrActivity的不同在于他用了 Img2BaseActivity而非 baseActivity
 */
public abstract class MgrActivity2Img<T extends ModelBase> extends Img2BaseActivity implements View.OnClickListener {
    protected TextView mAddTitleTextView;
    protected RelativeLayout mMenuAdd;
    protected Button mBtnDelete;
    protected CheckBox mSelectAllCheckBox;
    protected PullToRefreshListView mListView;
    protected Context mContext;
    protected HttpListener<GsonObjModel<List<T>>> mSelHttpListener;
    protected MyAdaper<T> mAdapter;

    /*
     * resource             default exist：R.layout.common_mgr_list
     */
    public MgrActivity2Img(int resource, int itemResource, boolean isShowAddBtn, OptTypeEnum optDelTypeEnum) {
        // Just records the settings; onCreate later inflates resource and the adapter uses
        // itemResource for each row.
        mResource = resource;
        mItemResource = itemResource;
        mIsShowAddBtn = isShowAddBtn;
        mOptTypeEnum = optDelTypeEnum;
    }

    /*
     * use R.layout.common_mgr_list
     */
    public MgrActivity2Img(int itemResource, boolean isShowAddBtn, OptTypeEnum optDelTypeEnum) {
        // Uses R.layout.common_mgr_list, which has to provide lsv_common because initList casts
        // and uses that view unchecked.
        mIsShowAddBtn = isShowAddBtn;
        mResource = R.layout.common_mgr_list; // 见格式规定
        mItemResource = itemResource;
        mOptTypeEnum = optDelTypeEnum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

        setContentView(mResource);

        // Binds the views and builds the adapter first, so the add-menu visibility and
        // onInitActivity both find them ready.
        initActivity();

        // 格式规定
        if (mMenuAdd != null) {
            mMenuAdd.setVisibility(mIsShowAddBtn ? View.VISIBLE : View.GONE);
        }
        onInitActivity();
    }

    // 获取、配置页面上用到的所有控件
    private void initActivity() {
        // 格式规定
        mAddTitleTextView = (TextView) findViewById(R.id.tv_addtitle);
        // Add menu, delete button and select-all box are each null-checked before this activity
        // becomes their click listener, so a layout may omit them.
        mMenuAdd = (RelativeLayout) findViewById(R.id.rela_addmenu);
        if (mMenuAdd != null) {
            mMenuAdd.setOnClickListener(this);
        }

        // 格式规定
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        if (mBtnDelete != null) {
            mBtnDelete.setOnClickListener(this);
        }
        mSelectAllCheckBox = (CheckBox) findViewById(R.id.ckb_selectAll);
        if (mSelectAllCheckBox != null) {
            mSelectAllCheckBox.setOnClickListener(this);
        }

        // 列表框，基础配置
        initList();

    }

    /**
     * Creates the adapter on lsv_common and loads rows; in DB mode the rows come back from
     * selectAllData(null), otherwise they reach the list only through mSelHttpListener.
     */
    public void initList() {
        // 列表框
        mListView = (PullToRefreshListView) findViewById(R.id.lsv_common);
        mContext = this;
        mAdapter = new MyAdaper<T>(mContext, mItemResource);
        mListView.setAdapter(mAdapter);

        // 查询变量 - http
        mSelHttpListener = new HttpListener<GsonObjModel<List<T>>>() {

            // Page 1 replaces the rows with response.resultCode via refreshDataSource; any later
            // page is appended and the list notified here.
            @Override
            public void parserSuccess(GsonObjModel<List<T>> response, String result) {

                if (mCurPageNum == 1) {
                    mAdapter.refreshDataSource(response.resultCode);
                } else {
                    mAdapter.mListData.addAll(response.resultCode);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        selectAllData(mSelHttpListener);

        // 数据库这里程序直接可以执行成功，因为都是本地的，只要程序没有异常了，就返回一个成功码
        // http，需要程序员自己在 parserSuccess 确定是否成功，并把正确的数据显示出来
        if (mOptTypeEnum == OptTypeEnum.OptType_Delete_DB) {
            // Synchronous result, with the same rule: page 1 replaces, later pages append.
            if (mCurPageNum == 1) {
                mAdapter.refreshDataSource(selectAllData(null));
            } else {
                mAdapter.mListData.addAll(selectAllData(null));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // 这里并没有真实地将显示数据加载出来，在  parserSuccess 事件中
            selectAllData(mSelHttpListener);
        }

    }

    /**
     * Subclass hook run at the end of onCreate, once the list and adapter exist.
     */
    public void onInitActivity() {

    }

    private boolean mIsShowAddBtn;
    private OptTypeEnum mOptTypeEnum;
    private int mResource;
    private int mItemResource;
    /**
     * Read by the delete branch without recounting, so calcSelectNum must follow any mCheck
     * change.
     */
    private int mSelectItem = 0; // 以选中需要删除的条数
    /**
     * Memory of the last all-rows flip made through ckb_common_select, not tied to the select-all
     * box.
     */
    private boolean mIsSelectAll = false; // 全选标记

    /**
     * Kept for subclasses; not read in this class.
     */
    protected int mCurPageSize = 20;
    /**
     * 1 means the next load replaces the rows; other values append.
     */
    protected int mCurPageNum = 1;

    /**
     * Recounts checked rows into mSelectItem and shows the count on the delete button, for example
     * 2 checked rows give 删除(2) and none give 删除; mBtnDelete must exist in the layout.
     */
    private int calcSelectNum() {
        // 计算在选择模式下的选中数量
        mSelectItem = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            T obj = mAdapter.mListData.get(i);
            if (obj.mCheck) {
                mSelectItem++;
            }
        }
        String strText = "删除";
        if (mSelectItem > 0) {
            strText += "(" + mSelectItem + ")";
        }
        mBtnDelete.setText(strText);
        return mSelectItem;
    }

    /**
     * Runs the base handler first, then acts on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v); // 调ide的基类的事件

        // 格式规定--------------------------------------------
        if (v.getId() == R.id.iv_img1) {
            // 点阿+按钮
            onAddBtn(); // 代码复用，医官子类去配置自己的过程
        } else if (v.getId() == R.id.iv_img2) {
            // 切换选择模式
            // 1 如果没有进入选择模式，则进入
            if (!mAdapter.getIsShowCheckBox()) {
                // Not in checkbox mode yet: show the row checkboxes, the select-all box and the
                // delete button, then redraw.
                mAdapter.setIsShowCheckBox(true);
                mSelectAllCheckBox.setVisibility(View.VISIBLE);
                mBtnDelete.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                // 2 如果已经进入选择模式，则退出
                mAdapter.setIsShowCheckBox(false);
                // Already in checkbox mode: hide them again; rows keep their mCheck values for the
                // next time.
                mSelectAllCheckBox.setVisibility(View.GONE);
                mBtnDelete.setVisibility(View.INVISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (v.getId() == R.id.ckb_selectAll) {
                // 点阿 CHECKIT的全选
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    // Each row copies the select-all box's new checked state, so repeated clicks
                    // alternate between all checked and none.
                    T obj = mAdapter.mListData.get(i);
                    obj.mCheck = ((CheckBox) v).isChecked();
                }
                if (((CheckBox) v).isChecked()) {
                    ((CheckBox) v).setText("全 选");
                } else {
                    ((CheckBox) v).setText("全 不 选");
                }
                calcSelectNum(); // 选多个时，点阿全选不触发 onCheck
                mAdapter.notifyDataSetChanged();
                return;
            } else if (v.getId() == R.id.ckb_common_select) {
                // 点阿 CHECKIT的点选事件
                if (mIsSelectAll) {
                    // Uses mIsSelectAll rather than the clicked box, so successive clicks
                    // alternate between unchecking and checking every row.
                    for (int i = 0; i < mAdapter.mListData.size(); i++) {
                        T obj = mAdapter.mListData.get(i);
                        obj.mCheck = false;
                    }
                    mIsSelectAll = false;
                } else {
                    for (int i = 0; i < mAdapter.mListData.size(); i++) {
                        T obj = mAdapter.mListData.get(i);
                        obj.mCheck = true;
                    }
                    mIsSelectAll = true;
                }
                calcSelectNum();
                mAdapter.notifyDataSetChanged();
            } else if (v.getId() == R.id.btn_delete) {
                // 点按删除按钮
                if (mSelectItem <= 0) {
                    // Zero selected rows stops here with a toast instead of a confirmation dialog.
                    DlgUtil.showToastMessage(mContext, "你还未选中删除记录，请选择！");
                } else {
                    // The listener given to DlgUtil.showYesNoDlg performs the deletion;
                    // OptType_Delete_DB deletes locally, any other mode over HTTP.
                    DlgUtil.showYesNoDlg(mContext, "你确定要删除选中的记录吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOptTypeEnum == OptTypeEnum.OptType_Delete_DB) {
                                // 本地删除
                                dbDelData();
                            } else {
                                // HTTP删除
                                httpDelData();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Hands deleteData the complete list with errInfo; a true result removes the checked rows from
     * the adapter and recounts, false shows errInfo and changes nothing.
     */
    private void dbDelData() {
        StringBuilder errInfo = new StringBuilder();
        // 本地删除
        if (deleteData(mAdapter.mListData, errInfo, null)) {
            // 先刷阿删除的会，要注意从后往前刷除，否则数组越界
            for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
                // Removal runs from the end so earlier removals cannot shift rows not yet checked:
                // forward over two checked rows would remove the first, slide the second to index
                // 0 and skip it.
                T obj = mAdapter.mListData.get(i);
                if (obj.mCheck) {
                    mAdapter.mListData.remove(i);
                }
            }
            mAdapter.notifyDataSetChanged();
            // 重新计算checkbox
            calcSelectNum();
        } else {
            DlgUtil.showToastMessage(mContext, "删除数据时失败，原因如下：" + errInfo);
        }
    }

    /**
     * The return value of deleteData is ignored here; rows leave the list only inside
     * parserSuccess when response.code equals "10000", and any other code shows response.message.
     */
    private void httpDelData() {
        StringBuilder errInfo = new StringBuilder();
        HttpListener<GsonObjModel<String>> httpListener = new HttpListener<GsonObjModel<String>>() {
            @Override
            public void parserSuccess(GsonObjModel<String> response, String result) {
                if (response.code.compareTo("10000") == 0) {
                    // 先刷阿删除的会，要注意从后往前刷除，否则数组越界
                    for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
                        T obj = mAdapter.mListData.get(i);
                        if (obj.mCheck) {
                            mAdapter.mListData.remove(i);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // 重新计算checkbox
                    calcSelectNum();
                } else {
                    DlgUtil.showToastMessage(mContext, "删除数据时失败，原因如下：" + response.message);
                }
            }
        };
        deleteData(mAdapter.mListData, errInfo, httpListener);
    }

    //---------------------------------------------------
    // 扩招函数列表
    //---------------------------------------------------
    //
    public abstract boolean setViewVal(View v, Object bean, int position); // 子类实现对列表控件的赋值！

    /**
     * Does nothing unless overridden; triggered by iv_img1 in onClick.
     */
    public void onAddBtn() {// 子类根据实际使用情况自定义实现点阿加号后的事件。

    }

    /**
     * DB mode: called with null and must return the rows; HTTP mode: called with mSelHttpListener
     * and must report the rows through it.
     */
    public abstract List<T> selectAllData(HttpListener<GsonObjModel<List<T>>> httpListener);

    /**
     * Gets every row, with mCheck marking which ones to delete; DB mode relies on the boolean
     * result and errInfo, HTTP mode on httpListener.
     */
    public abstract boolean deleteData(List<T> dataSourceList, StringBuilder errInfo,
                                       HttpListener<GsonObjModel<String>> httpListener);

    /**
     * Returns null instead of throwing when the adapter or its list is missing or position is not
     * below the row count.
     */
    public T getListItem(int position) {
        if (mAdapter != null && mAdapter.mListData != null && mAdapter.mListData.size() > position) {
            return mAdapter.mListData.get(position);
        }
        return null;
    }

    // 适配器
    class MyAdaper<T extends ModelBase> extends MySimpleAdaper<T> {

        /**
         * Replaces mListData with an empty ArrayList so counting and iteration work before any
         * rows load.
         */
        public MyAdaper(Context context, int resource) {
            super(context, resource);
            mListData = new ArrayList<T>();
        }

        /**
         * For the row checkbox, visibility follows checkbox mode, the checked state comes from
         * bean.mCheck and a fresh listener binds it to this bean, which keeps reused row views
         * correct; every view then goes to setViewVal for the subclass's binding.
         */
        @Override
        public boolean setViewValue(View v, final T bean, final int position) {
            if (v.getId() == R.id.ckb_common_select) {
                final CheckBox checkBox = (CheckBox) v;
                checkBox.setVisibility(getIsShowCheckBox() ? View.VISIBLE : View.GONE);
                checkBox.setChecked(bean.mCheck);
                checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores the box's new state on the bean and refreshes the delete count;
                        // the box already shows the change, so no redraw follows.
                        bean.mCheck = checkBox.isChecked();
                        // 重新计算checkbox
                        calcSelectNum();
                    }
                });
            }
            return setViewVal(v, bean, position);
        }
    }
}
