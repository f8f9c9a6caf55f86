/*
 * Shows a paged history of one device value, loaded from the service with a time bound and
 * appended as the user asks for more. initUIData picks which value to read, then loads the first
 * page with a loading dialog, and onMore loads further pages bounded by the time of the last
 * listed item. Results are observed on the main thread, and the list area is shown only while it
 * has items.
 */
package com.sn.nhui.activity.phone;

import android.view.View;

import com.sn.framework.widgets.listview.MoreListView;
import com.sn.nh.gen.HistoryItemData;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceValueTreeAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceValueTreeActivity extends DeviceActivity {

    View mListViewLayout;
    MoreListView moreListView;
    DeviceValueTreeAdapter mAdapter;
    List<HistoryItemData> mDatas = new ArrayList<HistoryItemData>();
    /**
     * Value id sent to the service: Touch by default, switched to Alarm for the SensorSoundLight
     * subtype in initUIData.
     */
    String mOid = WifiCmdEnum.Touch.getOid();

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_value_tree;
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);

        mListViewLayout = view.findViewById(R.id.listView_layout);
        moreListView = (MoreListView) view.findViewById(R.id.listView);
        mAdapter = new DeviceValueTreeAdapter(this, mDatas);
        mAdapter.setOutDevice(outDevice);
        moreListView.setAdapter(mAdapter);
        moreListView.setOnMoreListener(new MoreListView.OnMoreListener() {
            @Override
            public void onMore() {
                if (mAdapter.getCount() > 0) {
                    // The next bound is the last item's time minus one, e.g. 1700 becomes 1699, so
                    // the bound sits just below that item's time.
                    long time = mAdapter.getItem(mAdapter.getCount() - 1).getTime();
                    requestInfo(time - 1, false);
                }
            }
        });
        // The footer starts hidden before any data has loaded.
        moreListView.setHideFooter();
    }


    private void checkSize() {
        if (mAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * showloadding marks the first load, which shows the dialog and replaces the list; false
     * appends a further page.
     */
    private void requestInfo(long time, final boolean showloadding) {
        if (mService != null) {
            if (showloadding) {
                showLoadingDialog();
            }

            mService.getLaundryListDataFromZigbee(mNid, outDevice, time, 0L, mOid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HistoryItemData[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is handed to the activity's disposables via
                            // addDisposable.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(HistoryItemData[] value) {
                            dismissLoadingDialog();
                            moreListView.notifyDidMore();

                            // An empty page hides the footer.
                            if (value.length == 0) {
                                moreListView.setHideFooter();
                            }

                            if (showloadding) {
                                mDatas.clear();
                            }
                            mDatas.addAll(Arrays.asList(value));
                            mAdapter.refreshData(mDatas);

                            checkSize();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            moreListView.notifyDidMore();
                            // On failure the list is kept as it was and the error message is shown
                            // as a toast.
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if (devSubTypeEnum == DevSubTypeEnum.SensorSoundLight) {
            mOid = WifiCmdEnum.Alarm.getOid();
        }
        // Runs after mOid is chosen so the first request uses the right value id, with the current
        // time as the starting bound.
        requestInfo(System.currentTimeMillis(), true);
    }
}
