/*
 * Reads and writes a fixed set of named fields on an org.json JSONObject, using each constant's
 * key string as the property name. The readers return a fallback value when the key is absent: -1,
 * false or null. The writers change the given object in place and return it, so calls can be
 * chained.
 */
package com.sn.nhui.def;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum AppDataKey{
    isFavorite("isFavorite"),
    icon("icon"),
    customKey("customKey"),
    deviceType("deviceType");
    String key;
    AppDataKey(String key){
        this.key = key;
    }
    public static int getInt(JSONObject json,AppDataKey key) throws JSONException {
        // A key that is present but holds a value org.json cannot read as an int still throws, and
        // is not turned into -1.
        return json.has(key.key)?json.getInt(key.key):-1;
    }
    public static boolean getBoolean(JSONObject json,AppDataKey key) throws JSONException {
        return json.has(key.key)?json.getBoolean(key.key):false;
    }
    public static String getString(JSONObject json,AppDataKey key) throws JSONException {
        return json.has(key.key)?json.getString(key.key):null;
    }
    /**
     * Returns null when the key is absent and an empty list when the stored array is empty, so
     * callers can tell "never saved" from "saved empty".
     */
    public static List<String> getJsonArray(JSONObject json,AppDataKey key) throws JSONException {
        if(json.has(key.key)){
            JSONArray array = json.getJSONArray(key.key);
            List<String> result = new ArrayList<>();
            for(int i=0,leni=array.length();i<leni;i++){
                result.add(array.getString(i));
            }
            return result;
        }
        return null;
    }
    public static JSONObject saveJsonArray(JSONObject json,AppDataKey key,List<String> data) throws JSONException {
        // A null list still writes an empty array under the key, so a later getJsonArray returns
        // an empty list rather than null.
        JSONArray array = new JSONArray();
        if(data!=null){
            for(String info:data){
                array.put(info);
            }
        }
        json.put(key.key,array);
        return json;
    }
    public static JSONObject saveString(JSONObject json,AppDataKey key,String val) throws JSONException {
        // A null value leaves any earlier value under the key untouched instead of removing it.
        if(val!=null)
            json.put(key.key,val);
        return json;
    }
    public static JSONObject saveBoolean(JSONObject json,AppDataKey key,boolean val) throws JSONException {
        json.put(key.key,val);
        return json;
    }
    /**
     * Despite its name, this overload stores an int, which getInt can read back; calling
     * saveBoolean with an int literal picks this overload.
     */
    public static JSONObject saveBoolean(JSONObject json,AppDataKey key,int val) throws JSONException {
        json.put(key.key,val);
        return json;
    }
}
