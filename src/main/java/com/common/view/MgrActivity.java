/*
 * Abstract base activity for a checkable list screen whose rows are ModelBase subclasses, loaded
 * and deleted either locally or over HTTP as set by the OptTypeEnum given to the constructor.
 * onCreate inflates the layout, initActivity binds the add, delete and select-all controls, and
 * initList builds MyAdaper and starts the first load; after that the add menu's visibility is
 * applied and the onInitActivity hook runs. Selection lives in each row's mCheck flag, and
 * calcSelectNum recounts it into mSelectItem, which gates the delete button. Subclasses supply row
 * binding through setViewVal and data access through selectAllData and deleteData.
 */
package com.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * filename   : MgrActivity.java
 * function   : 管理列表页面的基础类，支持数据库和http两种数据获取与删除方式
 */
public abstract class MgrActivity<T extends ModelBase> extends BaseActivity implements View.OnClickListener {
    protected TextView mAddTitleTextView;
    protected RelativeLayout mMenuAdd;
    protected Button mBtnDelete;
    protected CheckBox mSelectAllCheckBox;
    protected LinearLayout mLinDelete;
    protected PullToRefreshListView mListView;
    protected Context mContext;
    protected HttpListener<GsonObjModel<List<T>>> mSelHttpListener;
    protected MyAdaper<T> mAdapter;
    /**
     * Page size kept for subclasses' queries; nothing in this class reads it.
     */
    protected int mCurPageSize = 20;
    /**
     * A value of 1 makes a load replace the adapter's rows; any other value appends the loaded
     * rows after the existing ones.
     */
    protected int mCurPageNum = 1;
    protected ImageView mDelCutUp;

    /*
     * resource             default exist：R.layout.common_mgr_list
     */
    public MgrActivity(int resource, int itemResource, boolean isShowAddBtn, OptTypeEnum optDelTypeEnum) {
        mResource = resource;
        mItemResource = itemResource;
        mIsShowAddBtn = isShowAddBtn;
        mOptTypeEnum = optDelTypeEnum;
    }

    /*
     * use R.layout.common_mgr_list
     */
    public MgrActivity(int itemResource, boolean isShowAddBtn, OptTypeEnum optDelTypeEnum) {
        // Same as the four-argument constructor but fixed to R.layout.common_mgr_list, which must
        // contain at least lsv_common because initList uses that list without a null check.
        mIsShowAddBtn = isShowAddBtn;
        mResource = R.layout.common_mgr_list; // 见格式规定
        mItemResource = itemResource;
        mOptTypeEnum = optDelTypeEnum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

        setContentView(mResource);

        // Views and the adapter have to exist before the add-menu visibility is applied and before
        // the subclass hook, so onInitActivity can rely on mListView and mAdapter.
        initActivity();

        // 格式规定:子类配置相关
        if (mMenuAdd != null) {
            mMenuAdd.setVisibility(mIsShowAddBtn ? View.VISIBLE : View.GONE);
        }

        onInitActivity();
    }

    /**
     * Hook for subclasses, called last in onCreate after the list is built and the first load has
     * been started.
     */
    public void onInitActivity() {

    }

    public MyAdaper<T> getAdapter() {
        return mAdapter;
    }

    // 获取、配置页面上用到的所有控件
    private void initActivity() {
        // 格式规定
        mAddTitleTextView = (TextView) findViewById(R.id.tv_addtitle);
        // The add menu, delete button and select-all box are each null-checked before this
        // activity is wired as their click listener, so a layout may leave any of them out.
        mMenuAdd = (RelativeLayout) findViewById(R.id.rela_addmenu);
        if (mMenuAdd != null) {
            mMenuAdd.setOnClickListener(this);
        }

        // 格式规定
        mLinDelete = (LinearLayout) findViewById(R.id.rlt_delete);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        if (mBtnDelete != null) {
            mBtnDelete.setOnClickListener(this);
        }
        mSelectAllCheckBox = (CheckBox) findViewById(R.id.ckb_selectAll);
        if (mSelectAllCheckBox != null) {
            mSelectAllCheckBox.setOnClickListener(this);
        }
        mDelCutUp = (ImageView) findViewById(R.id.iv_cut_up);

        // 列表框
        initList();
    }

    /**
     * Builds the adapter and starts the first load. In DB mode selectAllData(null) must return the
     * rows directly; in every other mode its return value is ignored and the rows arrive later
     * through mSelHttpListener.
     */
    public void initList() {
        // 列表框
        mListView = (PullToRefreshListView) findViewById(R.id.lsv_common);
        mContext = this;
        mAdapter = new MyAdaper<T>(mContext, mItemResource);
        mListView.setAdapter(mAdapter);

        // 查询变量 - http
        mSelHttpListener = new HttpListener<GsonObjModel<List<T>>>() {

            // Uses response.resultCode as the row list: page 1 replaces the data through
            // refreshDataSource, later pages are appended and the list is notified here.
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

        // 数据库这里程序直接可以执行成功，因为都是本地的，只要程序没有异常了，就返回一个成功码
        // http，需要程序员自己在 parserSuccess 确定是否成功，并把正确的数据显示出来
        if (mOptTypeEnum == OptTypeEnum.OptType_Delete_DB) {
            // Same replace-or-append rule as the HTTP callback, applied to the synchronous result.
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

    private boolean mIsShowAddBtn;
    private OptTypeEnum mOptTypeEnum;
    private int mResource;
    private int mItemResource;
    /**
     * The delete button trusts this value instead of recounting, so every change to a row's mCheck
     * has to be followed by calcSelectNum.
     */
    private int mSelectItem = 0; // 以选中需要删除的条数
    /**
     * Flipped by ckb_common_select clicks in onClick and separate from the select-all box's own
     * checked state.
     */
    private boolean mIsSelectAll = false; // 全选标记

    /**
     * Counts checked rows up to getCount() into mSelectItem and puts the count into the delete
     * label: with 3 checked rows the button reads 删除(3), with none just 删除. Needs mBtnDelete to be
     * present in the layout.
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
     * Dispatches by view id after the base handler: the add menu calls onAddBtn, edit and cancel
     * switch checkbox mode, and the remaining branches change mCheck or delete.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v); // 调ide的基类的事件

        // 格式规定--------------------------------------------
        if (v.getId() == R.id.rela_addmenu) {
            // 点阿+按钮
            onAddBtn(); // 代码复用，医官子类去配置自己的过程
        } else {
            // Entering edit mode: the adapter's show-checkbox flag makes setViewValue display each
            // row's ckb_common_select on the redraw that notifyDataSetChanged triggers.
            if (v.getId() == R.id.tv_common_edit) {
                // 点阿编辑
                mEdit.setVisibility(View.INVISIBLE); // 隐藏编辑
                mCancel.setVisibility(View.VISIBLE); // 显示取消
                mAdapter.setIsShowCheckBox(true);
                mSelectAllCheckBox.setVisibility(View.VISIBLE);
                mBtnDelete.setVisibility(View.VISIBLE);
                if (mLinDelete != null) {
                    mLinDelete.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            } else if (v.getId() == R.id.tv_common_cancel) {
                // 点阿取消
                mEdit.setVisibility(View.VISIBLE); // 显示编辑
                // Leaving edit mode hides the checkboxes but leaves each row's mCheck as it was,
                // so entering again shows the earlier selection.
                mCancel.setVisibility(View.INVISIBLE); // 隐藏取消
                mAdapter.setIsShowCheckBox(false);
                mSelectAllCheckBox.setVisibility(View.GONE);
                mBtnDelete.setVisibility(View.INVISIBLE);
                if (mLinDelete != null) {
                    mLinDelete.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            } else if (v.getId() == R.id.ckb_selectAll) {
                // 点阿 CHECKIT的全选
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    // Every row takes the select-all box's new state, so two clicks first check
                    // and then uncheck all rows.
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
                    // Flips all rows together using mIsSelectAll as the record of the last flip,
                    // not the clicked box's state: the first click checks every row, the second
                    // unchecks them.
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
                    // With nothing selected only a toast is shown; no dialog opens and nothing is
                    // deleted.
                    DlgUtil.showToastMessage(mContext, "你还未选中删除记录，请选择！");
                } else {
                    // Deletion runs from the listener handed to DlgUtil.showYesNoDlg, so nothing
                    // is removed until the dialog invokes it; DB mode deletes locally and every
                    // other mode goes through HTTP.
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
     * Passes the whole row list, checked and unchecked, plus errInfo for a failure message. Only
     * when deleteData returns true are the checked rows dropped from the adapter; otherwise
     * errInfo's text is shown and the list is left as it was.
     */
    private void dbDelData() {
        StringBuilder errInfo = new StringBuilder();
        // 本地删除
        if (deleteData(mAdapter.mListData, errInfo, null)) {
            // 先刷阿删除的会，要注意从后往前刷除，否则数组越界
            for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
                // Walking backwards keeps the unvisited indices valid: with rows A and B both
                // checked, a forward walk removes A at 0, B shifts to 0 and the loop moves on to
                // 1, skipping B.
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
     * deleteData gets the HTTP listener and its return value is not used; the adapter changes only
     * when parserSuccess sees code "10000", and any other code shows response.message as the
     * reason.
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
     * Empty by default; onClick calls it when rela_addmenu is tapped.
     */
    public void onAddBtn() { // 子类根据实际使用情况自定义实现点阿加号后的事件。

    }

    /**
     * With a null listener, DB mode expects the rows as the return value; with mSelHttpListener
     * the rows have to be delivered through that listener's parserSuccess.
     */
    public abstract List<T> selectAllData(HttpListener<GsonObjModel<List<T>>> httpListener);

    /**
     * Receives the full row list, with mCheck marking the rows to remove. In DB mode the return
     * value and errInfo decide success; in HTTP mode the outcome comes only through httpListener.
     */
    public abstract boolean deleteData(List<T> dataSourceList, StringBuilder errInfo,
                                       HttpListener<GsonObjModel<String>> httpListener);

    // 适配器
    public class MyAdaper<T extends ModelBase> extends MySimpleAdaper<T> {

        /**
         * Starts with an empty ArrayList so getCount and the loops over mListData work before the
         * first load.
         */
        public MyAdaper(Context context, int resource) {
            super(context, resource);
            mListData = new ArrayList<T>();
        }

        /**
         * Each bind resets the row checkbox from bean.mCheck and replaces its click listener, so a
         * reused row view shows and updates the bean it currently holds. Every view, checkbox
         * included, then goes to the subclass's setViewVal, whose result is returned.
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
                        // Only the row's flag and the count change; no redraw is needed because
                        // the box already shows its new state.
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
