/*
 * Shows the devices attached under the current panel device as a list, leaving out any whose id
 * appears in the panel's hide list, and opens the matching device screen when one is tapped. The
 * list is built in refreshList, which runs once the views are found and again whenever the parent
 * refreshes the device. An edit reported for this panel's nid posts a delayed HIDE message, and
 * its handler rebuilds the list only if the edited id is currently shown.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.AppData;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceIRAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.utils.UIToUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceStarACPannelActivity2 extends DeviceActivity implements UIObservable.IDevice {

    View mScrollView;
    ListView mListView;
    DeviceIRAdapter mAdapter;
    /**
     * Backing list shared with the adapter; refreshList clears and refills it in place.
     */
    List<OutDevice> mDatas;

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_star_ac_pannel2;
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);

        mDatas = new ArrayList<OutDevice>();
        mScrollView = view.findViewById(R.id.scrollView);
        mListView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new DeviceIRAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View convertView, int pos, Object object) {
                OutDevice dev = (OutDevice) object;
                // The target screen is chosen per device by UIToUtils.getDeviceActivity, and the
                // device object, a true state flag and this panel's nid travel with the intent.
                Intent intent = new Intent(DeviceStarACPannelActivity2.this, UIToUtils.getDeviceActivity(dev));
                IntentManager.putValue(intent, IntentKey.data.getKey(), dev);
                intent.putExtra(IntentKey.state.getKey(), true);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                startActivity(intent);
            }
        });

        // Built once here after the adapter exists, since refreshList writes through mAdapter and
        // mScrollView.
        refreshList();
    }

    private void refreshList() {
        // Without a service the list is left as it was, but the adapter and the visibility below
        // are still refreshed.
        if (mService != null) {
            ArrayList<OutDevice> list = mService.getPanelDevByParentId(outDevice.getId());
            mDatas.clear();
            if (list != null) {
                AppData ad = outDevice.getAppData();
                // The hide list only filters when it is a JSONArray; any other value, null
                // included, shows every child device.
                if (ad.getHideList() instanceof JSONArray) {
                    JSONArray arr = (JSONArray) ad.getHideList();
                    Set<String> hides = new HashSet<String>();
                    for (int i = 0; i < arr.length(); i++) {
                        // An entry that cannot be read as a string is logged and skipped, so the
                        // remaining ids still filter.
                        try {
                            String id = arr.getString(i);
                            if (id != null)
                                hides.add(id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    for (OutDevice df : list) {
                        if (!hides.contains(df.getId())) {
                            mDatas.add(df);
                        }
                    }
                } else {
                    mDatas.addAll(list);
                }
            }
        }

        mAdapter.refreshData(mDatas);
        // The whole scroll area is hidden when no device remains, e.g. three children that are all
        // listed as hidden give a count of zero and GONE.
        if (mAdapter.getCount() > 0) {
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshOutDevice() {
        super.refreshOutDevice();
        refreshList();
    }

    /**
     * Message code for the delayed list refresh posted by onEditDevice.
     */
    private final static int HIDE = 254;

    @Override
    public void handleOtherMessage(Message msg) {
        super.handleOtherMessage(msg);
        switch (msg.what) {
            case HIDE: {
                String id = (String) msg.obj;
                // Rebuilds only when the edited id is one of the shown devices; an edit to a
                // hidden or unknown device leaves the list untouched.
                for (OutDevice od : mDatas) {
                    if (StringUtils.equals(od.getId(), id)) {
                        refreshList();
                        return;
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onEditDevice(String nid, String id) {
        super.onEditDevice(nid, id);
        if (StringUtils.equals(nid, mNid)) {
            // Edits for other nids are ignored; the refresh waits 1500 ms and carries the edited
            // id in msg.obj.
            handleMessageDelay(getHandler(), HIDE, id, 1500L);
        }
    }
}
