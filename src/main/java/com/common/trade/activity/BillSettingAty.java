/*
 * Edits invoice settings. It pre-fills from the launching Intent's BillType, BillTitle and
 * BillContent extras, and when the back button is pressed it returns the same three keys through
 * setResult. The title must be non-blank; otherwise a toast appears and the screen stays open. The
 * caller puts its current values in and reads the updated ones in its onActivityResult.
 */
package com.common.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.common.bean.UIContext;
import com.common.config.Activity.ActivityConst;
import com.common.trade.R;
import com.common.view.BaseActivity;

public class BillSettingAty extends BaseActivity
{
    private EditText mEdtBillTitle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content;
        // moving this later throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UIContext.getCurLayoutID(R.layout.trade_bill_info));
        setupView();
    }
    
    private void setupView()
    {
        setTitle("发票信息");
        // The activity itself is the listener; onClick below acts only on btn_back.
        findViewById(R.id.btn_back).setOnClickListener(this);
        mEdtBillTitle = (EditText) findViewById(R.id.et_bill_title);
        Intent intent = getIntent();
        String tmpStr;
        if (intent != null)
        {
            tmpStr = intent.getStringExtra("BillType");
            // Only an exact match with the second type string checks typeB. A missing or different
            // value leaves the layout's default check state.
            if (tmpStr != null && tmpStr.compareTo("电子发票") == 0)
            {
                ((RadioButton) findViewById(R.id.rb_bill_typeB)).setChecked(true);
            }
            tmpStr = intent.getStringExtra("BillTitle");
            if (tmpStr != null)
            {
                mEdtBillTitle.setText(tmpStr);
            }
            tmpStr = intent.getStringExtra("BillContent");
            // Exact comparisons against four labels. An unknown or missing value leaves every
            // content button as the layout defines it.
            if (tmpStr != null && tmpStr.compareTo("明细") == 0)
            {
                ((RadioButton) findViewById(R.id.rb_bill_contentA)).setChecked(true);
            }
            else if (tmpStr != null && tmpStr.compareTo("耗材") == 0)
            {
                ((RadioButton) findViewById(R.id.rb_bill_contentB)).setChecked(true);
            }
            else if (tmpStr != null && tmpStr.compareTo("办公用品") == 0)
            {
                ((RadioButton) findViewById(R.id.rb_bill_contentC)).setChecked(true);
            }
            else if (tmpStr != null && tmpStr.compareTo("劳保用品") == 0)
            {
                ((RadioButton) findViewById(R.id.rb_bill_contentD)).setChecked(true);
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // BaseActivity's click handling runs first, for every view.
        super.onClick(v);
        if (v.getId() == R.id.btn_back)
        {
            // Finishes only when saving succeeded, so a blank title keeps the screen open.
            if (saveBillInfo())
            {
                finish();
            }
        }
    }
    
    /**
     * Trims the title. If it is empty, it shows a toast and returns false without setting any
     * result. Otherwise it puts BillTitle, then BillType: paper when typeA is checked, else
     * electronic. BillContent comes from the label of a checked content button.
     */
    private boolean saveBillInfo()
    {
        boolean bResultOK = false;
        Intent data = new Intent();
        String tmpStr = mEdtBillTitle.getText().toString().trim();
        if ("".equals(tmpStr))
        {
            Toast.makeText(this, "发票抬头不允许为空！", Toast.LENGTH_SHORT).show();
        }
        else
        {
            bResultOK = true;
            data.putExtra("BillTitle", tmpStr);
            RadioButton rBtn = (RadioButton) findViewById(R.id.rb_bill_typeA);
            // Whenever typeA is unchecked the value is electronic, whatever typeB shows.
            if (rBtn.isChecked())
            {
                data.putExtra("BillType", "纸质发票");
            }
            else
            {
                data.putExtra("BillType", "电子发票");
            }
            
            // Each content button is checked in turn. If several are checked the last one wins,
            // since putExtra overwrites; if none is, no BillContent extra is sent. Labels must
            // match the strings setupView compares for values to survive a round trip.
            rBtn = (RadioButton) findViewById(R.id.rb_bill_contentA);
            if (rBtn.isChecked())
            {
                data.putExtra("BillContent", rBtn.getText());
            }
            rBtn = (RadioButton) findViewById(R.id.rb_bill_contentB);
            if (rBtn.isChecked())
            {
                data.putExtra("BillContent", rBtn.getText());
            }
            rBtn = (RadioButton) findViewById(R.id.rb_bill_contentC);
            if (rBtn.isChecked())
            {
                data.putExtra("BillContent", rBtn.getText());
            }
            rBtn = (RadioButton) findViewById(R.id.rb_bill_contentD);
            if (rBtn.isChecked())
            {
                data.putExtra("BillContent", rBtn.getText());
            }
            setResult(ActivityConst.RESULT_OK, data);
        }
        return bResultOK;
    }
}
