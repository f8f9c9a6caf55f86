/*
 * Lets the user pick which child devices of a panel to hide and saves that choice into the panel's
 * app data. The panel id and network id come from the intent; initViewsWithoutTitleBar loads the
 * panel and its children from mService into an adapter that tracks checked ids, and initUIData
 * pre-checks the ids already in the stored hide list. Saving writes the checked ids as a JSON
 * array through mService, then notifies UIObserver of the edit and closes.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nh.gen.AppData;
import com.sn.nh.gen.DeviceInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceHideAdapter;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.ValueUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceSettingsHideActivity extends BaseRxTitleBarActivity {

    ListView mListView;

    View mLayout;

    DeviceHideAdapter mAdapter;

    String mNid;

    /**
     * Id of the panel device whose children are listed; read from the value key in initBundle and
     * used both to load the children and to save the result.
     */
    String mId;

    List<OutDevice> mDatas;

    OutDevice outDevice;

    @Override
    protected void initViewsWithoutTitleBar() {
        mDatas = new ArrayList<OutDevice>();
        // Relies on mId from the bundle; without a service the list stays empty and outDevice
        // stays null.
        if (mService != null) {
            outDevice = mService.getOutDevice(mId);
            ArrayList<OutDevice> list = mService.getPanelDevByParentId(mId);
            mDatas.clear();
            mDatas.addAll(list);
        }
        mAdapter = new DeviceHideAdapter(this, mDatas);
        mAdapter.setOnItemListener(new OnItemListener() {

            @Override
            public void OnItemClick(View view, int position, Object value) {
                OutDevice outDevice = (OutDevice) value;
                mAdapter.check(outDevice.getId());
            }
        });
        mLayout = findViewById(R.id.listView_layout);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        // The list area is made visible only when at least one child device was loaded.
        if (mAdapter.getCount() > 0) {
            mLayout.setVisibility(View.VISIBLE);
        }
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hide list is replaced as a whole, so any previously hidden ids that are no
                // longer checked are dropped; an empty selection saves an empty array rather than
                // removing the list.
                AppData appData = ValueUtils.getAppData(outDevice.getAppData());
                Set<String> set = mAdapter.getSet();
                if (set.size() == 0) {
                    JSONArray arr = new JSONArray();
                    appData.setHideList(arr);
                } else {
                    JSONArray arr = new JSONArray();
                    for (String value : set) {
                        arr.put(value);
                    }
                    appData.setHideList(arr);
                }
                DeviceInfo info = new DeviceInfo();
                // Only the id and app data are set on the DeviceInfo sent for saving.
                info.setId(mId);
                info.setAppData(appData);
                if (mService != null) {
                    showLoadingDialog();
                    mService.saveDevice(mNid, info).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Unit out) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // On success listeners get an edit notice for this network and panel
                            // id, and the screen closes.
                            UIObserver.getInstance().notifyDeviceEdit(mNid, mId);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initBundle(Intent intent) {
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        mId = intent.getStringExtra(IntentKey.value.getKey());
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_listview_without_divide;
    }

    /**
     * Returns early when no panel was loaded, leaving every row unchecked.
     */
    @Override
    public void initUIData() {
        getTitleBar().setTitleTag(R.string.tag_hide_device);
        if (outDevice == null) {
            return;
        }
        AppData appData = outDevice.getAppData();
        // Only a JSONArray hide list is restored; any other stored shape leaves the selection
        // empty.
        if (appData.getHideList() instanceof JSONArray) {
            JSONArray arr = (JSONArray) appData.getHideList();
            Set<String> set = new HashSet<String>();
            for (int i = 0; i < arr.length(); i++) {
                try {
                    // getString converts non-string entries to text; an entry that cannot be read
                    // is logged and skipped, and duplicates collapse in the set.
                    String str = arr.getString(i);
                    if (str != null) {
                        set.add(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mAdapter.setSet(set);
        }
    }

}
