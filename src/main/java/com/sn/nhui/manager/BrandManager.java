/*
 * Maps hosts seen on a network to a type code, an icon and a display name. A singleton reads a
 * table of 8-character MAC prefixes from a raw resource on a background thread, and getHostBrand
 * looks up the value stored for a MAC's prefix. getHostType combines a reported type, a brand
 * string and a host name into one of the HOST_TYPE codes, with help from getHostTypeByBrand.
 * getHostRes and getHostNameRes turn that code into a drawable and a string resource. The prefix
 * table is shared between the loader thread and callers, and both lock on it.
 */
package com.sn.nhui.manager;

import android.content.Context;

import com.sn.nhui.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The type codes are decimal strings compared with equals and never parsed as numbers, so "07" or
 * " 7" would not match HOST_TYPE_OUTLE and would fall through to the generic handling.
 */
public class BrandManager {
	
	/**
	 * 未知设备
	 */
    public final static String HOST_TYPE_UNKNOW = "0";
    /**
     * PC设备
     */
    public final static String HOST_TYPE_PC = "1";

    /**
     * PAD设备
     */
    public final static String HOST_TYPE_PAD = "2";

    /**
     * 手机
     */
    public final static String HOST_TYPE_MOBILE = "3";

    /**
     * 电视
     */
    public final static String HOST_TYPE_TV = "4";

    /**
     * 摄像机
     */
    public final static String HOST_TYPE_IPC = "5";

    /***
     * 传感器
     */
    public final static String HOST_TYPE_SENSOR = "6";

    /**
     * 智能插座
     */
    public final static String HOST_TYPE_OUTLE = "7";

    /**
     * 笔记本
     */
    public final static String HOST_TYPE_NOTEBOOK = "8";

    /**
     * 硬盘
     */
    public final static String HOST_TYPE_HARDDISK = "9";
    
    /*苹果设备*/
    public final static String HOST_TYPE_APPLE = "100";
    /**
     * iPhone and iPad are narrower Apple codes; getHostType picks them only when the brand
     * resolves to Apple and the lower-cased name starts with "iphone" or "ipad".
     */
    public final static String HOST_TYPE_IPHONE = "101";
    public final static String HOST_TYPE_IPAD = "102";
    
    /**
     * Assigned by getHostType when no brand is recognised but the lower-cased name starts with
     * "android".
     */
    public final static String HOST_TYPE_ANDROID = "105";
    
    /**
     * 其他
     */
    public final static String HOST_TYPE_OTHER = "255";
    
    /*品牌定义*/
    public final static String HOST_TYPE_SAMSUNG = "106";
    /**
     * getHostTypeByBrand can return each brand code from 106 to 137 for its matching brand name.
     * Each of these codes also has its own icon in getHostRes and its own name in getHostNameRes.
     */
    public final static String HOST_TYPE_XIAOMI = "107";
    public final static String HOST_TYPE_HTC = "108";
    public final static String HOST_TYPE_MEIZU = "109";
    public final static String HOST_TYPE_HUAWEI = "110";
    public final static String HOST_TYPE_YULONG = "111";//酷派
    public final static String HOST_TYPE_ZTE = "112";//中兴
    public final static String HOST_TYPE_LENOVO = "113";
    public final static String HOST_TYPE_SONY = "114";
    public final static String HOST_TYPE_NOKIA = "115";
    public final static String HOST_TYPE_OPPO = "116";
    public final static String HOST_TYPE_VIVO = "117";
    public final static String HOST_TYPE_LETV = "118";//乐视
    public final static String HOST_TYPE_HISENSE = "119";//海信
    public final static String HOST_TYPE_SKYWORTH = "120";//创维
    public final static String HOST_TYPE_CHANGHONG = "121";//长虹
    public final static String HOST_TYPE_TCL = "122";//TCL
    public final static String HOST_TYPE_LG = "123";//LG电子
    public final static String HOST_TYPE_MOTORALA = "124";//摩托罗拉
    
    public final static String HOST_TYPE_SHARP = "127";//夏普
    
    /**
     * These two codes lie above the 255 catch-all. No brand name maps to them, so they appear only
     * when a caller passes them as the reported type, which getHostType then keeps.
     */
    public final static String HOST_TYPE_TELNEVIO_NI = "256";
    public final static String HOST_TYPE_TELNEVIO_NX = "257";
    
    /**
     * Returned by getHostTypeByBrand for the brand name "TelneVio", in any letter case.
     */
    public final static String HOST_TYPE_TELNEVIO = "125";
    
    public final static String HOST_TYPE_ASUS = "126";//华硕
    public final static String HOST_TYPE_IBM = "128";//IBM
    public final static String HOST_TYPE_HAIER = "129";//海尔
    public final static String HOST_TYPE_FUJITSU = "130";//富士通
    public final static String HOST_TYPE_DELL = "131";//戴尔
    public final static String HOST_TYPE_HP = "132";//惠普
    public final static String HOST_TYPE_ACER = "133";//宏碁
    public final static String HOST_TYPE_BENQ = "134";//明基
    public final static String HOST_TYPE_TOSHIBA = "135";//东芝
    public final static String HOST_TYPE_KONKA = "136";//康佳
    public final static String HOST_TYPE_SMARTISAN = "137";//锤子
    
    /**
     * Maps an upper-cased prefix to the second field of its resource line. The loader thread
     * writes it once and getHostBrand reads it; both sides lock on this map object itself, so the
     * field must not be reassigned.
     */
    private Map<String, String> mBrandMacs = new HashMap<String, String>();
    
    /**
     * Created by the first getInstance call and kept from then on.
     */
    private static BrandManager instance;
    /**
     * Returns at once because parsing runs on a new thread. getHostBrand returns null for every
     * MAC until that thread has merged its table.
     */
    private BrandManager(final Context context){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				LoadBrandMacs(context);
			}
		}).start();
    }
    
    /**
     * 获取设备商标类型
     * 
     * @param mac
     * @return
     */
    public String getHostBrand(String mac){
    	String ret = null;
    	// Null input, or fewer than 8 characters after trimming, returns null without touching the
    	// table.
    	if(mac != null && mac.trim().length() >= 8)
    	{
    		try {
    			// Takes the first 8 characters and upper-cases them, e.g. "aa:bb:cc:dd:ee:ff"
    			// becomes "AA:BB:CC", the same case the loader gives its keys.
    			String prefix = mac.substring(0, 8).toUpperCase();
    			synchronized (mBrandMacs) {
    				ret = mBrandMacs.get(prefix);
    			}
			} catch (Exception e) {
				// Any exception is printed and the result stays null.
				e.printStackTrace();
			}
    	}
    	// Null when the prefix is absent, the input is too short or the table has not loaded yet.
    	return ret;
    }
    
    /**
     * The raw resource is read through the context from the first call only; contexts passed later
     * are ignored.
     */
    public static BrandManager getInstance(Context context) {
		if (instance == null) {
			instance = new BrandManager(context);
		}
		return instance;
	}

    /**
     * Reads the mac00 raw resource as lines of the form prefix#value and merges them into
     * mBrandMacs; e.g. the line "AA:BB:CC#Vendor" stores AA:BB:CC -> Vendor.
     */
    private void LoadBrandMacs(Context context){
    	InputStream is = null;
    	BufferedReader reader = null;
    	try {
    		is = context.getResources().openRawResource(R.raw.mac00);
			// Decoded as GBK so that multi-byte characters in the values come out as text.
			reader = new BufferedReader(new InputStreamReader(is, "GBK"));
    		String line = null;
    		String[] fields = null;
    		// Filled without a lock and then merged in one locked putAll, so readers never wait
    		// while the file is read.
    		Map<String, String> map = new HashMap<String, String>();
			while((line = reader.readLine()) != null)
			{
				// Lines without '#', such as blank lines, are skipped.
				if(line != null && line.contains("#"))
				{
					// split drops trailing empty strings: "AA#" yields one field and is skipped,
					// while "AA#B#C" keeps "B" and ignores "C".
					fields = line.split("#");
					
					if(fields != null && fields.length > 1){
						// getHostBrand always looks up an 8-character prefix, so only keys exactly
						// 8 characters long can ever be found. A repeated prefix keeps the value
						// from its last line.
						map.put(fields[0].toUpperCase(), fields[1]);
					}
				}
			}
			synchronized (mBrandMacs) {
				mBrandMacs.putAll(map);

			}
			
		} catch (Exception e) {
			// A failure anywhere during reading skips the merge, so the table stays empty and
			// every lookup returns null.
			e.printStackTrace();
		}finally{
			// Errors while closing are printed and swallowed, so the method never throws.
			try {
				if(reader != null)
				{
					reader.close();
				}
				
				if(is != null)
				{
					is.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
    }
    
    /**
     * Chooses the final type code from a reported type, a brand string and a host name, any of
     * which may be null. For example, ("iPad-Air", "3", "Apple") gives "102", (null, null, null)
     * gives "255", and ("Android-x", "1", "Foo") gives "105".
     */
    public static String getHostType(String name, String paramType, String brand){
    	// Starts from the reported type, or the catch-all 255 when none is given. This value is
    	// returned if nothing below replaces it.
    	String type = paramType != null ? paramType : BrandManager.HOST_TYPE_OTHER;
    	
    	// A reported type that is already specific is returned unchanged: codes 4 to 9, the Apple
    	// and Android codes, and every brand code including 256 and 257. Codes 0 to 3, 255, null
    	// and any unlisted string fall through, so a generic phone, pad or PC type is replaced by
    	// the brand's code when the brand is recognised.
    	if(paramType != null 
				&& (paramType.equals(BrandManager.HOST_TYPE_OUTLE)
						|| paramType.equals(BrandManager.HOST_TYPE_IPC)
						|| paramType.equals(BrandManager.HOST_TYPE_SENSOR)
						|| paramType.equals(BrandManager.HOST_TYPE_TV)
						|| paramType.equals(BrandManager.HOST_TYPE_NOTEBOOK)
						|| paramType.equals(BrandManager.HOST_TYPE_HARDDISK)
						|| paramType.equals(BrandManager.HOST_TYPE_APPLE)
						|| paramType.equals(BrandManager.HOST_TYPE_IPHONE)
						|| paramType.equals(BrandManager.HOST_TYPE_IPAD)
						|| paramType.equals(BrandManager.HOST_TYPE_ANDROID)
						
						|| paramType.equals(BrandManager.HOST_TYPE_SAMSUNG)
						|| paramType.equals(BrandManager.HOST_TYPE_XIAOMI)
						|| paramType.equals(BrandManager.HOST_TYPE_HTC)
						|| paramType.equals(BrandManager.HOST_TYPE_MEIZU)
						|| paramType.equals(BrandManager.HOST_TYPE_HUAWEI)
						|| paramType.equals(BrandManager.HOST_TYPE_YULONG)//酷派
						|| paramType.equals(BrandManager.HOST_TYPE_ZTE)//中兴
						|| paramType.equals(BrandManager.HOST_TYPE_LENOVO)
						|| paramType.equals(BrandManager.HOST_TYPE_SONY)
						|| paramType.equals(BrandManager.HOST_TYPE_NOKIA)
						|| paramType.equals(BrandManager.HOST_TYPE_OPPO)
						|| paramType.equals(BrandManager.HOST_TYPE_VIVO)
						|| paramType.equals(BrandManager.HOST_TYPE_LETV)//乐视
						|| paramType.equals(BrandManager.HOST_TYPE_HISENSE)//海信
						|| paramType.equals(BrandManager.HOST_TYPE_SKYWORTH)//创维
						|| paramType.equals(BrandManager.HOST_TYPE_CHANGHONG)//长虹
						|| paramType.equals(BrandManager.HOST_TYPE_TCL)//TCL
						|| paramType.equals(BrandManager.HOST_TYPE_LG)//LG电子
						|| paramType.equals(BrandManager.HOST_TYPE_MOTORALA)//摩托罗拉
						|| paramType.equals(BrandManager.HOST_TYPE_TELNEVIO)

						|| paramType.equals(BrandManager.HOST_TYPE_ASUS)//华硕
						|| paramType.equals(BrandManager.HOST_TYPE_SHARP)//夏普
						|| paramType.equals(BrandManager.HOST_TYPE_IBM)//IBM
						|| paramType.equals(BrandManager.HOST_TYPE_HAIER)//海尔
						|| paramType.equals(BrandManager.HOST_TYPE_FUJITSU)//富士通
						|| paramType.equals(BrandManager.HOST_TYPE_DELL)//戴尔
						|| paramType.equals(BrandManager.HOST_TYPE_HP)//惠普
						|| paramType.equals(BrandManager.HOST_TYPE_ACER)//宏碁
						|| paramType.equals(BrandManager.HOST_TYPE_BENQ)//明基
						|| paramType.equals(BrandManager.HOST_TYPE_TOSHIBA)//东芝
						|| paramType.equals(BrandManager.HOST_TYPE_KONKA)//康佳
						
						|| paramType.equals(BrandManager.HOST_TYPE_TELNEVIO_NI)
						|| paramType.equals(BrandManager.HOST_TYPE_TELNEVIO_NX)
						|| paramType.equals(BrandManager.HOST_TYPE_SMARTISAN))){
			
		}else{
			// Brand matching is exact and ignores case; see getHostTypeByBrand.
			String typeByBrand = BrandManager.getHostTypeByBrand(brand);
			
			// For an unrecognised brand, only a name starting with "android" changes the type.
			// Otherwise the reported type, or 255, is kept, e.g. ("nas", "3", null) stays "3".
			if(typeByBrand == null){
				if(name != null 
						&& name.toLowerCase(Locale.ENGLISH).startsWith("android")){
					type = BrandManager.HOST_TYPE_ANDROID;
				}
			}
			else if(typeByBrand.equals(BrandManager.HOST_TYPE_APPLE) 
					&& name != null){
				// Apple with a name defaults to the plain Apple code, and an "iphone" or "ipad"
				// prefix narrows it.
				type = typeByBrand;
				// Lower-cased with Locale.ENGLISH so the prefix tests do not depend on the device
				// locale. Under a Turkish locale, for instance, "I" lower-cases to a dotless i,
				// and "IPHONE" would not match.
				name = name.toLowerCase(Locale.ENGLISH);
				
				if(name.startsWith("iphone")){
					type = BrandManager.HOST_TYPE_IPHONE;
				}else if(name.startsWith("ipad")){
					type = BrandManager.HOST_TYPE_IPAD;
				}
			}else{
				// Any other recognised brand takes its own code directly, as does Apple when name
				// is null.
				type = typeByBrand;
			}
		}
    	
    	return type;
    }
    
    /**
     * 根据厂商的名称获取厂商的类型
     * @param brand 厂商的名称
     * @return 厂商的类型
     */

    public static String getHostTypeByBrand(String brand){
    	// Compares the whole string ignoring case, so "APPLE" gives "100" while "Apple Inc." or "
    	// Apple" gives null, as do null and any unlisted brand. Each name appears in only one
    	// branch.
    	String type = null;
    	
    	if(brand != null){
    		if(brand.equalsIgnoreCase("Apple")){
        		type = HOST_TYPE_APPLE;
        	}else if(brand.equalsIgnoreCase("Huawei")){
        		type = HOST_TYPE_HUAWEI;
        	}else if(brand.equalsIgnoreCase("Samsung")){
        		type = HOST_TYPE_SAMSUNG;
        	}else if(brand.equalsIgnoreCase("Zte")){
        		type = HOST_TYPE_ZTE;
        	}else if(brand.equalsIgnoreCase("Lenovo")){
        		type = HOST_TYPE_LENOVO;
			}else if(brand.equalsIgnoreCase("Htc")){
				type = HOST_TYPE_HTC;
			}else if(brand.equalsIgnoreCase("Yulong")){//酷派
				type = HOST_TYPE_YULONG;
			}else if(brand.equalsIgnoreCase("Xiaomi")){
				type = HOST_TYPE_XIAOMI;
			}else if(brand.equalsIgnoreCase("Meizu")){
				type = HOST_TYPE_MEIZU;
			}else if(brand.equalsIgnoreCase("Sony")){
				type = HOST_TYPE_SONY;
			}else if(brand.equalsIgnoreCase("Nokia")){
				type = HOST_TYPE_NOKIA;
			}else if(brand.equalsIgnoreCase("OPPO")){
				type = HOST_TYPE_OPPO;
			}else if(brand.equalsIgnoreCase("Vivo")){
				type = HOST_TYPE_VIVO;
			}else if(brand.equalsIgnoreCase("Letv")){//乐视
				type = HOST_TYPE_LETV;
			}else if(brand.equalsIgnoreCase("Hisense")){//海信
				type = HOST_TYPE_HISENSE;
			}else if(brand.equalsIgnoreCase("Skyworth")){//创维
				type = HOST_TYPE_SKYWORTH;
			}else if(brand.equalsIgnoreCase("Changhong")){//长虹
				type = HOST_TYPE_CHANGHONG;
			}else if(brand.equalsIgnoreCase("Tcl")){//TCL
				type = HOST_TYPE_TCL;
			}else if(brand.equalsIgnoreCase("LG")){//LG电子
				type = HOST_TYPE_LG;
			}else if(brand.equalsIgnoreCase("Motorola")){//摩托罗拉
				type = HOST_TYPE_MOTORALA;
			}else if(brand.equalsIgnoreCase("TelneVio")){
				type = HOST_TYPE_TELNEVIO;
			}

			else if(brand.equalsIgnoreCase("Asus")){//华硕
				type = HOST_TYPE_ASUS;
			}else if(brand.equalsIgnoreCase("Sharp")){//夏普
				type = HOST_TYPE_SHARP;
			}else if(brand.equalsIgnoreCase("Konka")){//康佳
				type = HOST_TYPE_KONKA;
			}
			else if(brand.equalsIgnoreCase("Ibm")){//IBM
				type = HOST_TYPE_IBM;
			}else if(brand.equalsIgnoreCase("Haier")){//海尔
				type = HOST_TYPE_HAIER;
			}else if(brand.equalsIgnoreCase("Fujitsu")){//富士通
				type = HOST_TYPE_FUJITSU;
			}else if(brand.equalsIgnoreCase("Dell")){//戴尔
				type = HOST_TYPE_DELL;
			}else if(brand.equalsIgnoreCase("Hp")){//惠普
				type = HOST_TYPE_HP;
			}else if(brand.equalsIgnoreCase("Acer")){//宏碁
				type = HOST_TYPE_ACER;
			}else if(brand.equalsIgnoreCase("Benq")){//明基
				type = HOST_TYPE_BENQ;
			}else if(brand.equalsIgnoreCase("Toshiba")){//东芝
				type = HOST_TYPE_TOSHIBA;
			}else if(brand.equalsIgnoreCase("Smartisan")){//锤子
				type = HOST_TYPE_SMARTISAN;
			}
    	}
    	
    	return type;
    }
    
	/**
	 * 根据设备类型区分图标
	 * 
	 * @param type
	 * @return
	 */
	public static int getHostRes(String type) {
		// Starts from the generic icon, so null, HOST_TYPE_UNKNOW and any unlisted code get it.
		// The explicit HOST_TYPE_OTHER branch yields the same drawable.
		int res = R.drawable.lib_ctrl_device_other;
		
		if (type != null) {
			// Checked in order with equals, and each code appears in only one branch, so the order
			// does not change the result.
			if(type.equals(HOST_TYPE_PAD)){
				res = R.drawable.lib_ctrl_device_pad;
			}
			else if (type.equals(HOST_TYPE_MOBILE)) {
				res = R.drawable.lib_ctrl_device_phone;
			}
			else if(type.equals(HOST_TYPE_PC)){
				res = R.drawable.lib_ctrl_device_mac;
			}
			else if(type.equals(HOST_TYPE_IPC)){
				res = R.drawable.lib_ctrl_device_ipc;
			}
			else if(type.equals(HOST_TYPE_OUTLE)){
				res = R.drawable.lib_ctrl_device_socket;
			}
			else if (type.equals(HOST_TYPE_TV)) {
				res = R.drawable.lib_ctrl_device_tv;
			}
			else if (type.equals(HOST_TYPE_SENSOR)) {
				res = R.drawable.lib_ctrl_device_wet;
			}
			else if (type.equals(HOST_TYPE_NOTEBOOK)) {
				res = R.drawable.lib_ctrl_device_laptop;
			}
			else if (type.equals(HOST_TYPE_HARDDISK)) {
				res = R.drawable.lib_ctrl_device_hd;
			}
			else if (type.equals(HOST_TYPE_APPLE)) {
				res = R.drawable.lib_ctrl_device_apple;
			}
			else if (type.equals(HOST_TYPE_IPHONE)) {
				res = R.drawable.lib_ctrl_device_iphone;
			}
			else if (type.equals(HOST_TYPE_IPAD)) {
				res = R.drawable.lib_ctrl_device_ipad;
			}
			else if (type.equals(HOST_TYPE_ANDROID)) {
				res = R.drawable.lib_ctrl_device_android;
			}
			else if (type.equals(HOST_TYPE_SAMSUNG)) {
				res = R.drawable.lib_ctrl_device_sanxing;
			}
			else if (type.equals(HOST_TYPE_XIAOMI)) {
				res = R.drawable.lib_ctrl_device_mi;
			}
			else if (type.equals(HOST_TYPE_HTC)) {
				res = R.drawable.lib_ctrl_device_htc;
			}
			else if (type.equals(HOST_TYPE_MEIZU)) {
				res = R.drawable.lib_ctrl_device_mz;
			}
			else if (type.equals(HOST_TYPE_HUAWEI)) {
				res = R.drawable.lib_ctrl_device_huawei;
			}
			else if (type.equals(HOST_TYPE_YULONG)) {//酷派
				res = R.drawable.lib_ctrl_device_coolpad;
			}
			else if (type.equals(HOST_TYPE_ZTE)) {//中兴
				res = R.drawable.lib_ctrl_device_zte;
			}
			else if (type.equals(HOST_TYPE_LENOVO)) {
				res = R.drawable.lib_ctrl_device_lenovo;
			}
			else if (type.equals(HOST_TYPE_SONY)) {
				res = R.drawable.lib_ctrl_device_sony;
			}
			else if (type.equals(HOST_TYPE_NOKIA)) {
				res = R.drawable.lib_ctrl_device_nokia;
			}			
			else if (type.equals(HOST_TYPE_OPPO)) {
				res = R.drawable.lib_ctrl_device_oppo;
			}
			else if (type.equals(HOST_TYPE_VIVO)) {
				res = R.drawable.lib_ctrl_device_vivo;
			}
			else if (type.equals(HOST_TYPE_LETV)) {
				res = R.drawable.lib_ctrl_device_leshitv;
			}
			else if (type.equals(HOST_TYPE_HISENSE)) {
				res = R.drawable.lib_ctrl_device_hisense;
			}
			else if (type.equals(HOST_TYPE_SKYWORTH)) {
				res = R.drawable.lib_ctrl_device_skyworth;
			}
			else if (type.equals(HOST_TYPE_CHANGHONG)) {
				res = R.drawable.lib_ctrl_device_changhong;
			}
			else if (type.equals(HOST_TYPE_TCL)) {
				res = R.drawable.lib_ctrl_device_tcl;
			}
			else if (type.equals(HOST_TYPE_LG)) {
				res = R.drawable.lib_ctrl_device_lg;
			}
			else if (type.equals(HOST_TYPE_MOTORALA)) {
				res = R.drawable.lib_ctrl_device_motorola;
			}
			else if (type.equals(HOST_TYPE_TELNEVIO)) {
				res = R.drawable.lib_ctrl_device_telnevio;
			}

			else if (type.equals(HOST_TYPE_ASUS)) {//华硕
				res = R.drawable.lib_ctrl_device_asus;
			}
			else if (type.equals(HOST_TYPE_SHARP)) {//夏普
				res = R.drawable.lib_ctrl_device_sharp;
			}
			else if (type.equals(HOST_TYPE_IBM)) {//IBM
				res = R.drawable.lib_ctrl_device_ibm;
			}
			else if (type.equals(HOST_TYPE_HAIER)) {//海尔
				res = R.drawable.lib_ctrl_device_haier;
			}
			else if (type.equals(HOST_TYPE_FUJITSU)) {//富士通
				res = R.drawable.lib_ctrl_device_fujitsu;
			}
			else if (type.equals(HOST_TYPE_DELL)) {//戴尔
				res = R.drawable.lib_ctrl_device_dell;
			}
			else if (type.equals(HOST_TYPE_HP)) {//惠普
				res = R.drawable.lib_ctrl_device_hp;
			}
			else if (type.equals(HOST_TYPE_ACER)) {//宏碁
				res = R.drawable.lib_ctrl_device_acer;
			}
			else if (type.equals(HOST_TYPE_BENQ)) {//明基
				res = R.drawable.lib_ctrl_device_benq;
			}
			else if (type.equals(HOST_TYPE_TOSHIBA)) {//东芝
				res = R.drawable.lib_ctrl_device_tozhi;
			}
			else if (type.equals(HOST_TYPE_KONKA)) {//康佳
				res = R.drawable.lib_ctrl_device_kangjia;
			}
			else if (type.equals(HOST_TYPE_SMARTISAN)) {//锤子
				res = R.drawable.lib_ctrl_device_t;
			}			
			else if (type.equals(HOST_TYPE_TELNEVIO_NI)) {
				// HOST_TYPE_TELNEVIO_NI gets the camera icon. HOST_TYPE_TELNEVIO_NX below shares the
				// socket icon with HOST_TYPE_OUTLE.
				res = R.drawable.lib_ctrl_device_camera;
			}
			else if (type.equals(HOST_TYPE_TELNEVIO_NX)) {
				res = R.drawable.lib_ctrl_device_socket;
			}
			else if(type.equals(HOST_TYPE_OTHER))
			{
				res = R.drawable.lib_ctrl_device_other;
			}
		}

		return res;
	}
	
	/**
	 * 根据设备类型区分名称
	 * 
	 * @param type
	 * @return
	 */
	public static int getHostNameRes(String type) {
		// Unknown or null types show the generic "other" name. Codes 125, 256 and 257 all show the
		// same TelneVio name.
		int res = R.string.other;

		// As in getHostRes, HOST_TYPE_UNKNOW has no branch here and keeps the "other" name.
		if (type != null) {
			if(type.equals(HOST_TYPE_PAD)){
				res = R.string.pad;
			}
			else if (type.equals(HOST_TYPE_MOBILE)) {
				res = R.string.mobile;
			}
			else if(type.equals(HOST_TYPE_PC)){
				res = R.string.pc;
			}
			else if(type.equals(HOST_TYPE_IPC)){
				res = R.string.ipc;
			}
			else if(type.equals(HOST_TYPE_OUTLE)){
				res = R.string.outlet;
			}
			else if (type.equals(HOST_TYPE_TV)) {
				res = R.string.tv;
			}
			else if (type.equals(HOST_TYPE_SENSOR)) {
				res = R.string.sensor;
			}
			else if (type.equals(HOST_TYPE_NOTEBOOK)) {
				res = R.string.notebook;
			}
			else if (type.equals(HOST_TYPE_HARDDISK)) {
				res = R.string.harddisk;
			}
			else if (type.equals(HOST_TYPE_APPLE)) {
				res = R.string.Apple;
			}
			else if (type.equals(HOST_TYPE_IPHONE)) {
				res = R.string.iPhone;
			}
			else if (type.equals(HOST_TYPE_IPAD)) {
				res = R.string.iPad;
			}
			else if (type.equals(HOST_TYPE_ANDROID)) {
				res = R.string.Android;
			}
			else if (type.equals(HOST_TYPE_SAMSUNG)) {
				res = R.string.Samsung;
			}
			else if (type.equals(HOST_TYPE_XIAOMI)) {
				res = R.string.Xiaomi;
			}
			else if (type.equals(HOST_TYPE_HTC)) {
				res = R.string.Htc;
			}
			else if (type.equals(HOST_TYPE_MEIZU)) {
				res = R.string.Meizu;
			}
			else if (type.equals(HOST_TYPE_HUAWEI)) {
				res = R.string.Huawei;
			}
			else if (type.equals(HOST_TYPE_YULONG)) {//酷派
				res = R.string.Yulong;
			}
			else if (type.equals(HOST_TYPE_ZTE)) {//中兴
				res = R.string.Zte;
			}
			else if (type.equals(HOST_TYPE_LENOVO)) {
				res = R.string.Lenovo;
			}
			else if (type.equals(HOST_TYPE_SONY)) {
				res = R.string.Sony;
			}
			else if (type.equals(HOST_TYPE_NOKIA)) {
				res = R.string.Nokia;
			}			
			else if (type.equals(HOST_TYPE_OPPO)) {
				res = R.string.OPPO;
			}
			else if (type.equals(HOST_TYPE_VIVO)) {
				res = R.string.Vivo;
			}
			else if (type.equals(HOST_TYPE_LETV)) {//乐视
				res = R.string.Letv;
			}
			else if (type.equals(HOST_TYPE_HISENSE)) {//海信
				res = R.string.Hisense;
			}
			else if (type.equals(HOST_TYPE_SKYWORTH)) {//创维
				res = R.string.Skyworth;
			}
			else if (type.equals(HOST_TYPE_CHANGHONG)) {//长虹
				res = R.string.Changhong;
			}
			else if (type.equals(HOST_TYPE_TCL)) {//TCL
				res = R.string.Tcl;
			}
			else if (type.equals(HOST_TYPE_LG)) {//LG电子
				res = R.string.LG;
			}
			else if (type.equals(HOST_TYPE_MOTORALA)) {//摩托罗拉
				res = R.string.Motorola;
			}
			else if (type.equals(HOST_TYPE_TELNEVIO)) {
				res = R.string.TelneVio;
			}
			else if (type.equals(HOST_TYPE_ASUS)) {//华硕
				res = R.string.Asus;
			}
			else if (type.equals(HOST_TYPE_SHARP)) {//夏普
				res = R.string.Sharp;
			}
			else if (type.equals(HOST_TYPE_IBM)) {//IBM
				res = R.string.Ibm;
			}
			else if (type.equals(HOST_TYPE_HAIER)) {//海尔
				res = R.string.Haier;
			}
			else if (type.equals(HOST_TYPE_FUJITSU)) {//富士通
				res = R.string.Fujitsu;
			}
			else if (type.equals(HOST_TYPE_DELL)) {//戴尔
				res = R.string.Dell;
			}
			else if (type.equals(HOST_TYPE_HP)) {//惠普
				res = R.string.Hp;
			}
			else if (type.equals(HOST_TYPE_ACER)) {//宏碁
				res = R.string.Acer;
			}
			else if (type.equals(HOST_TYPE_BENQ)) {//明基
				res = R.string.Benq;
			}
			else if (type.equals(HOST_TYPE_TOSHIBA)) {//东芝
				res = R.string.Toshiba;
			}
			else if (type.equals(HOST_TYPE_KONKA)) {//康佳
				res = R.string.Konka;
			}
			else if (type.equals(HOST_TYPE_SMARTISAN)) {//锤子
				res = R.string.Smartisan;
			}
			else if (type.equals(HOST_TYPE_TELNEVIO_NI)) {
				res = R.string.TelneVio;
			}
			else if (type.equals(HOST_TYPE_TELNEVIO_NX)) {
				res = R.string.TelneVio;
			}
			else if(type.equals(HOST_TYPE_OTHER))
			{
				res = R.string.other;
			}
		}

		return res;
	}

}
