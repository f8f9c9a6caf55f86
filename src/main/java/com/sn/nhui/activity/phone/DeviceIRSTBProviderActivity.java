/*
 * Lists the service providers for the city id passed in, loaded from
 * mService.getSTBServiceProviderList. Tapping a provider starts DeviceIRTVLeanActivity with the
 * device values, the city id and the provider id, then returns RESULT_OK and finishes, which makes
 * DeviceIRSTBCityActivity finish as well.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nh.gen.STBProvider;
import com.sn.nh.model.IRType;
import com.sn.nhui.R;
import com.sn.nhui.base.MySimpleAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceIRSTBProviderActivity extends BaseRxTitleBarActivity {
	ListView mListView;

	List<STBProvider> mDatas;
	MySimpleAdapter<STBProvider> mAdapter;

	/**
	 * pid and cid come from the floorId and areaId extras; only cid is used on this screen.
	 */
	String pid, cid, mNid, mAddr, mId;

	IRType irType = IRType.STB;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result from below is passed up so the chain of picker screens closes.
		if (requestCode == 0xFF && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void initViewsWithoutTitleBar() {
		mListView = (ListView) findViewById(R.id.listView);
		mDatas = new ArrayList<>();
		mAdapter = new MySimpleAdapter<STBProvider>(this, mDatas) {
			@Override
			public String getText(STBProvider info) {
				// Each row shows the provider name.
				return info.getProviderName();
			}

			@Override
			protected int getInflaterLayoutId() {
				return R.layout.item_adapter_simple2;
			}
		};
		mAdapter.setOnItemListener(new OnItemListener() {
			@Override
			public void OnItemClick(View view, int position, Object obj) {
				STBProvider info = (STBProvider) obj;
				Intent intent = new Intent(DeviceIRSTBProviderActivity.this, DeviceIRTVLeanActivity.class);
				intent.putExtra(IntentKey.id.getKey(), mNid);
				intent.putExtra(IntentKey.url.getKey(), mAddr);
				intent.putExtra(IntentKey.value.getKey(), mId);
				intent.putExtra(IntentKey.type.getKey(), irType.toString());
				// The city id travels under the name key and the provider id under the desc key.
				intent.putExtra(IntentKey.name.getKey(), cid);
				intent.putExtra(IntentKey.desc.getKey(), info.getId());
				// The next screen is started without waiting for a result; this screen then
				// reports RESULT_OK and finishes at once.
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			}
		});
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initBundle(Intent bundle) {
		// The type extra replaces the default STB; valueOf throws if it is missing or names no
		// IRType constant.
		irType = IRType.valueOf(bundle.getStringExtra(IntentKey.type.getKey()));
		mNid = bundle.getStringExtra(IntentKey.id.getKey());
		mAddr = bundle.getStringExtra(IntentKey.url.getKey());
		mId = bundle.getStringExtra(IntentKey.value.getKey());
		pid = bundle.getStringExtra(IntentKey.floorId.getKey());
		cid = bundle.getStringExtra(IntentKey.areaId.getKey());
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_device_ir_stb_provider;
	}

	@Override
	public void initUIData() {
		if (mService == null)
			return;
		mService.getSTBServiceProviderList(cid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<STBProvider[]>() {
			@Override
			public void onSubscribe(Disposable d) {
				// The subscription is registered through addDisposable.
				addDisposable(d);
			}

			@Override
			public void onNext(STBProvider[] value) {
				// Cleared before refilling so each emission replaces the list; a null or empty
				// array leaves it empty.
				mDatas.clear();
				if (value != null && value.length > 0) {
					mDatas.addAll(Arrays.asList(value));
				}
				mAdapter.refreshData(mDatas);
			}

			@Override
			public void onError(Throwable e) {
				// A load failure is shown as a toast with the error's message.
				showToastMsg(e.getMessage());
			}

			@Override
			public void onComplete() {
			}
		});
	}

	@Override
	public void addListener() {

	}

	@Override
	public void removeListener() {

	}

}
