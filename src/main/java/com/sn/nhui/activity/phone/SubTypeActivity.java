/*
 * Shows a grid of all SubDeviceType values and acts on the chosen one for the gateway mNid.
 * Silicon opens SiliconAddActivity2, and aivolume calls baiduLogin from BaiduOpActivity, whose
 * toNext override here opens AddAIGWActivity with the flag extra false. Both screens start under
 * request code 255, and a RESULT_OK for that code makes this screen report RESULT_OK and finish
 * too.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.SubTypeAdapter;
import com.sn.nhui.base.BaiduOpActivity;
import com.sn.nhui.def.SubDeviceType;

import java.util.Arrays;

public class SubTypeActivity extends BaiduOpActivity {

	String mNid;

	SubTypeAdapter mAdapter;
	GridView mGridView;

	@Override
	protected void toNext() {
		toAdd();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes success back up the chain, for example after SiliconAddActivity2's confirm
		// button.
		if (requestCode == 255 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void initViewsWithoutTitleBar() {
		mGridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new SubTypeAdapter(this, Arrays.asList(SubDeviceType
				.values()));
		mGridView.setAdapter(mAdapter);

		mAdapter.setOnItemListener(new OnItemListener() {
			@Override
			public void OnItemClick(View view, int position, Object data) {
				// Types other than silicon and aivolume are ignored.
				SubDeviceType deviceType = (SubDeviceType)data;
				if (deviceType == SubDeviceType.silicon) {
					Intent intent = new Intent(SubTypeActivity.this,
							SiliconAddActivity2.class);
					intent.putExtra(IntentKey.id.getKey(), mNid);
					startActivityForResult(intent, 255);
				} else if (deviceType == SubDeviceType.aivolume) {
					baiduLogin();
				}
			}
		});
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
	public void initBundle(Intent paramIntent) {
		mNid = paramIntent.getStringExtra(IntentKey.id.getKey());
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_subtype_list;
	}

	private void toAdd() {
		Intent intent = new Intent(SubTypeActivity.this, AddAIGWActivity.class);
		intent.putExtra(IntentKey.flag.getKey(), false);
		startActivityForResult(intent, 255);
	}
}
