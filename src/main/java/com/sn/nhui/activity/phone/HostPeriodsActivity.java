/*
 * Edits a weekly schedule made of hourly time periods plus seven weekday checkboxes, read from and
 * written back to a JSON object holding a "days" array of start/end pairs and a "day" array of
 * weekday indices. Intent extras supply the starting JSON, whether weekday indices are 1-based and
 * required (flag), and read-only mode (isView). initViewsWithoutTitleBar parses the JSON into
 * mDatas and the checkboxes before building the adapter. The time dialog adds or edits entries,
 * and confirm serializes the screen through getHostTimerJson and returns it as the activity
 * result.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Context;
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
import com.sn.nh.gen.NHTimeSectionOneDay;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.HostPeriodsAdapter;
import com.sn.nhui.def.UILibConstants;
import com.sn.nhui.widget.TimeRollerDialog;
import com.sn.nhui.widget.timeselection.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主控器时段
 */
public class HostPeriodsActivity extends BaseRxTitleBarActivity {
    String mJsonStr;
    /**
     * When true, weekday indices in the JSON run 1..7 instead of 0..6, at least one weekday must
     * be checked to confirm, and the weekday label text changes.
     */
    boolean flag;
    /**
     * Read-only mode: no confirm button, checkboxes disabled, add button hidden and adapter
     * editing off.
     */
    boolean isView;
    View mListViewLayout;
    HostPeriodsAdapter mAdapter;

    ImageView mAddBtn;
    CheckBox[] mCheckBoxs;
    ListView mListView;
    // 时间滚轴
    private TimeRollerDialog mTimerDialog;
    /**
     * Periods shown in the list; refreshItems replaces its contents, while the dialog and the
     * delete button edit it, each followed by refreshData.
     */
    List<NHTimeSectionOneDay> mDatas = new ArrayList<NHTimeSectionOneDay>();

    /**
     * Set by refreshSaveItems; when present at view setup, its periods and editable weekdays are
     * layered over mJsonStr's locked weekdays.
     */
    private String saveJsonStr;

    @Override
    public void initBundle(Intent bundle) {
        mJsonStr = bundle.getStringExtra(IntentKey.data.getKey());
        flag = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
        isView = bundle.getBooleanExtra(IntentKey.state.getKey(), false);
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mListViewLayout = findViewById(R.id.listView_layout);
        getTitleBar().setTitleTag(R.string.reactor_week_title);
        if(!isView){
            getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent resultData = new Intent();
                        // A null result means flag is set and no weekday is checked; the toast has
                        // already been shown, so the screen stays open.
                        String json = getHostTimerJson(true);
                        if(json != null){
                            resultData.putExtra(IntentKey.data.getKey(), json);
                            setResult(RESULT_OK, resultData);
                            finish();
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mCheckBoxs = new CheckBox[7];
        mCheckBoxs[0] = (CheckBox)findViewById(R.id.week_1);
        mCheckBoxs[1] = (CheckBox)findViewById(R.id.week_2);
        mCheckBoxs[2] = (CheckBox)findViewById(R.id.week_3);
        mCheckBoxs[3] = (CheckBox)findViewById(R.id.week_4);
        mCheckBoxs[4] = (CheckBox)findViewById(R.id.week_5);
        mCheckBoxs[5] = (CheckBox)findViewById(R.id.week_6);
        mCheckBoxs[6] = (CheckBox)findViewById(R.id.week_7);
        try {
            // Order matters: the first call checks and disables mJsonStr's weekdays, then the
            // second replaces mDatas with saveJsonStr's periods and checks its weekdays without
            // locking them.
            if(saveJsonStr != null){
                refreshItems(mJsonStr, false);
                refreshItems(saveJsonStr, true);
            } else {
                // With flag false the loaded weekdays are checked and disabled; with flag true
                // they stay editable.
                refreshItems(mJsonStr, flag);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        mListView = (ListView)findViewById(R.id.listView);
        // mDatas already holds the parsed periods here; checkSize below needs mAdapter to exist.
        mAdapter = new HostPeriodsAdapter(this, mDatas);
        mAdapter.setEdit(!isView);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHTimeSectionOneDay th = (NHTimeSectionOneDay)obj;

                // Tapping a row opens the dialog preset to that row's hours, passing its position
                // so confirm edits it in place.
                if(view.getId() == R.id.item_layout){
                    showTimerDialog(position, th.getStart(), th.getEnd());
                }
                else if(view.getId() == R.id.item_delete){
                    mDatas.remove(position);
                    mAdapter.refreshData(mDatas);
                    checkSize();
                }
            }
        });

        // The dialog must exist before any tap, since showTimerDialog does nothing while it is
        // null.
        initTimerDialog();
        mAddBtn = (ImageView)findViewById(R.id.time_add);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimerDialog(-1, null, null);
            }
        });
        TextView textView = (TextView)findViewById(R.id.week_tag);
        if(flag){
            textView.setText(R.string.link_tag_repeat);
        }
        checkSize();
    }

    @Override
    public void initUIData() {
        // Relies on mCheckBoxs and mAddBtn having been assigned in initViewsWithoutTitleBar.
        if(isView){
            for(final CheckBox checkBox : mCheckBoxs){
                checkBox.setEnabled(false);
            }
            mAddBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void removeListener() {
        // Closes the time dialog so it is not left showing once the activity's listeners are torn
        // down.
        dismissTimerDialog();
    }

    @Override
    public void addListener() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_host_periods;
    }

    private void checkSize(){
        // Hides the whole list container when there are no periods.
        if(mAdapter.getCount() > 0){
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化时间滚轴
     */
    private void initTimerDialog() {
        mTimerDialog = new TimeRollerDialog(this, R.style.DefaultDialogStyle);
        mTimerDialog.setTextSize(DensityUtils.dp2px(getApplicationContext(), 16.0F));
        mTimerDialog.setTime1TagText(R.string.start_time);
        mTimerDialog.setTime1TagVisibility(View.VISIBLE);
        mTimerDialog.setTime2TagText(R.string.end_time);
        mTimerDialog.setTime2TagVisibility(View.VISIBLE);
        mTimerDialog.setTimeRollerOnClickListener(new TimeRollerDialog.TimeRollerOnClickListener() {
            @Override
            public void onLeftBtnClick(Dialog dialog, String time1, String time2) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(Dialog dialog, String time1, String time2) {
                // Wheel values are hours; start must be strictly before end, so 8 and 8 show an
                // error and keep the dialog open, while 8 and 17 are stored as "08:00" and
                // "17:00".
                int t1 = Integer.valueOf(time1);
                int t2 = Integer.valueOf(time2);
                if(t1 >= t2){
                    showToastMsg(R.string.host_period_error);
                }
                else {
                    // The position stored by showTimerDialog; -1 appends a new period, anything
                    // else edits that adapter item in place.
                    int position = mTimerDialog.getArg1();
                    NHTimeSectionOneDay oneDay;
                    if(position != -1){
                        oneDay = mAdapter.getItem(position);
                    }
                    else {
                        oneDay = new NHTimeSectionOneDay();
                        mDatas.add(oneDay);
                    }
                    oneDay.setStart(HostPeriodsActivity.tranToTime(t1));
                    oneDay.setEnd(HostPeriodsActivity.tranToTime(t2));
                    mAdapter.refreshData(mDatas);
                    checkSize();
                    dialog.dismiss();
                }
            }
        });
        mTimerDialog.setTimeWheelCircle(true);
        // Both wheels are built with bounds 0 and 24 and wrap around because of
        // setTimeWheelCircle.
        mTimerDialog.setTime1Adapter(new NumericWheelAdapter(0, 24));
        mTimerDialog.setTime2Adapter(new NumericWheelAdapter(0, 24));
    }



    private void showTimerDialog(int position, String start, String end) {
        if(mTimerDialog != null) {
            // The position travels with the dialog to onRightBtnClick; a null start or end presets
            // that wheel to hour 0.
            mTimerDialog.setArg1(position);
            if(start != null){
                mTimerDialog.setTime1Selection(tranToTimeInt(start));
            } else {
                mTimerDialog.setTime1Selection(0);
            }
            if(end != null){
                mTimerDialog.setTime2Selection(tranToTimeInt(end));
            } else {
                mTimerDialog.setTime2Selection(0);
            }
            mTimerDialog.show();
        }
    }

    /**
     * Takes the text before the first colon as the hour, so "17:00" gives 17; null or unparsable
     * input is caught and yields 0.
     */
    public static int tranToTimeInt(String time){
        int timeInt = 0;
        try{
            timeInt = Integer.valueOf(time.split(":")[0]);
        } catch(Exception e){
            e.printStackTrace();
        }
        return timeInt;
    }

    public static String tranToTime(int d){
        // Zero-pads the hour to two digits: 8 becomes "08:00", 24 becomes "24:00".
        return String.format("%02d", d)+":00";
    }

    private void dismissTimerDialog() {
        if(mTimerDialog != null) {
            mTimerDialog.dismiss();
        }
    }

    /**
     * Keeps the other JSON so a later view setup repeats the same layering; before the checkboxes
     * exist refreshItems does nothing, so storing the string is the only effect.
     */
    public void refreshSaveItems(String otherWeekJson){
        saveJsonStr = otherWeekJson;
        try {
            refreshItems(mJsonStr, false);
            refreshItems(otherWeekJson, true);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects "day" as an int array and "days" as objects with "start" and "end"; a missing key
     * throws JSONException. Boxes are only ever checked here, never unchecked, and are disabled
     * when selected is false.
     */
    public void refreshItems(String json, boolean selected) throws JSONException {
        if(mCheckBoxs != null && json != null){
            Logger.d(getLOGTAG(), "refreshItems:" + json);
            JSONObject jsono = new JSONObject(json);

            JSONArray weekArray = jsono.getJSONArray("day");
            JSONArray days = jsono.getJSONArray("days");

            // Parsing into a temporary list first leaves mDatas untouched if any entry is
            // malformed.
            List<NHTimeSectionOneDay> dayList = new ArrayList<NHTimeSectionOneDay>();
            for(int i = 0,l = days.length(); i < l; i++){
                JSONObject jsonObject = days.getJSONObject(i);
                NHTimeSectionOneDay oneDay = new NHTimeSectionOneDay();
                oneDay.setStart(jsonObject.getString("start"));
                oneDay.setEnd(jsonObject.getString("end"));
                dayList.add(oneDay);
            }
            mDatas.clear();
            mDatas.addAll(dayList);

            for(int i = 0, l = weekArray.length(); i < l; i++){
                int index = weekArray.getInt(i);
                if(flag){
                    // Maps 1-based indices to array slots, so weekday 7 becomes box 6; an index
                    // outside the array throws.
                    index--;
                }
                if(!selected){
                    mCheckBoxs[index].setEnabled(false);
                }
                mCheckBoxs[index].setChecked(true);
            }
        }
    }

    public String getHostTimerJson(boolean showToast) throws JSONException {
        JSONObject json = new JSONObject();
        // 获取周期
        JSONArray array = new JSONArray();
        // Writes periods in the same start/end form that refreshItems reads back.
        for(final NHTimeSectionOneDay day : mDatas){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("start", day.getStart());
            jsonObject.put("end", day.getEnd());
            array.put(jsonObject);
        }
        json.put("days", array);
        // 获取日期
        JSONArray warray = new JSONArray();
        // Checked boxes count even when disabled, so weekdays locked by refreshItems are written
        // back; with flag set, boxes 0 and 6 produce [1,7].
        for(int i = 0, l = mCheckBoxs.length; i < l; i++ ){
            if (mCheckBoxs[i].isChecked()) {
                if(flag){
                    warray.put(i + 1);
                }
                else {
                    warray.put(i);
                }
            }
        }
        if(flag && warray.length() == 0){
            showToastMsg(R.string.reactor_none_week);
            return null;
        }
        json.put("day", warray);
        Logger.d(getLOGTAG(), "getHostTimerJson:" + json.toString());
        return json.toString();
    }

    public static String getDayPeriods(Context context, NHTimeSectionOneDay day){
        // Returns the all-day label for the all-day pair, otherwise "start-end", e.g.
        // "08:00-17:00".
        if(isOneDay(day)){
            return context.getString(R.string.all_day);
        }
        return day.getStart()+"-"+day.getEnd();
    }

    public static boolean isOneDay(final NHTimeSectionOneDay day){
        // Both start and end must match the all-day constants; equals is called on the constants,
        // so a null start or end gives false.
        return UILibConstants.HOST_TIMER_ALL_DAY_START.equals(day.getStart()) && UILibConstants.HOST_TIMER_ALL_DAY_END.equals(day.getEnd());
    }
}
