/*
 * Reads, writes and serialises the three-language NHLabelText used for labels, choosing the entry
 * that matches the device locale. StringUtils.isZh is checked before isZhTW, so a context for
 * which isZh holds never reaches the zhTW branch; any other locale is treated as English. Label
 * texts round-trip through JSON with the keys zh, zhTW and en, which parseLableText and
 * getLableTextJsonStr share.
 */
package com.sn.nhui.utils;

import android.content.Context;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.model.NHGateway;
import com.sn.nh.utils.Dynamic;
import com.sn.nhui.R;

import org.json.JSONObject;

public class LableUtils {
    /**
     * Returns the first non-empty entry in locale order: simplified Chinese tries zhCN, zhTW,
     * enUS; traditional tries zhTW, zhCN, enUS; others try enUS, zhCN, zhTW. For example, an
     * English device with only a zhTW value gets that value. Null comes back only when all three
     * entries are null or empty.
     */
    public static String getLableText(Context context, NHLabelText labelText) {
        if (labelText == null) {
            return null;
        }
        if (StringUtils.isZh(context)) {
            if (labelText.getZhCN() != null && !StringUtils.isEmpty(labelText.getZhCN().getValue())) {
                return labelText.getZhCN().getValue();
            }
            if (labelText.getZhTW() != null && !StringUtils.isEmpty(labelText.getZhTW().getValue())) {
                return labelText.getZhTW().getValue();
            }
            if (labelText.getEnUS() != null && !StringUtils.isEmpty(labelText.getEnUS().getValue())) {
                return labelText.getEnUS().getValue();
            }
        } else if (StringUtils.isZhTW(context)) {
            if (labelText.getZhTW() != null && !StringUtils.isEmpty(labelText.getZhTW().getValue())) {
                return labelText.getZhTW().getValue();
            }
            if (labelText.getZhCN() != null && !StringUtils.isEmpty(labelText.getZhCN().getValue())) {
                return labelText.getZhCN().getValue();
            }
            if (labelText.getEnUS() != null && !StringUtils.isEmpty(labelText.getEnUS().getValue())) {
                return labelText.getEnUS().getValue();
            }
        } else {
            if (labelText.getEnUS() != null && !StringUtils.isEmpty(labelText.getEnUS().getValue())) {
                return labelText.getEnUS().getValue();
            }
            if (labelText.getZhCN() != null && !StringUtils.isEmpty(labelText.getZhCN().getValue())) {
                return labelText.getZhCN().getValue();
            }
            if (labelText.getZhTW() != null && !StringUtils.isEmpty(labelText.getZhTW().getValue())) {
                return labelText.getZhTW().getValue();
            }
        }
        return null;
    }

    /**
     * Reads only the locale's own entry with no fallback, so an empty or null value is returned as
     * is; the entry object for that locale must be non-null.
     */
    public static String getLableTextNoCw(Context context, NHLabelText t) {
        if (t == null) {
            return null;
        }
        return StringUtils.isZh(context) ? t.getZhCN().getValue() : (StringUtils.isZhTW(context) ?
                t.getZhTW().getValue() : t.getEnUS().getValue());
    }

    /**
     * Wraps a single string as a label in the slot for the current locale and leaves the other two
     * null. Constructor order is zh, zhTW, en, as in parseLableText. A null name gives null.
     */
    public static NHLabelText getNHLabelText(Context context, String name) {
        return name != null ? (StringUtils.isZh(context) ?
                new NHLabelText(name, null, null) : (StringUtils.isZhTW(context) ?
                new NHLabelText(null, name, null) :
                new NHLabelText(null, null, name))) : null;
    }

    /**
     * Picks one of three plain strings by locale with no fallback, so the result may be null or
     * empty.
     */
    public static String getLableText(Context context, String zh, String zhTW, String en) {
        return StringUtils.isZh(context) ? zh : (StringUtils.isZhTW(context) ? zhTW : en);
    }

    /**
     * Returns the localized language name from resources for the current locale.
     */
    public static String getLanguageTag(Context context) {
        return StringUtils.isZh(context) ? context.getString(R.string.language_zh) : (StringUtils.isZhTW(context) ?
                context.getString(R.string.language_zhT) :
                context.getString(R.string.language_en));
    }

    /**
     * Overwrites only the current locale's entry and leaves the other languages untouched;
     * labelText and that entry must be non-null.
     */
    public static void setLanguage(Context context, NHLabelText labelText, String text) {
        if (StringUtils.isZh(context)) {
            labelText.getZhCN().setValue(text);
        } else if (StringUtils.isZhTW(context)) {
            labelText.getZhTW().setValue(text);
        } else {
            labelText.getEnUS().setValue(text);
        }
    }

    /**
     * A null Dynamic or null value gives null; otherwise the fallback lookup above is used.
     */
    public static String getLableText(Context context, Dynamic<NHLabelText> t) {
        return t != null && t.getValue() != null ? getLableText(context, t.getValue()) : null;
    }

    public static String getString(Dynamic<String> s) {
        return s == null ? null : s.getValue();
    }

    /**
     * Uses the gateway's name, falling back to its nid when the name wrapper or its value is null;
     * an empty name is returned as is.
     */
    public static String getGatewayName(NHGateway gateway) {
        if (gateway == null) {
            return null;
        }
        String name = LableUtils.getString(gateway.getName());
        if (name == null) {
            name = gateway.getNid();
        }
        return name;
    }

    /**
     * Missing keys stay null, so {"zh":"A"} gives NHLabelText("A", null, null). Malformed JSON is
     * caught, its stack trace printed, and null returned; a null input also gives null.
     */
    public static NHLabelText parseLableText(String json) {
        if (json != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                String zh = null;
                String zhTW = null;
                String en = null;
                if (jsonObject.has("zh")) {
                    zh = jsonObject.getString("zh");
                }
                if (jsonObject.has("zhTW")) {
                    zhTW = jsonObject.getString("zhTW");
                }
                if (jsonObject.has("en")) {
                    en = jsonObject.getString("en");
                }
                return new NHLabelText(zh, zhTW, en);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes only entries whose wrapper and value are non-null, so a label with just enUS set
     * produces a single en key. An empty string is kept, since only null is skipped.
     */
    public static String getLableTextJsonStr(NHLabelText text) {
        if (text != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                if (text.getZhCN() != null && text.getZhCN().getValue() != null) {
                    jsonObject.put("zh", text.getZhCN().getValue());
                }
                if (text.getZhTW() != null && text.getZhTW().getValue() != null) {
                    jsonObject.put("zhTW", text.getZhTW().getValue());
                }
                if (text.getEnUS() != null && text.getEnUS().getValue() != null) {
                    jsonObject.put("en", text.getEnUS().getValue());
                }
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
