/*
 * Lists the sub-devices attached to an IR panel. findDeviceView wires a list and adapter, picks
 * the panel image by sub-type, and loads children from mService by panel id. Tapping a row opens
 * that child's own activity. Add, edit and delete notifications for the same nid post delayed
 * message 254, and handleOtherMessage answers it by reloading the list.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceIRAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.utils.UIToUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceIRActivity extends DeviceActivity implements UIObservable.IAddDevice {
    ListView mListView;
    DeviceIRAdapter mAdapter;
    View mScrollView;
    ImageView mImageView;
    List<OutDevice> mDatas;

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir;
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        mImageView = (ImageView) view.findViewById(R.id.image_icon);
        mDatas = new ArrayList<OutDevice>();
        mScrollView = view.findViewById(R.id.scrollView);
        mListView = (ListView) view.findViewById(R.id.listView);
        // The adapter is given mDatas, the same list refreshList clears and refills.
        mAdapter = new DeviceIRAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object data) {
                OutDevice outDevice = (OutDevice) data;
                Intent intent = new Intent(DeviceIRActivity.this, UIToUtils.getDeviceActivity(outDevice));
                // The child screen receives the device, this panel's network id and a true state
                // flag.
                IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                intent.putExtra(IntentKey.state.getKey(), true);
                startActivity(intent);
            }
        });
        // The IRHm sub-type shows the na810 image; all other sub-types show na800.
        if (devSubTypeEnum == DevSubTypeEnum.IRHm) {
            mImageView.setImageResource(R.drawable.lib_ctrl_device_na810);
        } else {
            mImageView.setImageResource(R.drawable.lib_ctrl_device_na800);
        }
        refreshList();
    }

    private void refreshList() {
        // Without a service the list is not reloaded, but the adapter is still refreshed and an
        // empty list hides the scroll area.
        if (mService != null) {
            ArrayList<OutDevice> list = mService.getPanelDevByParentId(outDevice.getId());
            mDatas.clear();
            mDatas.addAll(list);
        }
        mAdapter.refreshData(mDatas);
        if (mAdapter.getCount() > 0) {
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleOtherMessage(Message msg) {
        super.handleOtherMessage(msg);
        // 254 is the reload request posted by the add, edit and delete callbacks.
        if (msg.what == 254) {
            refreshList();
        }
    }

    @Override
    public void onAddDevice(String nid, String devId) {
        if (StringUtils.equals(nid, mNid)) {
            // Add reacts only when the new device id equals this panel's id, while edit and delete
            // react to any device on the same network.
            if (outDevice != null && StringUtils.equals(devId, outDevice.getId())) {
                // The reload waits 1500 ms, and each matching event posts another delayed message.
                handleEmptyMessageDelay(getHandler(), 254, 1500);
            }
        }
    }

    @Override
    public void onEditDevice(String nid, String devId) {
        super.onEditDevice(nid, devId);
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessageDelay(getHandler(), 254, 1500);
        }
    }

    @Override
    public void onDeleteDevice(String nid, String devId) {
        super.onDeleteDevice(nid, devId);
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessageDelay(getHandler(), 254, 1500);
        }
    }
}
