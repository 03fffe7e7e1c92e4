/*
 * Base screen for adding or editing one Serializable record, chosen by an OptTypeEnum mode.
 * onCreate inflates the layout, collects every leaf view of the window and, in update modes, fills
 * each view from the object passed in the intent. A click on the edit button copies each leaf view
 * back into mT and calls saveData. Database modes report the outcome at once, while HTTP modes
 * report through mHttpListener once the server answers. On success, mT is returned under
 * NEW_OBJECT_NAME with ResultVal_Success and the screen finishes.
 */
package com.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.common.R;
import com.common.http.HttpListener;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AddOrUpdateActivity<T extends Serializable> extends BaseActivity implements View.OnClickListener {
    protected HttpListener<GsonObjModel<String>> mHttpListener;
    /**
     * Starts as the constructor's value; an Opt_Type intent extra replaces it in initActivity, and
     * it picks the save branch in onClick and in the HTTP listener.
     */
    protected OptTypeEnum mOptType;
    protected List<View> mChildViews;
    /**
     * Set from the Opt_Object extra only in the two update modes; it is the object passed to
     * setViewVal, getViewVal and saveData and sent back as the result.
     */
    protected T mT;
    protected Context mContext;
    protected int mResource;
    public static  final  String Opt_Type = "Opt_Type";
    public static  final  String Opt_Object = "Opt_Object";
    public static  final  int  ResultVal_Error = 0x0000;
    public static  final  int  ResultVal_Success = 0x0001;
    public static  final  String NEW_OBJECT_NAME = "New_Object";
    /**
     * 构造函数
     */
    public AddOrUpdateActivity(int resource){
        super();
        mOptType = OptTypeEnum.OptType_Unknown;
        mResource = resource;
    }
    public AddOrUpdateActivity(int resource,OptTypeEnum optType){
        super();
        mOptType = optType;
        mResource = resource;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // BaseActivity.setContentView places mResource inside its common title-bar layout, so the
        // edit and cancel buttons exist before initActivity scans the view tree.
        setContentView(mResource);
        // initActivity must run before the subclass hook so that mChildViews, mOptType and mT are
        // already set when onInitActivity runs.
        initActivity();
        onInitActivity();
    }

    private void initActivity(){
        mContext = this;
        //获取View视图数
        View view = getWindow().getDecorView();
        // The scan starts at the decor view, so title-bar widgets are included and also pass
        // through setViewVal and getViewVal.
        mChildViews = getAllChildViews(view);
        //获取传入的操作方式
        Intent intent = getIntent();
        // The cast assumes the extra holds an OptTypeEnum; without the extra, the constructor's
        // mode stays.
        if(intent!=null && intent.getSerializableExtra(Opt_Type)!=null)
            mOptType = (OptTypeEnum) intent.getSerializableExtra(Opt_Type);
        //如果是修改,则显示数据
        if(mOptType == OptTypeEnum.OptType_Update_DB || mOptType == OptTypeEnum.OptType_Update_Http ){
            mT = (T)intent.getSerializableExtra(Opt_Object);
            for(int i= 0; i < mChildViews.size(); i++){
                setViewVal(mChildViews.get(i),mT);
            }
        }
        mHttpListener = new HttpListener<GsonObjModel<String>>(){
            @Override
            public void parserSuccess(GsonObjModel<String> response, String result) {
                // Only the two HTTP modes react to a response, and a code of "10000" is treated as
                // success; any other code shows response.message in a toast and keeps the screen
                // open.
                if(mOptType == OptTypeEnum.OptType_Add_Http) {
                    if (response.code.equals("10000")) {
                        DlgUtil.showToastMessage(mContext,"恭喜你，添加数据成功！");
                        Intent intent = new Intent();
                        intent.putExtra(NEW_OBJECT_NAME, mT);
                        setResult(ResultVal_Success, intent);
                        finish();
                    } else {
                        DlgUtil.showToastMessage(mContext,"添加数据失败！可能原因是：" + response.message);
                    }
                }else if(mOptType == OptTypeEnum.OptType_Update_Http){
                    if (response.code.equals("10000")) {
                        DlgUtil.showToastMessage(mContext,"恭喜你，修改数据成功！");
                        Intent intent = new Intent();
                        intent.putExtra(NEW_OBJECT_NAME,mT);
                        setResult(ResultVal_Success,intent);
                        finish();
                    } else {
                        DlgUtil.showToastMessage(mContext,"修改数据失败！可能原因是：" + response.message);
                    }
                }
                }
        };
    }

    /**
     * 保存数据，optTypeEnum 指定添加或修改及其方式（数据库或HTTP）
     */
    public abstract boolean saveData(T data,OptTypeEnum optTypeEnum,StringBuffer errInfo);

    /**
     * Depth-first walk that keeps only non-ViewGroup views, in layout order, and leaves out the
     * groups themselves. For example, a LinearLayout holding a TextView and a FrameLayout that
     * wraps an EditText yields [TextView, EditText]. A view that is not a ViewGroup yields an
     * empty list.
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if(!(viewchild instanceof ViewGroup))
                    allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
            return allchildren;
        } else{
            return allchildren;
        }
    }

    /**
     * Does nothing by default; subclasses override it to show one field of data in the matching
     * view.
     */
    public void setViewVal(final View view,final T data){}
    /**
     * Return false to stop the save; the message written to strbError is shown as a toast.
     */
    public abstract boolean getViewVal(final View view,final T data, StringBuffer strbError);
    public void onInitActivity(){}

    /**
     *创建并处理HTTP请求
     *
     */
    public void buildHttpPost(String URL,RequestParams params,Context context){
        // Sends URL and params with this activity and mHttpListener, so the answer is handled by
        // the add or update branch in initActivity.
        new HttpPost<GsonObjModel<String>>(URL, params, this, mHttpListener) {
            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // BaseActivity.onClick finishes the screen when the back button is pressed.
        super.onClick(v);
        final StringBuffer strbError = new StringBuffer();
        if (v.getId() == R.id.tv_common_edit) {
            for(int i= 0; i < mChildViews.size(); i++){
                // The first view that fails stops the loop, so nothing is saved and the screen
                // stays open.
                if(!getViewVal(mChildViews.get(i),mT,strbError)){
                    DlgUtil.showToastMessage(mContext,strbError.toString());
                    return;
                }
            }
            if(mOptType == OptTypeEnum.OptType_Add_DB){
                if(saveData(mT,OptTypeEnum.OptType_Add_DB,strbError)){
                    DlgUtil.showToastMessage(mContext,"恭喜你，添加数据成功！");
                    Intent intent = new Intent();
                    intent.putExtra(NEW_OBJECT_NAME,mT);
                    setResult(ResultVal_Success,intent);
                    finish();
                }else{
                    DlgUtil.showToastMessage(mContext,"添加数据失败！可能原因是：" + strbError);
                }
            }else if(mOptType == OptTypeEnum.OptType_Add_Http) {
                // The return value is ignored here; the result arrives later through
                // mHttpListener.
                saveData(mT,OptTypeEnum.OptType_Add_Http,strbError);
            }else if(mOptType == OptTypeEnum.OptType_Update_DB) {
                if(saveData(mT,OptTypeEnum.OptType_Update_DB,strbError)){
                    DlgUtil.showToastMessage(mContext,"恭喜你，修改数据成功！");
                    Intent intent = new Intent();
                    intent.putExtra(NEW_OBJECT_NAME,mT);
                    setResult(ResultVal_Success,intent);
                    finish();
                }else{
                    DlgUtil.showToastMessage(mContext,"修改数据失败！可能原因是：" + strbError);
                }
            }else if(mOptType == OptTypeEnum.OptType_Update_Http) {
                saveData(mT,OptTypeEnum.OptType_Update_Http,strbError);
            }
        } else if (v.getId() == R.id.tv_common_cancel) {
            // Cancel returns no data, only the error result code.
            setResult(ResultVal_Error);
            finish();
        }
    }



}
