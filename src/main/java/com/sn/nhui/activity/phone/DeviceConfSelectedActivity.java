/*
 * Lets the user view or change one device configuration value and returns it to the caller as an
 * activity result. initBundle reads the position, title, current value and a lookup key, and uses
 * that key to fetch the DevConfDetail held by IntentManager; removeKey drops the same entry.
 * initViewsWithoutTitleBar picks the screen by edit type: a typed field for input, a list of
 * options for select, or a read-only field otherwise. The confirm button validates according to
 * the same edit type and finishes with RESULT_OK, carrying the value, the detail's key and the
 * position.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.nh.gen.DevConfDetail;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHLinkageActionOptions;
import com.sn.nh.gen.NHLinkageActionRange;
import com.sn.nh.gen.NHLinkageEditType;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceConfSelectedAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceConfSelectedActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {
    DeviceConfSelectedAdapter mAdapter;
    List<NHLinkageActionOptions> mDatas;
    ListView mListView;
    View mListViewLayout;

    View mEditLayout;
    EditText mEditText;
    /**
     * Passed through IntentManager under mKey rather than inside the Intent; every view branch and
     * every validation branch below reads it, so it must already be loaded when the views are
     * built.
     */
    DevConfDetail devConfDetail;
    /**
     * Row index supplied by the caller and returned unchanged in the result, so the caller can
     * tell which entry was edited; it defaults to 0.
     */
    int position;
    String mName;
    String mValue;
    String mKey;

    @Override
    public void initBundle(Intent bundle) {
        position = bundle.getIntExtra(IntentKey.position.getKey(), 0);
        mName = bundle.getStringExtra(IntentKey.name.getKey());
        mValue = bundle.getStringExtra(IntentKey.value.getKey());
        // mKey is only the IntentManager lookup key, not the data itself; removeKey frees the
        // entry stored under it.
        mKey = bundle.getStringExtra(IntentKey.data.getKey());
        devConfDetail = (DevConfDetail) IntentManager.getInstance().getValue(mKey);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_device_conf_select;
    }

    @Override
    public void initUIData() {

    }


    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mEditText = (EditText) findViewById(R.id.edit);
        mEditLayout = findViewById(R.id.edit_layout);
        mListView = (ListView) findViewById(R.id.listView);
        mListViewLayout = findViewById(R.id.listView_layout);

        getTitleBar().setTitleTag(mName);
        getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail's key, not the displayed name, is returned as the id extra.
                String key = devConfDetail.getKey();
                String value = null;
                if(devConfDetail.getEditType() == NHLinkageEditType.input){
                    value =  mEditText.getText().toString();
                    if(StringUtils.isEmpty(value)){
                        showToastMsg(R.string.action_none_edit);
                        return;
                    }

                    // Only numeric types are parsed; string input is accepted once it is
                    // non-empty.
                    if(devConfDetail.getType() == NHCPValueType.floatType || devConfDetail.getType() == NHCPValueType.integer){
                        try {
                            float number, max, min;
                            // Float.valueOf throws on text like "abc", which lands in the outer
                            // catch: the field is cleared and the user is asked again. Integer
                            // types are parsed as float too, so "2.5" passes this step.
                            number = Float.valueOf(value);
                            // With no range set, any parseable number is accepted.
                            if (devConfDetail.getRange() == null) {

                            } else {
                                NHLinkageActionRange range = devConfDetail.getRange();
                                // If a bound fails to parse, the inner catch swallows the
                                // exception and the value is accepted without a range check.
                                try {
                                    max = Float.valueOf(range.getMax());
                                    min = Float.valueOf(range.getMin());
                                    // Both bounds are inclusive. With min 0 and max 100, "100" is
                                    // accepted, while "150" shows the range toast and keeps the
                                    // screen open.
                                    if (number > max || number < min) {
                                        showToastMsg(getString(R.string.input_range, "" + min, "" + max));
                                        return;
                                    }
                                } catch (Exception e) {

                                }
                            }
                        } catch (Exception e) {
                            mEditText.setText(null);
                            showToastMsg(R.string.action_none_edit);
                            return;
                        }
                    }
                }else if(devConfDetail.getEditType() == NHLinkageEditType.select){
                    // The adapter key holds the value of the last clicked option, or the caller's
                    // preset value if no option has been clicked.
                    value = mAdapter.getKey();
                    if(StringUtils.isEmpty(value)){
                        showToastMsg(R.string.please_select);
                        return;
                    }
                }else{
                    // For the remaining edit types the field is disabled, so this returns the
                    // caller's original value.
                    value =  mEditText.getText().toString();
                }


                Intent data = new Intent();
                data.putExtra(IntentKey.value.getKey(), value);
                data.putExtra(IntentKey.id.getKey(), key);
                data.putExtra(IntentKey.position.getKey(), position);

                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        if(devConfDetail.getEditType() == NHLinkageEditType.input){
            mListViewLayout.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.VISIBLE);
            mEditText.setText(mValue);
            // The input type is set from the value type through WidgetsTools; the confirm handler
            // still re-checks numeric values.
            if(devConfDetail.getType() == NHCPValueType.integer){
                WidgetsTools.setEditTextSignedNumType(mEditText);
            }else if(devConfDetail.getType() == NHCPValueType.floatType){
                WidgetsTools.setEditTextFloatNumType(mEditText);
            }else{
                WidgetsTools.setEditTextStringType(mEditText);
            }
        }else if(devConfDetail.getEditType() == NHLinkageEditType.select){
            mDatas = new ArrayList<>();
            mDatas.addAll(Arrays.asList(devConfDetail.getValOptions()));
            mAdapter = new DeviceConfSelectedAdapter(DeviceConfSelectedActivity.this, mDatas);
            // Pre-selects the caller's current value, so confirming without a click returns that
            // value unchanged.
            mAdapter.setKey(mValue);
            mListView.setAdapter(mAdapter);
            mListViewLayout.setVisibility(View.VISIBLE);
            mEditLayout.setVisibility(View.GONE);
            mAdapter.setOnItemListener(new OnItemListener() {
                @Override
                public void OnItemClick(View view, int position, Object data) {
                    NHLinkageActionOptions options = (NHLinkageActionOptions)data;
                    // The selection is tracked by option value, not by list position.
                    mAdapter.setKey(options.getValue());
                }
            });
        }else{
            mListViewLayout.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.VISIBLE);
            mEditText.setText(mValue);
            mEditText.setEnabled(false);//其他编辑类型只显示，不可修改
        }
    }
}
