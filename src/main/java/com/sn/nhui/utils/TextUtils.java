/*
 * Text helpers for the device UI. They build time labels, check Wi-Fi passwords, join floor and
 * room labels resolved through `LableUtils`, match search text against a device's names, and turn
 * an IR TV custom-name JSON array into a list and then into one " | "-joined string.
 */
package com.sn.nhui.utils;

import android.content.Context;

import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.TimeUtils;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.OutDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TextUtils {

    /**
     * 格式化信息的时间
     * @param time
     * @return
     */
    public static String getGroupListTimeStr(long time) {
        long now = System.currentTimeMillis();
        // Both timestamps are reduced to day strings, so the branch depends on the calendar day in
        // the formatter's time zone, not on a 24-hour span.
        String date = TimeUtils.getTimeByFormat(time, "yyyyMMdd");
        String ndate = TimeUtils.getTimeByFormat(now, "yyyyMMdd");

        if (StringUtils.equals(date, ndate)) {
            // A time on the same calendar day as now gives hour:minute, e.g. "09:05"; a time on
            // any other day, earlier or later, gives month-day instead.
            return TimeUtils.getTimeByFormat(time, "HH:mm");
        } else {
            return TimeUtils.getTimeByFormat(time, "MM-dd");
        }
    }

    public static boolean verifyWifiPwd(String value) {
        // Accepts 8 to 16 characters, each a Latin letter, digit, or one of the listed ASCII or
        // full-width punctuation marks; spaces and any other characters make the whole match fail.
        String regExp = "^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=_|{}':;',\\\\\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]){8,16}$";

        // `matches` must cover the whole string, and the anchors make the same requirement
        // explicit.
        return value.matches(regExp);
    }

    /**
     * 获取楼层和房间中间带分割线的
     * @param floorName
     * @param roomName
     * @return
     */
    public static String getFloorAndRoomName(Context context, NHLabelText floorName, NHLabelText roomName) {
        String fName = LableUtils.getLableText(context, floorName);
        String rName = LableUtils.getLableText(context, roomName);
        String value = "";
        // Returns "" only when both names are empty. If just one is empty, the separator is kept:
        // floor "1F" with an empty room gives "1F / ", and an empty floor gives " / " followed by
        // the room name.
        if (!StringUtils.isEmpty(fName) || !StringUtils.isEmpty(rName)) {
            value = (StringUtils.isEmpty(fName) ? "" : fName) + " / " + (StringUtils.isEmpty(rName) ? "" : rName);
        }
        return value;
    }

    /**
     * Returns true if `text` is in the device name, its floor name or its area name; each name is
     * resolved through `LableUtils` first.
     */
    public static boolean outDeviceContainText(Context context, OutDevice outDevice, String text) {
        String name = LableUtils.getLableText(context, outDevice.getNameIntl());
        String fName = LableUtils.getLableText(context, outDevice.getFloorNameIntl());
        String rName = LableUtils.getLableText(context, outDevice.getAreaNameIntl());

        // The match is case-sensitive, and empty names are skipped. An empty `text` matches any
        // device with at least one non-empty name.
        return (!StringUtils.isEmpty(name) && name.contains(text)) || (!StringUtils.isEmpty(fName) && fName.contains(text)) || (!StringUtils.isEmpty(rName) && rName.contains(text));
    }

    /**
     * 获取红外电视自定义过的名称
     *
     * @param customNameList
     * @return
     */
    public static List<String> getIRTVCustomNameList(JSONArray customNameList) {
        // A null array gives an empty list, never null.
        List<String> customNameValList = new ArrayList<>();

        if (customNameList != null) {
            for (int i = 0; i< customNameList.length();i++) {
                try {
                    // An entry whose `getString` throws is logged and skipped, so the list can be
                    // shorter than the array and later indexes shift down.
                    customNameValList.add(customNameList.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return customNameValList;
    }

    /**
     * 转换成文字列表
     *
     * @param customNameList
     * @return
     */
    public static String getIRTVCustomName(List<String> customNameList) {
        StringBuffer stringBuffer = new StringBuffer();

        for (String keyName : customNameList) {
            // The separator depends on the text built so far, not on the element index. ["A","B"]
            // gives "A | B", but ["","B"] gives "B", because the empty first name leaves the
            // buffer empty.
            if (stringBuffer.length() > 0) {
                stringBuffer.append(" | ");
            }

            stringBuffer.append(keyName);
        }

        return stringBuffer.toString();
    }
}
