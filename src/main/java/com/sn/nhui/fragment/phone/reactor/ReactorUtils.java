/*
 * Converts reactor (linkage), timer and notification data between model objects, JSON strings and
 * display text. It also builds the small button views used for infrared remote-control actions and
 * finds runs of consecutive actions aimed at one device. Every member is static and no state is
 * shared between calls. The JSON writers and readers work in pairs: getMessageJson pairs with the
 * getMessage* readers, each getTimeJson(condition) pairs with getTimeJson(String) or getTimerJson,
 * and so on. Each pair relies on the same key names ("lable", "content", "icon", "level", "open",
 * "day", "days"), so a key renamed on one side must be renamed on the other.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.utils.PatternUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.CmdTypeEnum;
import com.sn.nh.gen.NHCPActionType;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHLinkageDriverOperationInfo;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHLinkageTimeCondition;
import com.sn.nh.gen.NHLinkageTimeRange;
import com.sn.nh.gen.NHNoticeDisplayLevel;
import com.sn.nh.gen.NHReactorMsgDisplayItem;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.NHTimerTimeCondition;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.RCAirClearMode;
import com.sn.nhui.def.RCBoxMode;
import com.sn.nhui.def.RCCameraMode;
import com.sn.nhui.def.RCDvDMode;
import com.sn.nhui.def.RCFanMode;
import com.sn.nhui.def.RCLightMode;
import com.sn.nhui.def.RCPlayerMode;
import com.sn.nhui.def.RCProjectMode;
import com.sn.nhui.def.RCSTBMode;
import com.sn.nhui.def.RCTVMode;
import com.sn.nhui.def.RCWaterHeatMode;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReactorUtils {
    /**
     * Row kinds that getItemType returns for an operation editor. EDIT is free text or number
     * input, RADIO is a choice list, RGB is a colour input, FIX is a fixed value, and NONE means
     * no editor can be built.
     */
    public final static int ITEM_TYPE_EDIT = 0;
    public final static int ITEM_TYPE_RADIO = 1;
    public final static int ITEM_TYPE_RGB = 2;
    public final static int ITEM_TYPE_FIX = 3;
    public final static int ITEM_TYPE_NONE = 4;

    /**
     * A null condition means no day restriction, so it shows the "every day" text. Otherwise the
     * work is passed to the String overload through the condition's comma-separated day list.
     */
    public static String getWeekTimeStr(Context context,NHLinkageTimeCondition timeCondition){
        if (timeCondition == null){
            return context.getString(R.string.reactor_week_everyday);
        }
        return getWeekTimeStr(context,timeCondition.getDay());
    }

    /**
     * Same as the linkage overload but for timer conditions. Both feed the same day-string
     * formatter, so the two kinds of condition always show days identically.
     */
    public static String getWeekTimeStr(Context context,NHTimerTimeCondition timeCondition){
        if (timeCondition == null){
            return context.getString(R.string.reactor_week_everyday);
        }
        return getWeekTimeStr(context,timeCondition.getDay());
    }

    /**
     * The shortcuts compare the whole string exactly, so only "1,2,3,4,5" gives the work-day text
     * and only "6,7" gives the weekend text. A reordered "5,4,3,2,1" or a spaced "1, 2" fails
     * every shortcut and takes the per-day path. An empty or null string means every day, the same
     * as "1,2,3,4,5,6,7".
     */
    public static String getWeekTimeStr(Context context, String weekStr) {
        if (StringUtils.isEmpty(weekStr)){
            return context.getString(R.string.reactor_week_everyday);
        } else if ("1,2,3,4,5".equals(weekStr)) {
            return context.getString(R.string.reactor_week_work);
        } else if ("6,7".equals(weekStr)) {
            return context.getString(R.string.reactor_week_weekend);
        } else if ("1,2,3,4,5,6,7".equals(weekStr)) {
            return context.getString(R.string.reactor_week_everyday);
        } else {
            // Each digit 1 to 7 is checked with contains, so input order and separators do not
            // matter and names always come out Monday first. For example, "7,1,3" yields the
            // Monday, Wednesday and Sunday names joined by commas. A string with no digit from 1
            // to 7 yields an empty string.
            StringBuffer week = new StringBuffer();
            if (weekStr.contains("1")) {
                if (week.length() != 0){
                    week.append(",");
                }
                week.append(context.getString(R.string.week_mon));
            }
            if (weekStr.contains("2")) {
                if (week.length() != 0){
                    week.append(",");
                }
                week.append(context.getString(R.string.week_tue));
            }
            if (weekStr.contains("3")) {
                if (week.length() != 0){
                    week.append(",");
                }
                week.append(context.getString(R.string.week_wed));
            }
            if (weekStr.contains("4")) {
                if (week.length() != 0){
                    week.append(",");
                }
                week.append(context.getString(R.string.week_thu));
            }
            if (weekStr.contains("5")) {
                if (week.length() != 0){
                    week.append(",");
                }
                week.append(context.getString(R.string.week_fri));
            }
            if (weekStr.contains("6")) {
                if (week.length() != 0){
                    week.append(",");
                }
                week.append(context.getString(R.string.week_sat));
            }
            if (weekStr.contains("7")) {
                if (week.length() != 0){
                    week.append(",");
                }
                week.append(context.getString(R.string.week_sun));
            }
            return week.toString();
        }
    }

    /**
     * Builds a JSON object of the form
     * {"lable":{"en":"xxx","cn":"xxx","tw":"xxx"},"content":{"en":"xxx","cn":"xxx","tw":"xxx"},
     * "icon":"icon","level":"level","open":true}
     * where each part is only present when the corresponding input is not null.
     *
     * @param lable
     * @param msg
     * @param notify
     * @return
     */
    public static JSONObject getMessageJson(NHLabelText lable,NHReactorMsgDisplayItem msg, BoolEnum notify){
        // The outer object is always returned, even when a JSONException stops it half built.
        // Callers may therefore get an object that lacks some keys.
        JSONObject jsonObject = new JSONObject();
        JSONObject lableO = new JSONObject();
        try{
            // Only languages with a non-null value are written. A non-null label whose three texts
            // are all null still adds "lable" as an empty object.
            if (lable != null){
                if (lable.getEnUS() != null) {
                    lableO.put("en", LableUtils.getString(lable.getEnUS()));
                }
                if (lable.getZhCN() != null) {
                    lableO.put("cn", LableUtils.getString(lable.getZhCN()));
                }
                if (lable.getZhTW() != null) {
                    lableO.put("tw", LableUtils.getString(lable.getZhTW()));
                }
                // The key is spelled "lable" here and in getMessageLable; both must keep the same
                // spelling or the label is lost on the round trip.
                jsonObject.put("lable", lableO);
            }

            if (msg != null){
                // "content" is added only when the message has display text. "icon" and "level"
                // are still written independently even if that text is null.
                if (msg.getDisplayText() != null) {
                    JSONObject contentO = new JSONObject();
                    if (msg.getDisplayText().getEnUS() != null) {
                        contentO.put("en", LableUtils.getString(msg.getDisplayText().getEnUS()));
                    }
                    if (msg.getDisplayText().getZhCN() != null) {
                        contentO.put("cn", LableUtils.getString(msg.getDisplayText().getZhCN()));
                    }
                    if (msg.getDisplayText().getZhTW() != null) {
                        contentO.put("tw", LableUtils.getString(msg.getDisplayText().getZhTW()));
                    }
                    jsonObject.put("content", contentO);
                }
                if (msg.getIconAddr() != null) {
                    jsonObject.put("icon", LableUtils.getString(msg.getIconAddr()));
                }

                if (msg.getLevel() != null) {
                    // The level is stored with toString and read back in getMessageMsgDisplayItem
                    // with NHNoticeDisplayLevel.valueOf, so the two must keep producing the same
                    // text for each constant.
                    jsonObject.put("level", msg.getLevel().toString());
                }
            }

            // A null notify leaves "open" out. getMessageNotify then reads the missing key as
            // BoolEnum.No, the same result as an explicit false.
            if (notify != null){
                if (notify == BoolEnum.Yes){
                    jsonObject.put("open", true);
                } else {
                    jsonObject.put("open", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads back the "lable" part written by getMessageJson. It returns null for null input, for
     * text that is not a JSON object, or when "lable" is absent. Any language missing inside
     * "lable" stays null in the result.
     */
    public static NHLabelText getMessageLable(String dataStr){
        if (dataStr == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            if (jsonObject.has("lable")) {
                JSONObject lableJ = jsonObject.getJSONObject("lable");

                String en = null;
                String cn = null;
                String tw = null;

                if (lableJ.has("en")) {
                    en = lableJ.getString("en");
                }

                if (lableJ.has("cn")) {
                    cn = lableJ.getString("cn");
                }

                if (lableJ.has("tw")) {
                    tw = lableJ.getString("tw");
                }

                // The NHLabelText constructor takes Chinese (simplified), Chinese (traditional),
                // then English, which is not the en, cn, tw order the keys are read in.
                return new NHLabelText(cn, tw, en);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "content", "icon" and "level" parts written by getMessageJson. As long as the text
     * parses as a JSON object, a display item is always returned, even one whose three fields are
     * all null when no key is present. A null input or a JSONException gives null.
     */
    public static NHReactorMsgDisplayItem getMessageMsgDisplayItem(String dataStr){
        if (dataStr == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            NHLabelText content = null;
            String icon = null;
            NHNoticeDisplayLevel level = null;

            if (jsonObject.has("content")) {
                JSONObject contentJ = jsonObject.getJSONObject("content");

                String en = null;
                String cn = null;
                String tw = null;

                if (contentJ.has("en")) {
                    en = contentJ.getString("en");
                }

                if (contentJ.has("cn")) {
                    cn = contentJ.getString("cn");
                }

                if (contentJ.has("tw")) {
                    tw = contentJ.getString("tw");
                }

                content = new NHLabelText(cn, tw, en);
            }

            if (jsonObject.has("icon")) {
                icon = jsonObject.getString("icon");
            }

            if (jsonObject.has("level")) {
                // The stored text must be the exact name of an NHNoticeDisplayLevel constant,
                // matching what getMessageJson wrote with toString.
                level = NHNoticeDisplayLevel.valueOf(jsonObject.getString("level"));
            }

            return new NHReactorMsgDisplayItem(content,icon,level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only a parsed object whose "open" value reads as true gives Yes. Null input, unparsable
     * text, a missing key or false all give No.
     */
    public static BoolEnum getMessageNotify(String dataStr){
        if (dataStr == null){
            return BoolEnum.No;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            if (jsonObject.has("open")) {
                boolean isOpen = jsonObject.getBoolean("open");
                if (isOpen){
                    return BoolEnum.Yes;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BoolEnum.No;
    }

    /**
     * Serialises a linkage time condition as {"day":[...],"days":[{"start":..,"end":..}]}. For
     * example, day "1,3" with one range 08:00 to 09:00 gives
     * {"day":[1,3],"days":[{"start":"08:00","end":"09:00"}]}. A null condition gives null rather
     * than JSON.
     */
    public static String getTimeJson(NHLinkageTimeCondition condition) throws Exception {
        if (condition == null){
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray dayA = new JSONArray();
        if (!StringUtils.isEmpty(condition.getDay())){
            // Each comma-separated piece must be a plain integer. A piece such as "Mon" or " 2"
            // throws NumberFormatException, which leaves through the method's throws clause.
            String[] days = condition.getDay().split(",");
            for (String day : days){
                dayA.put(Integer.valueOf(day));
            }
        } else {
            // An empty day string is written as all seven days, so the reader never sees an empty
            // "day" array from this writer.
            dayA.put(1);
            dayA.put(2);
            dayA.put(3);
            dayA.put(4);
            dayA.put(5);
            dayA.put(6);
            dayA.put(7);
        }
        jsonObject.put("day",dayA);

        JSONArray daysA = new JSONArray();
        if (condition.getTime() != null) {
            // Null ranges inside the array are skipped, so "days" can be shorter than the source
            // array. A null range array gives an empty "days" array.
            for (NHLinkageTimeRange range : condition.getTime()) {
                if (range != null) {
                    JSONObject rangeO = new JSONObject();
                    rangeO.put("start", range.getStart());
                    rangeO.put("end", range.getEnd());
                    daysA.put(rangeO);
                }
            }
        }
        jsonObject.put("days",daysA);

        return jsonObject.toString();
    }

    /**
     * Timer variant of the same layout. Here "days" holds plain time strings instead of start/end
     * objects, for example {"day":[1,2,3,4,5],"days":["07:30","18:00"]}.
     */
    public static String getTimeJson(NHTimerTimeCondition condition) throws Exception {
        if (condition == null){
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray dayA = new JSONArray();
        if (!StringUtils.isEmpty(condition.getDay())){
            String[] days = condition.getDay().split(",");
            for (String day : days){
                dayA.put(Integer.valueOf(day));
            }
        } else {
            dayA.put(1);
            dayA.put(2);
            dayA.put(3);
            dayA.put(4);
            dayA.put(5);
            dayA.put(6);
            dayA.put(7);
        }
        jsonObject.put("day",dayA);

        JSONArray daysA = new JSONArray();
        if (condition.getTime() != null) {
            String[] times = condition.getTime().split(",");
            if (times != null) {
                for (String time : times) {
                    // Only entries that PatternUtils.isHHmm accepts are kept. For example,
                    // "07:30,bad,18:00" stores just "07:30" and "18:00".
                    if (PatternUtils.isHHmm(time)){
                        daysA.put(time);
                    }
                }
            }
        }
        jsonObject.put("days",daysA);

        return jsonObject.toString();
    }

    /**
     * Produces the timer's valid times separated by spaces, with a trailing space after each one.
     * For example, "08:00,x,21:30" gives "08:00 21:30 ". A null condition or an empty time string
     * gives "".
     */
    public static String getTimerTimeStr(NHTimerTimeCondition timerTimeCondition) {
        if (timerTimeCondition == null || StringUtils.isEmpty(timerTimeCondition.getTime())){
            return "";
        }
        String[] times = timerTimeCondition.getTime().split(",");
        StringBuffer stringBuffer = new StringBuffer();
        if (times != null) {
            for (String time : times) {
                if (PatternUtils.isHHmm(time)){
                    stringBuffer.append(time).append(" ");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Parses the JSON written by getTimeJson(NHLinkageTimeCondition) back into a condition. A null
     * string stands for every day with no ranges. Both "day" and "days" must be present, and every
     * range needs "start" and "end", or a JSONException is thrown.
     */
    public static NHLinkageTimeCondition getTimeJson(String json) throws Exception {
        if (json == null){
            return new NHLinkageTimeCondition("1,2,3,4,5,6,7",null);
        }
        JSONObject jsonObject = new JSONObject(json);
        JSONArray day = jsonObject.getJSONArray("day");
        JSONArray days = jsonObject.getJSONArray("days");
        int daysC = days.length();
        NHLinkageTimeRange[] daysRange = new NHLinkageTimeRange[daysC];
        for (int i = 0; i < daysC; i++) {
            // Reusing jsonObject for each range is possible only because both arrays were already
            // pulled out of the top-level object above.
            jsonObject = days.getJSONObject(i);

            NHLinkageTimeRange timeRange = new NHLinkageTimeRange();
            timeRange.setStart(jsonObject.getString("start"));
            timeRange.setEnd(jsonObject.getString("end"));
            daysRange[i] = timeRange;
        }

        // The days are rejoined with commas in stored order. For example, [1,2,3,4,5] becomes
        // "1,2,3,4,5", which getWeekTimeStr then matches as work days. An empty array gives "".
        int dayC = day.length();
        String dayStr = "";
        for (int i = 0; i < dayC; i++) {
            if (!dayStr.equals("")) {
                dayStr += ",";
            }
            dayStr += day.getInt(i);
        }

        return new NHLinkageTimeCondition(dayStr, daysRange);
    }

    /**
     * Parses the JSON written by getTimeJson(NHTimerTimeCondition) back into a timer condition. A
     * null string means every day with a null time list. Otherwise both arrays are required.
     */
    public static NHTimerTimeCondition getTimerJson(String json) throws Exception {
        if (json == null){
            return new NHTimerTimeCondition("1,2,3,4,5,6,7",null);
        }
        JSONObject jsonObject = new JSONObject(json);
        JSONArray day = jsonObject.getJSONArray("day");
        JSONArray days = jsonObject.getJSONArray("days");
        int daysC = days.length();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < daysC; i++) {
            // Times are joined with commas in stored order without re-checking their format. For
            // example, ["07:30","18:00"] becomes "07:30,18:00".
            String time = days.getString(i);
            if (stringBuffer.length() > 0){
                stringBuffer.append(",");
            }
            stringBuffer.append(time);
        }

        int dayC = day.length();
        String dayStr = "";
        for (int i = 0; i < dayC; i++) {
            if (!dayStr.equals("")) {
                dayStr += ",";
            }
            dayStr += day.getInt(i);
        }

        return new NHTimerTimeCondition(dayStr, stringBuffer.toString());
    }

    /**
     * Chooses the editor row kind from the operation's edit type and value type. A null info, a
     * null edit type or a null value type all give NONE.
     */
    public static int getItemType(NHLinkageDriverOperationInfo info){
        if (info == null){
            return ITEM_TYPE_NONE;
        }
        if (info.getEditType() == null || info.getType() == null){
            return ITEM_TYPE_NONE;
        }
        // fix gives FIX whatever the value type. select gives RADIO for string, integer or rgb.
        // input gives RGB for rgb and EDIT for string or integer. Every other combination falls
        // through to NONE, for example select with a value type not listed here.
        switch (info.getEditType()){
            case fix: {
                return ITEM_TYPE_FIX;
            }
            case select: {
                if (info.getType() == NHCPValueType.string || info.getType() == NHCPValueType.integer || info.getType() == NHCPValueType.rgb) {
                    return ITEM_TYPE_RADIO;
                }
                break;
            }
            case input: {
                if (info.getType() == NHCPValueType.rgb) {
                    return ITEM_TYPE_RGB;
                } else if (info.getType() == NHCPValueType.string || info.getType() == NHCPValueType.integer) {
                    return ITEM_TYPE_EDIT;
                }
                break;
            }
        }
        return ITEM_TYPE_NONE;
    }

    /**
     * Builds a text button from a literal string, using the same view_rc_text layout that
     * getRCTextView fills from a string resource.
     */
    public static View getHmRCBtnView(Context context, String text){
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // until the caller adds the view to a container.
        View view = LayoutInflater.from(context).inflate(R.layout.view_rc_text, null);
        TextView textView = (TextView) view.findViewById(R.id.rc_text);
        textView.setText(text);
        return view;
    }

    /**
     * Each getRCBtnView overload maps a remote-control mode to a button view. Modes with a
     * dedicated icon get an image view; all other modes get a text view whose text is the string
     * resource returned by mode.getName(). A null mode cannot be switched on.
     */
    public static View getRCBtnView(Context context, RCFanMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    public static View getRCBtnView(Context context, RCLightMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    public static View getRCBtnView(Context context, RCCameraMode mode){
        View view = null;
        switch (mode){
            case takePhoto:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    public static View getRCBtnView(Context context, RCAirClearMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    public static View getRCBtnView(Context context, RCWaterHeatMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            case tempDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_subtract_selector);
                break;
            }
            case tempUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_add_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    /**
     * Up, down, left and right all share one move icon, so the views for these four modes look
     * alike.
     */
    public static View getRCBtnView(Context context, RCTVMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            case up:
            case down:
            case left:
            case right:
                view = getRCIconView(context, R.drawable.lib_ctrl_device_tv_move_selector);
                break;
            case mute:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_mute_selector);
                break;
            }
            case volumeUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_add_selector);
                break;
            }
            case volumeDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_subtract_selector);
                break;
            }
            case channelUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_channel_add_selector);
                break;
            }
            case channelDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_channel_subtract_selector);
                break;
            }
            case back:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_back_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    public static View getRCBtnView(Context context, RCDvDMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            case up:
            case down:
            case left:
            case right:
                view = getRCIconView(context, R.drawable.lib_ctrl_device_tv_move_selector);
                break;
            case mute:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_mute_selector);
                break;
            }
            case volumeUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_add_selector);
                break;
            }
            case volumeDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_subtract_selector);
                break;
            }
            case channelUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_channel_add_selector);
                break;
            }
            case channelDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_channel_subtract_selector);
                break;
            }
            case back:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_back_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    public static View getRCBtnView(Context context, RCSTBMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            case up:
            case down:
            case left:
            case right:
                view = getRCIconView(context, R.drawable.lib_ctrl_device_tv_move_selector);
                break;
            case mute:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_mute_selector);
                break;
            }
            case volumeUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_add_selector);
                break;
            }
            case volumeDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_subtract_selector);
                break;
            }
            case channelUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_channel_add_selector);
                break;
            }
            case channelDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_channel_subtract_selector);
                break;
            }
            case back:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_back_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    public static View getRCBtnView(Context context, RCBoxMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            case up:
            case down:
            case left:
            case right:
                view = getRCIconView(context, R.drawable.lib_ctrl_device_tv_move_selector);
                break;
            case mute:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_mute_selector);
                break;
            }
            case volumeUp:{
                // Unlike TV, DVD and set-top box, box volume keys use the player volume drawables.
                view = getRCIconView(context,R.drawable.lib_ctrl_device_player_vol_up);
                break;
            }
            case volumeDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_player_vol_down);
                break;
            }
            case back:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_back_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    public static View getRCBtnView(Context context, RCProjectMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            case up:
            case down:
            case left:
            case right:
                view = getRCIconView(context, R.drawable.lib_ctrl_device_tv_move_selector);
                break;
            case mute:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_mute_selector);
                break;
            }
            case volumeUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_add_selector);
                break;
            }
            case volumeDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_volume_subtract_selector);
                break;
            }
            case screenDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_projector_zoom_down_selector);
                break;
            }
            case screenUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_projector_zoom_up_selector);
                break;
            }
            // freeze is the only mode shown with the view_rc_2text layout; other projector modes
            // without an icon use view_rc_text.
            case freeze:{
                view = getRC2TextView(context,mode.getName());
                break;
            }
            case back:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_back_selector);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    /**
     * The player has no back case, so its back mode, if it has one, gets a text view through the
     * default branch.
     */
    public static View getRCBtnView(Context context, RCPlayerMode mode){
        View view = null;
        switch (mode){
            case power:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_power_selector);
                break;
            }
            case up:
            case down:
            case left:
            case right:
                view = getRCIconView(context, R.drawable.lib_ctrl_device_tv_move_selector);
                break;
            case mute:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_tv_mute_selector);
                break;
            }
            case volumeUp:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_player_vol_up);
                break;
            }
            case volumeDown:{
                view = getRCIconView(context,R.drawable.lib_ctrl_device_player_vol_down);
                break;
            }
            default:{
                view = getRCTextView(context,mode.getName());
                break;
            }
        }
        return view;
    }

    /**
     * Same as getRCTextView except for the inflated layout. text is a string resource id, not a
     * literal.
     */
    private static View getRC2TextView(Context context,int text){
        View view = LayoutInflater.from(context).inflate(R.layout.view_rc_2text, null);
        TextView textView = (TextView) view.findViewById(R.id.rc_text);
        textView.setText(text);
        return view;
    }

    private static View getRCTextView(Context context,int text){
        View view = LayoutInflater.from(context).inflate(R.layout.view_rc_text, null);
        TextView textView = (TextView) view.findViewById(R.id.rc_text);
        textView.setText(text);
        return view;
    }

    /**
     * bg is a drawable resource id set as the image content, not as the view background.
     */
    private static View getRCIconView(Context context, int bg){
        View view = LayoutInflater.from(context).inflate(R.layout.view_rc_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.rc_image);
        imageView.setImageResource(bg);
        return view;
    }

    /**
     * True only for the infrared subtypes listed, including their Hm variants. These subtypes are
     * edited through the remote-control action screen, and null gives false.
     */
    public static boolean isRCActionFragment(DevSubTypeEnum devSubTypeEnum){
        return devSubTypeEnum == DevSubTypeEnum.IRSTB
                || devSubTypeEnum == DevSubTypeEnum.IRTv
                || devSubTypeEnum == DevSubTypeEnum.IRPlayer
                || devSubTypeEnum == DevSubTypeEnum.IRProjecter
                || devSubTypeEnum == DevSubTypeEnum.IRFan
                || devSubTypeEnum == DevSubTypeEnum.IRDVD
                || devSubTypeEnum == DevSubTypeEnum.IRWaterHeat
                || devSubTypeEnum == DevSubTypeEnum.IRAirClean
                || devSubTypeEnum == DevSubTypeEnum.IRSTBHm
                || devSubTypeEnum == DevSubTypeEnum.IRTvHm
                || devSubTypeEnum == DevSubTypeEnum.IRBoxHm
                || devSubTypeEnum == DevSubTypeEnum.IRAirCleanHm
                || devSubTypeEnum == DevSubTypeEnum.IRFanHm
                || devSubTypeEnum == DevSubTypeEnum.IRCameraHm
                || devSubTypeEnum == DevSubTypeEnum.IRLightHm
                || devSubTypeEnum == DevSubTypeEnum.IRIptvHm
                || devSubTypeEnum == DevSubTypeEnum.IRPlayerHm
                || devSubTypeEnum == DevSubTypeEnum.IRProjecterHm
                || devSubTypeEnum == DevSubTypeEnum.IRDVDHm
                || devSubTypeEnum == DevSubTypeEnum.IRWaterHeatHm;
    }

    /**
     * True for the Lon air-conditioner, air-cleaner and floor-heating subtypes and the two
     * infrared air-conditioner subtypes; null gives false.
     */
    public static boolean isACActionFragment(DevSubTypeEnum devSubTypeEnum){
        return devSubTypeEnum == DevSubTypeEnum.LonAc
                || devSubTypeEnum == DevSubTypeEnum.LonAirClear
                || devSubTypeEnum == DevSubTypeEnum.LonFloorHeat
                || devSubTypeEnum == DevSubTypeEnum.IRAC
                || devSubTypeEnum == DevSubTypeEnum.IRACHm;
    }

    /**
     * A device qualifies for automatic delay grouping when it belongs to either the
     * air-conditioner set or the remote-control set.
     */
    public static boolean hasAutoDelayAction(DevSubTypeEnum devSubTypeEnum){
        return isACActionFragment(devSubTypeEnum)
                || isRCActionFragment(devSubTypeEnum);
    }

    /**
     * Finds the span of list indices around position that belong to the same AC or RC device, with
     * pause entries between them skipped. It returns {start, end}, or null when there is no span
     * of at least two positions. For example, with [A, pause, A, B] and position 1, the anchor
     * moves to 0 (device A), and the forward scan skips index 1, takes index 2 and stops at B,
     * giving {0, 2}.
     */
    public static int[] findAutoDelayPosition(OutDevice[] outDevices, List<NHSceneAction> list, int position){
        if (outDevices != null && list != null) {
            if (position < list.size()) {
                NHSceneAction nhSceneAction = list.get(position);
                OutDevice outDevice = null;
                // The entry at position must itself be device-typed, even when it is a pause, or
                // no span is looked for.
                if (nhSceneAction.getCmdType() != CmdTypeEnum.device) {
                    return null;
                } else {
                    // A pause has no device of its own, so the previous entry becomes the anchor.
                    // position is decremented here, and that lowered value is the starting point
                    // of both scans below.
                    if (nhSceneAction.getAction() == NHCPActionType.pause) {
                        if (--position >= 0) {
                            nhSceneAction = list.get(position);
                            if (nhSceneAction.getCmdType() == CmdTypeEnum.device) {
                                outDevice = findOutDevice(outDevices, nhSceneAction.getDevId());
                            }
                        }
                    } else{
                        outDevice = findOutDevice(outDevices, nhSceneAction.getDevId());
                    }

                    if (outDevice != null) {
                        // The subtype is derived from the device type id and function type. Only
                        // subtypes accepted by hasAutoDelayAction are grouped; any other device
                        // gives null.
                        DevSubTypeEnum devSubTypeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
                        if (hasAutoDelayAction(devSubTypeEnum)) {
                            String devId = outDevice.getId();
                            int outDeviceStart = position;
                            int outDeviceEnd = position;
                            int size = list.size();
                            // Walks backwards past pause entries and stops at the first entry for
                            // another device, so pauses at the outer edge of the run never widen
                            // start.
                            for (int i = (outDeviceStart - 1); i >= 0; i--){
                                nhSceneAction = list.get(i);
                                if (nhSceneAction.getAction() == NHCPActionType.pause){
                                    continue;
                                }
                                if (!StringUtils.equals(nhSceneAction.getDevId(),devId)){
                                    break;
                                }
                                outDeviceStart = i;
                            }
                            // The forward walk follows the same rule. Because pauses are skipped
                            // rather than counted, a pause directly after the last matching entry
                            // leaves end at that entry.
                            for (int i = (outDeviceEnd + 1); i < size;i++){
                                nhSceneAction = list.get(i);
                                if (nhSceneAction.getAction() == NHCPActionType.pause){
                                    continue;
                                }
                                if (!StringUtils.equals(nhSceneAction.getDevId(),devId)){
                                    break;
                                }
                                outDeviceEnd = i;
                            }
                            // A lone entry gives start equal to end, which is reported as null
                            // rather than a one-element span.
                            if (outDeviceEnd != outDeviceStart) {
                                return new int[]{outDeviceStart, outDeviceEnd};
                            }
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same algorithm as findAutoDelayPosition, applied to linkage events instead of scene actions.
     * A change to one should be mirrored in the other so that scenes and linkages group delays the
     * same way.
     */
    public static int[] findAutoDelayPositionEvent(OutDevice[] outDevices, List<NHLinkageEvent> list, int position){
        if (outDevices != null && list != null) {
            if (position < list.size()) {
                NHLinkageEvent nhSceneAction = list.get(position);
                OutDevice outDevice = null;
                if (nhSceneAction.getCmdType() != CmdTypeEnum.device) {
                    return null;
                } else {
                    if (nhSceneAction.getAction() == NHCPActionType.pause) {
                        if (--position >= 0) {
                            nhSceneAction = list.get(position);
                            if (nhSceneAction.getCmdType() == CmdTypeEnum.device) {
                                outDevice = findOutDevice(outDevices, nhSceneAction.getDevId());
                            }
                        }
                    } else{
                        outDevice = findOutDevice(outDevices, nhSceneAction.getDevId());
                    }

                    if (outDevice != null) {
                        DevSubTypeEnum devSubTypeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
                        if (hasAutoDelayAction(devSubTypeEnum)) {
                            String devId = outDevice.getId();
                            int outDeviceStart = position;
                            int outDeviceEnd = position;
                            int size = list.size();
                            for (int i = (outDeviceStart - 1); i >= 0; i--){
                                nhSceneAction = list.get(i);
                                if (nhSceneAction.getAction() == NHCPActionType.pause){
                                    continue;
                                }
                                if (!StringUtils.equals(nhSceneAction.getDevId(),devId)){
                                    break;
                                }
                                outDeviceStart = i;
                            }
                            for (int i = (outDeviceEnd + 1); i < size;i++){
                                nhSceneAction = list.get(i);
                                if (nhSceneAction.getAction() == NHCPActionType.pause){
                                    continue;
                                }
                                if (!StringUtils.equals(nhSceneAction.getDevId(),devId)){
                                    break;
                                }
                                outDeviceEnd = i;
                            }
                            if (outDeviceEnd != outDeviceStart) {
                                return new int[]{outDeviceStart, outDeviceEnd};
                            } else {
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first device whose id matches; duplicate ids resolve to the
     * earliest element, and no match gives null.
     */
    private static OutDevice findOutDevice(OutDevice[] outDevices, String id){
        for (OutDevice outDevice : outDevices) {
            if (StringUtils.equals(outDevice.getId(), id)) {
                return outDevice;
            }
        }
        return null;
    }

    /**
     * Returns a generic device caption when either the floor id or the area id is blank or the
     * text "null". Otherwise it returns the localised floor and area names.
     */
    public static String getFloorAreaName(Context context, OutDevice outDevice){
        if (isFloorAreaIdNull(outDevice.getFloor())
                || isFloorAreaIdNull(outDevice.getArea())){
            return context.getString(R.string.reactor_action_device);
        }
        String floor = LableUtils.getLableText(context, outDevice.getFloorNameIntl());
        String area = LableUtils.getLableText(context, outDevice.getAreaNameIntl());
        // At least one name must be non-empty. An empty side is left blank around the separator,
        // for example floor "1F" with no area name gives "1F / ". When both names are empty, the
        // result is "".
        if (!(StringUtils.isEmpty(floor)
                && StringUtils.isEmpty(area))){
            return new StringBuilder().append(StringUtils.isEmpty(floor) ? "" : floor).append(" / ").append(StringUtils.isEmpty(area) ? "" : area).toString();
        } else {
            return "";
        }
    }

    /**
     * Treats the literal text "null", in any letter case, the same as an empty or null id.
     */
    public static boolean isFloorAreaIdNull(String id){
        return StringUtils.isEmpty(id)
                || "null".equalsIgnoreCase(id);
    }

    /**
     * True when both ids are blank or "null", or when the two strings are equal.
     */
    public static boolean isFloorAreaIdEquals(String floorId, String areaId){
        return (isFloorAreaIdNull(floorId) && isFloorAreaIdNull(areaId))
                || StringUtils.equals(floorId,areaId);
    }
}
