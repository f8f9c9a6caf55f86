/*
 * Shows a device's history as an ECharts line chart inside a WebView, for a day, a month or a year
 * picked with a radio group. The arrow buttons move a separate date cursor for each period, and
 * each change calls one of the requestInfo overloads. Each overload cancels earlier subscriptions
 * and starts a temperature query (left series). Unless mIsOnlyLeft is set, it also starts a
 * humidity query (right series); both run on the io scheduler and deliver on the main thread. When
 * both completion flags are set, refreshData or refreshData1 builds mOption and reloads the page,
 * whose onPageFinished hook calls createChart, and the script then pulls the option through the
 * "android" interface. requestInfo touches the views found in findDeviceView, so findDeviceView
 * must run before initUIData starts the first request.
 */
package com.sn.nhui.activity.phone;

import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.fuyunjie.test5.echarts.EchartsOption;
import com.sn.framework.utils.TimeUtils;
import com.sn.nh.Logger;
import com.sn.nh.echarts.EchartsUtilKt;
import com.sn.nh.gen.HistoryItemData;
import com.sn.nh.gen.HistoryItemData1;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceValueLineActivity extends DeviceActivity {

    private static final int MIN_ADD_VALUE = 10;
    private static final int MAX_ADD_VALUE = 20;
    private static final int YEAR_X_MAX_VALUE = 12;
    private static final int MONTH_X_MAX_VALUE = 31;
    /**
     * 1440 is the number of minutes in a day, matching the 0..1439 minute index that getX
     * produces.
     */
    private static final int DAY_X_MAX_VALUE = 1440;
    private static final int X_MIN_VALUE = 0;
    private static final int Y_MAX_VALUE_LEFT = 60;
    private static final int Y_MIN_VALUE_LEFT = -40;
    private static final int Y_MAX_VALUE_RIGHT = 100;
    private static final int Y_MIN_VALUE_RIGHT = 0;
    private static final int Y_MAX_VALUE = 100;
    private static final int Y_MIN_VALUE = 0;
    /**
     * Zero-padded hours and minutes for getDate; for example, 75 minutes formats as "01:15".
     */
    private static final String FORMAT_MIN = "%02d:%02d";
    RadioGroup mRadioGroup;
    RadioButton mDayButton;
    RadioButton mMonthButton;
    RadioButton mYearButton;

    TextView mTimeLeftButton;
    TextView mTimeTextView;
    TextView mTimeRightButton;

    WebView mLineChartView;

    /**
     * When true, the humidity request is skipped, its completion flag is preset, and a null right
     * series is passed to the chart builders.
     */
    private boolean mIsOnlyLeft = false;
    /**
     * Read only inside findDeviceView to hide the radio group, so it must be set before that
     * method runs to have any effect.
     */
    private boolean mIsOnlyDay = false;

    /**
     * mDyear, mDmoth and mDday hold the date shown in day mode; months are zero-based, as Calendar
     * uses them.
     */
    private int mDyear;
    private int mDmoth;
    private int mDday;

    /**
     * Year and zero-based month shown in month mode, moved by castPreMonth and castNextMonth.
     */
    private int mMyear;
    private int mMmoth;

    /**
     * Year shown in year mode; only castPreYear and castNextYear change it.
     */
    private int mYyear;

    /**
     * Today's date, captured once in initUIData; it is the upper bound for the forward arrow and
     * the cursor steps.
     */
    private int mNyear;
    private int mNmoth;
    private int mNday;

    /**
     * Set to true by the month request and false by the year request, then passed to
     * parseHistoryData1ToOption; the day request leaves it unchanged.
     */
    private boolean isMonth = false;

    /**
     * Set to null at the start of every request and rebuilt only when both halves of that request
     * finish; the JavaScript getters read it directly, so the page should ask for it only after a
     * reload from refreshData or refreshData1.
     */
    private EchartsOption mOption = null;

    /**
     * Day-mode points: the left list holds temperature and the right list holds humidity, filled
     * by the day requestInfo.
     */
    private List<HistoryItemData> mLeftDatas = new ArrayList<>();
    private List<HistoryItemData> mRightDatas = new ArrayList<>();

    /**
     * Month-mode and year-mode points, filled by the two requestInfo overloads that use
     * HistoryItemData1.
     */
    private List<HistoryItemData1> mLeftDatas1 = new ArrayList<>();
    private List<HistoryItemData1> mRightDatas1 = new ArrayList<>();
    /**
     * These two flags join the two asynchronous queries: whichever callback finishes second sees
     * the other flag set and builds the chart.
     */
    private boolean mLeftComplete = false;
    private boolean mRightComplete = false;
    /**
     * Cleared at the start of every request, so results that arrive late for a previous period
     * cannot be added to the new lists; it is disposed for good in onDestroy.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private String mLeftUnit = "℃";
    private String mRightUnit = "";
    private int mLeftColor = Color.parseColor("#FCB655");
    private int mRightColor = Color.parseColor("#455bff"); //blue


    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_value_line;
    }

    /**
     * If no button is checked, getCheckedRadioButtonId returns -1, so both checks fail and every
     * caller falls through to year mode.
     */
    private boolean isCheckDay() {
        return mRadioGroup.getCheckedRadioButtonId() == mDayButton.getId();
    }

    private boolean isCheckMonth() {
        return mRadioGroup.getCheckedRadioButtonId() == mMonthButton.getId();
    }


    @Override
    protected void findDeviceView(View rootView) {
        super.findDeviceView(rootView);
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
        mDayButton = (RadioButton) rootView.findViewById(R.id.rb_day);
        mMonthButton = (RadioButton) rootView.findViewById(R.id.rb_month);
        mYearButton = (RadioButton) rootView.findViewById(R.id.rb_year);

        mTimeLeftButton = (TextView) rootView.findViewById(R.id.time_left_btn);
        mTimeTextView = (TextView) rootView.findViewById(R.id.time_text);
        mTimeRightButton = (TextView) rootView.findViewById(R.id.time_right_btn);

        mLineChartView = (WebView) rootView.findViewById(R.id.lineChartView);

        // mIsOnlyDay only hides the selector here; the request flow still follows whichever button
        // is checked.
        if (mIsOnlyDay) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
        }

        // Each branch moves that period's cursor back, empties the lists and then requests the new
        // range; requestInfo does not clear the lists itself, so the generateData call is what
        // stops points from piling up.
        mTimeLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckDay()) {
                    castPreDay();
                    generateData();
                    requestInfo(mDyear, mDmoth, mDday);
                } else if (isCheckMonth()) {
                    castPreMonth();
                    generateData();
                    requestInfo(mMyear, mMmoth);
                } else {
                    castPreYear();
                    generateData();
                    requestInfo(mYyear);
                }
            }
        });

        // The forward step may refuse to move past today; the request still runs, and then it
        // simply reloads the same range.
        mTimeRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckDay()) {
                    castNextDay();
                    generateData();
                    requestInfo(mDyear, mDmoth, mDday);
                } else if (isCheckMonth()) {
                    castNextMonth();
                    generateData();
                    requestInfo(mMyear, mMmoth);
                } else {
                    castNextYear();
                    generateData();
                    requestInfo(mYyear);
                }
            }
        });
        // Switching period does not move any cursor, so each mode comes back to the date it last
        // showed.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == mMonthButton.getId()) { //显示月
                    generateData();
                    requestInfo(mMyear, mMmoth);
                } else if (checkId == mDayButton.getId()) { //显示日
                    generateData();
                    requestInfo(mDyear, mDmoth, mDday);
                } else { //显示年
                    generateData();
                    requestInfo(mYyear);
                }
            }
        });
        mLineChartView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is needed both for the createChart call and for the injected interface; file
        // access lets the page load from android_asset.
        mLineChartView.getSettings().setJavaScriptEnabled(true);
        mLineChartView.getSettings().setAllowFileAccess(true);
        mLineChartView.getSettings().setDomStorageEnabled(true);

        // Fully transparent, so the layout behind the chart shows through.
        mLineChartView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // The page reaches the methods of DemoJavaScriptInterface under the global name "android";
        // renaming either side breaks the chart.
        mLineChartView.addJavascriptInterface(new DemoJavaScriptInterface(), "android");
        mLineChartView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLineChartView.loadUrl("file:///android_asset/myechart.html");
            }
        }, 500);

        // This client is installed before the delayed load runs, so the hook also catches the
        // first page load.
        mLineChartView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, including each reload triggered by refreshData and
                // refreshData1, which is how a new mOption reaches the chart.
                mLineChartView.loadUrl("javascript:createChart('line');");
            }
        });
    }

    /**
     * Re-requests the current cursor of the selected period after emptying all four lists.
     */
    private void refresh() {
        if (isCheckDay()) {
            cleanData();
            requestInfo(mDyear, mDmoth, mDday);
        } else if (isCheckMonth()) {
            cleanData();
            requestInfo(mMyear, mMmoth);
        } else {
            cleanData();
            requestInfo(mYyear);
        }
    }

    private void cleanData() {
        mLeftDatas.clear();
        mRightDatas.clear();
        mLeftDatas1.clear();
        mRightDatas1.clear();
    }

    /**
     * Splits a minute-of-day value into hours and minutes; 1440 gives "24:00" and passes, while
     * 1500 gives "25:00", which is logged and turned into null.
     */
    private String getDate(int val) {
        int h = val / 60;
        int m = val % 60;
        String ret = String.format(FORMAT_MIN, h, m);
        if (h > 24) {
            Logger.w(getLOGTAG(), "非法时间点:" + ret);
            ret = null;
        }
        return ret;
    }

    private int getDay(long millis) {

        return TimeUtils.returnDayOfMonth(new Date(millis));
    }

    private int getMonth(long millis) {
        return TimeUtils.returnMonth(new Date(millis)) + 1;
    }

    /**
     * Minute of the day in the device's default time zone; for example, 13:05 gives 13*60+5 = 785.
     */
    private int getX(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int h = cal.get(cal.HOUR_OF_DAY);
        int m = cal.get(cal.MINUTE);
        return h * 60 + m;
    }

    /**
     * Requests one day, with month zero-based; the Calendar set here marks local midnight at the
     * start of that day.
     */
    private void requestInfo(int year, int month, int day) {
        mDisposables.clear();
        mLeftComplete = false;
        mRightComplete = false;
        mTimeLeftButton.setText(R.string.value_line_btn_day_pre);
        mTimeRightButton.setText(R.string.value_line_btn_day_next);
        final Calendar cal = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond fields, so the timestamp does
        // not depend on the current time.
        cal.clear();
        cal.set(year, month, day);
        // Adds 1 for display, so month 0 and day 5 show as "year-1-5".
        setTime(year + "-" + (month + 1) + "-" + day);
        setRightBtnEnabled(year, month, day);
        showLoadingDialog();
        resetView();
        if (mService != null) {
            // In single-series mode the right flag is set before the temperature query starts, so
            // the temperature query's completion alone triggers the chart.
            if (!mIsOnlyLeft)
                mService.getDayHistoryDataFromZigbee(mNid, this.outDevice, cal.getTimeInMillis(), WifiCmdEnum.Humi.getOid())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(new Observer<ArrayList<HistoryItemData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(ArrayList<HistoryItemData> value) {
                        // A query may emit several batches; each one is appended until completion.
                        mRightDatas.addAll(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error counts as completion: the message is toasted, and the chart is
                        // still built from whatever points arrived.
                        mRightComplete = true;
                        showToastMsg(e.getMessage());
                        if (mLeftComplete) {
                            // cal is captured as final, so the chart builder gets the start of the
                            // requested day even if the cursor has moved since.
                            refreshData(mLeftDatas, mRightDatas, cal.getTimeInMillis());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mRightComplete = true;
                        if (mLeftComplete) {
                            refreshData(mLeftDatas, mRightDatas, cal.getTimeInMillis());
                        }
                    }
                });
            else {
                mRightComplete = true;
            }


            mService.getDayHistoryDataFromZigbee(mNid, this.outDevice, cal.getTimeInMillis(), WifiCmdEnum.Temp.getOid())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Observer<ArrayList<HistoryItemData>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposables.add(d);

                }

                @Override
                public void onNext(ArrayList<HistoryItemData> value) {
                    mLeftDatas.addAll(value);
                }

                @Override
                public void onError(Throwable e) {
                    mLeftComplete = true;
                    showToastMsg(e.getMessage());
                    if (mRightComplete) {
                        refreshData(mLeftDatas, mRightDatas, cal.getTimeInMillis());
                    }
                }

                @Override
                public void onComplete() {
                    mLeftComplete = true;
                    if (mRightComplete) {
                        refreshData(mLeftDatas, mRightDatas, cal.getTimeInMillis());
                    }
                }
            });
        }
    }

    /**
     * Requests one month, anchored on the first of that month at midnight.
     */
    private void requestInfo(int year, int month) {
        mDisposables.clear();
        isMonth = true;
        mLeftComplete = false;
        mRightComplete = false;
        mTimeLeftButton.setText(R.string.value_line_btn_month_pre);
        mTimeRightButton.setText(R.string.value_line_btn_month_next);
        final Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        setTime(year + "-" + (month + 1));
        // Passing today's day makes the day test always pass, so the forward arrow is disabled
        // exactly when the year and month are at or past the current ones.
        setRightBtnEnabled(year, month, mNday);
        showLoadingDialog();
        resetView();
        if (mService != null) {
            if (!mIsOnlyLeft)
                mService.getMonthHistoryDataFromZigbee(mNid, this.outDevice, cal.getTimeInMillis(), WifiCmdEnum.Humi.getOid())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(new Observer<HistoryItemData1[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(HistoryItemData1[] value) {
                        // Null or empty arrays are ignored, so the lists only ever gain real
                        // points.
                        if (value != null && value.length != 0) {
                            mRightDatas1.addAll(Arrays.asList(value));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRightComplete = true;
                        showToastMsg(e.getMessage());
                        if (mLeftComplete) {
                            refreshData1(mLeftDatas1, mRightDatas1, cal.getTimeInMillis());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mRightComplete = true;
                        if (mLeftComplete) {
                            refreshData1(mLeftDatas1, mRightDatas1, cal.getTimeInMillis());
                        }
                    }
                });
            else {
                mRightComplete = true;
            }

            mService.getMonthHistoryDataFromZigbee(mNid, this.outDevice, cal.getTimeInMillis(), WifiCmdEnum.Temp.getOid())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Observer<HistoryItemData1[]>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposables.add(d);

                }

                @Override
                public void onNext(HistoryItemData1[] value) {
                    if (value != null && value.length != 0) {
                        mLeftDatas1.addAll(Arrays.asList(value));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showToastMsg(e.getMessage());
                    mLeftComplete = true;
                    if (mRightComplete) {
                        refreshData1(mLeftDatas1, mRightDatas1, cal.getTimeInMillis());
                    }
                }

                @Override
                public void onComplete() {
                    mLeftComplete = true;
                    if (mRightComplete) {
                        refreshData1(mLeftDatas1, mRightDatas1, cal.getTimeInMillis());
                    }
                }
            });
        }
    }

    /**
     * Requests one whole year, anchored on January 1 at midnight.
     */
    private void requestInfo(int year) {
        mDisposables.clear();
        isMonth = false;
        mLeftComplete = false;
        mRightComplete = false;
        mTimeLeftButton.setText(R.string.value_line_btn_year_pre);
        mTimeRightButton.setText(R.string.value_line_btn_year_next);
        final Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, 0, 1); //0： 代表1月
        setTime(year + "");
        // Passing today's month and day reduces the test to the year alone: the forward arrow is
        // disabled from the current year onward.
        setRightBtnEnabled(year, mNmoth, mNday);
        resetView();
        showLoadingDialog();
        if (mService != null) {
            if (!mIsOnlyLeft)
                mService.getYearHistoryDataFromZigbee(mNid, this.outDevice, cal.getTimeInMillis(), WifiCmdEnum.Humi.getOid())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(new Observer<HistoryItemData1[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(HistoryItemData1[] value) {
                        if (value != null && value.length != 0) {
                            mRightDatas1.addAll(Arrays.asList(value));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRightComplete = true;
                        showToastMsg(e.getMessage());
                        if (mLeftComplete) {
                            refreshData1(mLeftDatas1, mRightDatas1, cal.getTimeInMillis());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mRightComplete = true;
                        if (mLeftComplete) {
                            refreshData1(mLeftDatas1, mRightDatas1, cal.getTimeInMillis());
                        }
                    }
                });
            else {
                mRightComplete = true;
            }

            mService.getYearHistoryDataFromZigbee(mNid, this.outDevice, cal.getTimeInMillis(), WifiCmdEnum.Temp.getOid())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Observer<HistoryItemData1[]>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposables.add(d);

                }

                @Override
                public void onNext(HistoryItemData1[] value) {
                    if (value != null && value.length != 0) {
                        mLeftDatas1.addAll(Arrays.asList(value));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showToastMsg(e.getMessage());
                    mLeftComplete = true;
                    if (mRightComplete) {
                        refreshData1(mLeftDatas1, mRightDatas1, cal.getTimeInMillis());
                    }
                }

                @Override
                public void onComplete() {
                    mLeftComplete = true;
                    if (mRightComplete) {
                        refreshData1(mLeftDatas1, mRightDatas1, cal.getTimeInMillis());
                    }
                }
            });
        }
    }

    private void resetView() {
        mOption = null;
    }

    /**
     * 1440 minutes for a day, 31 slots for a month, or 12 slots for a year, following the checked
     * button.
     */
    private int getMaxX() {
        return isCheckDay() ? DAY_X_MAX_VALUE : (isCheckMonth() ? MONTH_X_MAX_VALUE : YEAR_X_MAX_VALUE);
    }

    /**
     * Only empties the lists; callers run it before requestInfo because the request methods append
     * to these lists.
     */
    private void generateData() {
        cleanData();
    }

    /**
     * Returns null for any text that Float.valueOf rejects, including null input, which throws an
     * exception that the catch block swallows.
     */
    private Float getValueFloat(String str) {
        Float ret = null;
        try {
            ret = Float.valueOf(str);
        } catch (Exception ex) {

        }
        return ret;
    }

    /**
     * Builds the option from the month/year field lists and passes null as the right series in
     * single-series mode. It then dismisses the loading dialog and reloads the page so that
     * createChart runs again.
     */
    private void refreshData1(List<HistoryItemData1> newLtemps, List<HistoryItemData1> newHumis, Long longtime) {
        if (mIsOnlyLeft)
            mOption = EchartsUtilKt.parseHistoryData1ToOption(getApplicationContext(), mLeftDatas1, null, isMonth, longtime);
        else
            mOption = EchartsUtilKt.parseHistoryData1ToOption(getApplicationContext(), mLeftDatas1, mRightDatas1, isMonth, longtime);
        dismissLoadingDialog();
        mLineChartView.reload();
    }

    /**
     * Day-mode counterpart of refreshData1; its builder takes no isMonth flag.
     */
    private void refreshData(List<HistoryItemData> newLtemps, List<HistoryItemData> newHumis, Long longtime) {
        if (mIsOnlyLeft)
            mOption = EchartsUtilKt.parseHistoryDataToOption(getApplicationContext(), mLeftDatas, null, longtime);
        else
            mOption = EchartsUtilKt.parseHistoryDataToOption(getApplicationContext(), mLeftDatas, mRightDatas, longtime);
        dismissLoadingDialog();
        mLineChartView.reload();
    }

    private void setTime(String str) {
        mTimeTextView.setText(str);
    }

    /**
     * Disabled only when year, month and day are all at least today's values. With today at month
     * 5 and day 10, a cursor of month 5 and day 10 disables the arrow, while month 5 and day 9
     * enables it.
     */
    private void setRightBtnEnabled(int year, int month, int day) {
        if (year >= mNyear && month >= mNmoth && day >= mNday) {
            mTimeRightButton.setEnabled(false);
        } else {
            mTimeRightButton.setEnabled(true);
        }
    }

    /**
     * Refuses to go past the current year and returns false in that case; the click handler
     * ignores the result.
     */
    private boolean castNextYear() {
        boolean ret = false;

        if (mYyear < mNyear) {
            mYyear += 1;
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * There is no lower bound: the year can keep going back.
     */
    private boolean castPreYear() {
        mYyear -= 1;
        return true;
    }

    /**
     * Calendar normalizes an out-of-range month: month 11 plus 1 becomes month 0 of the next year.
     */
    private boolean castNextMonth() {
        boolean ret = false;
        if (mMyear < mNyear || mMmoth < mNmoth) {
            ret = true;
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(mMyear, mMmoth + 1, 1);
            mMyear = cal.get(Calendar.YEAR);
            mMmoth = cal.get(Calendar.MONTH);
        }
        return ret;
    }

    /**
     * Month 0 minus 1 normalizes to month 11 of the previous year.
     */
    private boolean castPreMonth() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mMyear, mMmoth - 1, 1);
        mMyear = cal.get(Calendar.YEAR);
        mMmoth = cal.get(Calendar.MONTH);
        return true;
    }

    /**
     * Calendar rolls overflowing days into the next month: day 32 of month 0 becomes day 1 of
     * month 1.
     */
    private boolean castNextDay() {
        boolean ret = false;
        if (mDyear < mNyear || mDmoth < mNmoth || mDday < mNday) {
            ret = true;
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(mDyear, mDmoth, mDday + 1);
            mDyear = cal.get(Calendar.YEAR);
            mDmoth = cal.get(Calendar.MONTH);
            mDday = cal.get(Calendar.DAY_OF_MONTH);
        }
        return ret;
    }

    /**
     * Day 0 normalizes to the last day of the previous month, and across January it also moves
     * into the previous year.
     */
    private boolean castPreDay() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mDyear, mDmoth, mDday - 1);
        mDyear = cal.get(Calendar.YEAR);
        mDmoth = cal.get(Calendar.MONTH);
        mDday = cal.get(Calendar.DAY_OF_MONTH);
        return true;
    }


    /**
     * Captures today once, points every cursor at it, and starts in day mode with today's data.
     */
    @Override
    public void initUIData() {
        super.initUIData();
        Calendar cal = Calendar.getInstance();
        mNyear = cal.get(cal.YEAR);
        mNmoth = cal.get(cal.MONTH);
        mNday = cal.get(cal.DAY_OF_MONTH);

        mYyear = mNyear;

        mMyear = mNyear;
        mDyear = mNyear;

        mMmoth = mNmoth;
        mDmoth = mNmoth;

        mDday = mNday;

        setRightBtnEnabled(mDyear, mDmoth, mDday);
        generateData();
        requestInfo(mDyear, mDmoth, mDday);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    /**
     * Disposing stops pending callbacks from touching views or the dialog after destruction; the
     * disposed composite also disposes anything added to it later.
     */
    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }

    /**
     * Only methods marked with JavascriptInterface are callable from the page. getJSOption returns
     * the whole option, while the other getters return single parts of mOption.
     */
    private class DemoJavaScriptInterface {
        @JavascriptInterface
        public String getJSOption() throws JSONException {
            // The option's string is parsed into a JSONObject and serialized again, so malformed
            // output raises JSONException here instead of reaching the page.
            JSONObject json = new JSONObject(mOption.toString());
            Logger.d("Echarts", json.toString());
            return json.toString();
        }

        @JavascriptInterface
        public String getTitle() throws JSONException {
            return mOption.getTitle().toString();
        }

        @JavascriptInterface
        public String getLegend() throws JSONException {
            return mOption.getLegend().toString();
        }

        @JavascriptInterface
        public String getGrid() throws JSONException {
            return mOption.getGrid().toString();
        }

        @JavascriptInterface
        public String getXAxis() throws JSONException {
            return mOption.getXAxisJson().toString();
        }

        @JavascriptInterface
        public String getYAxis() throws JSONException {
            return mOption.getYAxisJson().toString();
        }

        @JavascriptInterface
        public String getDataZoom() throws JSONException {
            return mOption.getDataZoomJson().toString();
        }

        @JavascriptInterface
        public String getToolbox() throws JSONException {
            return mOption.getToolBox().toString();
        }

        @JavascriptInterface
        public String getSeries() throws JSONException {
            return mOption.getSeriesJson().toString();
        }

    }

}
