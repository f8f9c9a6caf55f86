/*
 * Edits a weekly schedule made of a list of "HH:MM" times and seven weekday checkboxes, loaded
 * from the JSON passed in the intent and, on confirm, sent back as JSON in the activity result.
 * The JSON holds a "days" array of time strings and a "day" array of weekday indices; when flag is
 * set the indices are 1-based and both lists must be non-empty, otherwise indices are 0-based and
 * empty lists are allowed. One shared time dialog both adds and edits entries; its arg1 carries
 * the list position being edited, or -1 for a new entry. With isView set the screen is read-only.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DensityUtils;
import com.sn.nh.Logger;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.TimePointAdapter;
import com.sn.nhui.widget.TimeRollerDialog;
import com.sn.nhui.widget.timeselection.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimePointActivity extends BaseRxTitleBarActivity {
    /**
     * Selects 1-based weekday indices in both directions of the JSON and makes getTimerJson reject
     * an empty time list or weekday set.
     */
    boolean flag;
    /**
     * Read-only mode: no confirm button, adapter not editable, checkboxes disabled and add button
     * hidden.
     */
    boolean isView;
    String mJsonStr;

    ImageView mAddBtn;
    ListView mListView;
    TimePointAdapter mAdapter;
    /**
     * Time strings shown by the adapter; the list callbacks and the time dialog both change this
     * same list and then refresh the adapter from it.
     */
    List<String> mDatas = new ArrayList<>();
    /**
     * Array position i is the weekday index written to JSON (i + 1 when flag is set) and maps to
     * the week_(i+1) checkbox.
     */
    CheckBox[] mCheckBoxs;

    View mListViewLayout;

    @Override
    public void initBundle(Intent intent) {
        // Extras are read before the views are built because refreshItems and the isView checks
        // below depend on them.
        mJsonStr = intent.getStringExtra(IntentKey.data.getKey());
        flag = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        isView = intent.getBooleanExtra(IntentKey.state.getKey(), false);
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mListViewLayout = findViewById(R.id.listView_layout);

        TextView timeTag = findViewById(R.id.time_tag);
        timeTag.setText(R.string.host_point_time_tag);

        getTitleBar().setTitleTag(R.string.reactor_week_title);
        if (!isView) {
            getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // A null result means validation failed and a toast was already shown, so
                        // the activity stays open for correction.
                        String json = getTimerJson(true);
                        if (json != null) {
                            intent.putExtra(IntentKey.data.getKey(), json);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The checkbox array must be filled before refreshItems runs, since refreshItems returns
        // early while mCheckBoxs is null.
        mCheckBoxs = new CheckBox[7];
        mCheckBoxs[0] = findViewById(R.id.week_1);
        mCheckBoxs[1] = findViewById(R.id.week_2);
        mCheckBoxs[2] = findViewById(R.id.week_3);
        mCheckBoxs[3] = findViewById(R.id.week_4);
        mCheckBoxs[4] = findViewById(R.id.week_5);
        mCheckBoxs[5] = findViewById(R.id.week_6);
        mCheckBoxs[6] = findViewById(R.id.week_7);

        try {
            // Fills mDatas before the adapter is created, so the adapter starts with the loaded
            // times.
            refreshItems(mJsonStr, flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mListView = findViewById(R.id.listView);
        mAdapter = new TimePointAdapter(this, mDatas);
        mAdapter.setEdit(!isView);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                String time = (String) obj;
                if (view.getId() == R.id.item_layout) {
                    showTimerDialog(position, time);
                } else if (view.getId() == R.id.item_delete) {
                    // Deletion needs no confirmation; checkSize hides the list container once the
                    // last time is removed.
                    mDatas.remove(position);
                    mAdapter.refreshData(mDatas);
                    checkSize();
                }
            }
        });
        // showTimerDialog does nothing while mTimerDialog is null, so the dialog is built here
        // before any add or item click can arrive.
        initTimerDialog();
        mAddBtn = findViewById(R.id.time_add);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 tells the dialog's confirm handler to append instead of replace.
                showTimerDialog(-1, null);
            }
        });
        TextView textView = findViewById(R.id.week_tag);
        textView.setText(R.string.link_tag_repeat);
        checkSize();
    }

    @Override
    public void addListener() {
    }

    /**
     * Hides the whole list container when there are no times, so an empty schedule shows no empty
     * list frame.
     */
    private void checkSize() {
        if (mAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses "HH:MM" into {hour, minute}, e.g. "07:30" gives {7, 30}; any failure, such as no
     * colon or non-numeric parts, is caught and yields null.
     */
    public static int[] tranToTimeInt(String time) {
        try {
            String[] times = time.split(":");
            return new int[]{Integer.valueOf(times[0]), Integer.valueOf(times[1])};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_host_periods;
    }

    private TimeRollerDialog mTimerDialog;

    /**
     * The wheels run 0-23 and 0-59 with "%02d", so the strings passed to the confirm handler are
     * zero-padded, e.g. "07" and "05".
     */
    private void initTimerDialog() {
        mTimerDialog = new TimeRollerDialog(this, R.style.DefaultDialogStyle);
        mTimerDialog.setTextSize(DensityUtils.dp2px(getApplicationContext(), 16));
        mTimerDialog.setTime1TagVisibility(View.GONE);
        mTimerDialog.setTime2TagVisibility(View.GONE);
        mTimerDialog.setTimeRollerOnClickListener(new TimeRollerDialog.TimeRollerOnClickListener() {
            @Override
            public void onLeftBtnClick(Dialog dialog, String time1, String time2) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(Dialog dialog, String time1, String time2) {
                // With "07" and "05" this gives "07:05", the same form tranToTimeInt parses when
                // the entry is edited again.
                String time = time1 + ":" + time2;
                // arg1 was set by showTimerDialog: a real position replaces that entry in place,
                // keeping list order, while -1 appends.
                int position = mTimerDialog.getArg1();
                if (position != -1) {
                    mDatas.remove(position);
                    mDatas.add(position, time);
                } else {
                    mDatas.add(time);
                }
                mAdapter.refreshData(mDatas);
                checkSize();
                dialog.dismiss();
            }
        });
        mTimerDialog.setTimeWheelCircle(true);
        mTimerDialog.setTime1Adapter(new NumericWheelAdapter(0, 23, "%02d"));
        mTimerDialog.setTime2Adapter(new NumericWheelAdapter(0, 59, "%02d"));
    }

    /**
     * Preselects the wheels from the tapped entry; a new entry or an unparsable time starts at
     * 00:00.
     */
    private void showTimerDialog(int position, String time) {
        if (mTimerDialog != null) {
            mTimerDialog.setArg1(position);
            if (time != null) {
                int[] times = tranToTimeInt(time);
                if (times != null) {
                    mTimerDialog.setTime1Selection(times[0]);
                    mTimerDialog.setTime2Selection(times[1]);
                } else {
                    mTimerDialog.setTime1Selection(0);
                    mTimerDialog.setTime2Selection(0);
                }
            } else {
                mTimerDialog.setTime1Selection(0);
                mTimerDialog.setTime2Selection(0);
            }
            mTimerDialog.show();
        }
    }

    private void dismissTimerDialog() {
        if (mTimerDialog != null) {
            mTimerDialog.dismiss();
        }
    }

    /**
     * Expects {"days":[time strings],"day":[weekday ints]}; a missing key makes getJSONArray throw
     * JSONException. mDatas is replaced, but checkboxes are only ever set checked here, never
     * cleared.
     */
    public void refreshItems(String json, boolean enabled) throws JSONException {
        if (mCheckBoxs == null) {
            return;
        }

        if (json == null) {
            return;
        }

        Logger.d(getLOGTAG(), "refreshItems:" + json);

        JSONObject jsono = new JSONObject(json);

        JSONArray weekArray = jsono.getJSONArray("day");
        JSONArray days = jsono.getJSONArray("days");

        List<String> dayList = new ArrayList<>();
        int l = days.length();
        for (int i = 0; i < l; i++) {
            dayList.add(days.getString(i));
        }
        mDatas.clear();
        mDatas.addAll(dayList);
        l = weekArray.length();
        for (int i = 0; i < l; i++) {
            int index = weekArray.getInt(i);
            // The offset comes from the flag field, so with flag set, "day":[1,7] checks boxes 0
            // and 6; after the offset every value must fall in 0..6.
            if (flag) {
                index = index - 1;
            }
            // When not enabled only the checked boxes are disabled; initUIData disables all of
            // them in view mode.
            if (!enabled) {
                mCheckBoxs[index].setEnabled(false);
            }
            mCheckBoxs[index].setChecked(true);
        }
    }

    /**
     * Builds the inverse of refreshItems: with flag set, times ["07:05"] and boxes 0 and 2 checked
     * give {"days":["07:05"],"day":[1,3]}. With flag set an empty time list or no checked weekday
     * shows a toast and returns null; without flag either may be empty.
     */
    public String getTimerJson(boolean isToast) throws JSONException {
        if (flag) {
            if (mDatas.size() == 0) {
                showToastMsg(R.string.reactor_none_time);
                return null;
            }
        }
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (String day : mDatas) {
            array.put(day);
        }
        json.put("days", array);

        JSONArray warray = new JSONArray();
        int l = mCheckBoxs.length;
        for (int i = 0; i < l; i++) {
            if (mCheckBoxs[i].isChecked()) {
                if (flag) {
                    warray.put(i + 1);
                } else {
                    warray.put(i);
                }
            }
        }
        if (flag) {
            if (warray.length() == 0) {
                showToastMsg(R.string.reactor_none_week);
                return null;
            }
        }
        json.put("day", warray);
        Logger.d(getLOGTAG(), "getTimerJson:" +json.toString());
        return json.toString();
    }

    @Override
    public void initUIData() {
        // Runs after the views exist; INVISIBLE keeps the add button's space in the layout.
        if (isView) {
            for (CheckBox checkBox : mCheckBoxs) {
                checkBox.setEnabled(false);
            }
            mAddBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void removeListener() {
        // Dismisses the time dialog if it exists.
        dismissTimerDialog();
    }
}
