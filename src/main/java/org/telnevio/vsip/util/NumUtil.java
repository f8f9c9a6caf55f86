/*
 * Classifies a phone number string as mobile, fixed-line or invalid using three precompiled
 * regular expressions. It also derives a lookup code: the first seven digits of a mobile number,
 * or the area code of a fixed one. checkNumber tests the raw string, while getNumInfo, getZipCode
 * and getFormatNum first normalise it with skip86add0, so "+86 138-1234-5678" is recognised only
 * by those three. Each classifier is a do/while(false) block whose break stops at the first
 * matching type, mobile before fixed.
 */
package org.telnevio.vsip.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumUtil {

	/**
	 * Result of one classification; it has no setters, and formatNum stays null unless the
	 * four-argument constructor is used.
	 */
	public static class NumInfo {

		private String code;
		private PhoneType type = null;
		private String srcNum;
		private String formatNum=null;

		public NumInfo(PhoneType t, String c, String sn){
			this.type = t;
			this.code = c;
			this.srcNum = sn;
		}
		public NumInfo(PhoneType t, String c, String sn, String formatNumber){
			this.type=t;
			this.code = c;
			this.srcNum = sn;
			this.formatNum=formatNumber;
		}
		public PhoneType getType() {
			return type;
		}

		public String getCode() {
			return code;
		}

		public String getSrcNumber() {
			return srcNum;
		}
		public String getFormatNumber(){
			return formatNum;
		}

		@Override
		public String toString() {
			return String.format("[srcNum:%s, formatNum:%s, type:%s, code:%s]", srcNum, formatNum, type.name(), code);
		}
	}

	public static enum PhoneType {
		CELLPHONE, FIXEDPHONE, INVALIDPHONE
	}

	/**
	 * An optional leading 0, then 1, then 3, 4, 5 or 8, then nine digits, which is eleven digits
	 * after the 0.
	 */
	private static final String REGEX_MOBILEPHONE = "^0?1[3458]\\d{9}$";
	/**
	 * An optional area code (010, 02 plus one digit, or 0 plus 3–9 plus two digits) followed by
	 * six to eight digits. Without an area code, any six- to eight-digit string passes.
	 */
	private static final String REGEX_FIXEDPHONE = "^(010|02\\d|0[3-9]\\d{2})?\\d{6,8}$";
	/**
	 * Same shape as the fixed pattern, but the area code is required and captured as group 1.
	 */
	private static final String REGEX_ZIPCODE = "^(010|02\\d|0[3-9]\\d{2})\\d{6,8}$";
	private static Pattern PATTERN_FIXEDPHONE;
	private static Pattern PATTERN_MOBILEPHONE;
	private static Pattern PATTERN_ZIPCODE;
	
	static {
		PATTERN_FIXEDPHONE = Pattern.compile(REGEX_FIXEDPHONE);
		PATTERN_MOBILEPHONE = Pattern.compile(REGEX_MOBILEPHONE);
		PATTERN_ZIPCODE = Pattern.compile(REGEX_ZIPCODE);
	}

	/**
	 * 是否为手机号
	 * 
	 * @param phoneNumber
	 * @return true: 是手机号; false: 其他类型号码
	 */
	public static boolean isCellPhone(String phoneNumber) {
		Matcher match = PATTERN_MOBILEPHONE.matcher(phoneNumber);
		return match.matches();
	}

	/**
	 * 是否为固话
	 * 
	 * @param phoneNumber
	 * @return true: 为固话; false: 为其他类型电话
	 */
	public static boolean isFixedPhone(String phoneNumber) {
		Matcher match = PATTERN_FIXEDPHONE.matcher(phoneNumber);
		return match.matches();
	}


	/**
	 * 取固话号码中的区号
	 * 
	 * @param strNumber
	 *            固话
	 * @return 区号(包含"0")或空
	 */
	public static String getZipFromHomephone(String strNumber) {
		// The pattern is anchored at both ends, so find() succeeds only on a whole-string match,
		// and its alternatives are tried in order. "075512345678" gives "0755", "02112345678"
		// gives "021", and a number without an area code gives null.
		Matcher m = PATTERN_ZIPCODE.matcher(strNumber);
		if (m.find()) {
			return m.group(1);
		}

		return null;
	}

	/**
	 * 取输入的原始号码的手机号信息或座机号信息
	 * 
	 * @param _number
	 *            原始号码
	 * @return PhoneNumberInfo or null
	 */
	public static NumInfo checkNumber(final String _number) {

		NumInfo rtNum = null;
		// 输入为空返回空
		String number = _number;
		if (null == _number || _number.length() <= 0)
			return rtNum;
		String zipCode;

		do {
			// 处理手机号
			if (isCellPhone(number)) {
				// The optional leading 0 is dropped, so code is the seven-digit head and the
				// format number is the eleven bare digits; srcNum keeps the original text.
				// Example: "013812345678" gives code "1381234".
				if (number.charAt(0) == '0') {
					number = number.substring(1);
				}
				rtNum = new NumInfo(PhoneType.CELLPHONE, number.substring(0, 7), _number, number);
				break;
			}

			// 处理固定号码
			if (isFixedPhone(number)) {
				zipCode = getZipFromHomephone(number);
				// A fixed number gets its area code, or null if it has none, and no format number.
				rtNum = new NumInfo(PhoneType.FIXEDPHONE, zipCode, _number);
				break;
			}

			// 无效号码
			rtNum = new NumInfo(PhoneType.INVALIDPHONE, null, _number);
		} while (false);

		return rtNum;
	}
	
	/**
	 * Removes '-' and spaces and one +86/86 head, then adds a leading 0 to a number longer than 8
	 * digits. A mobile number thus becomes "0138…", which the optional 0 in the mobile pattern
	 * accepts. A fixed number without an area code (at most 8 digits) is left as it is.
	 */
	private static String skip86add0(String num){
		String val = num.replace("-", "").replace(" ", "");
		if(val.startsWith("+86"))
			val = val.substring(3);
		else if(val.startsWith("86"))
			val = val.substring(2);
		// Example: "2112345678" (ten digits, area code typed without its 0) becomes "02112345678",
		// which then matches the fixed pattern with area code "021".
		if(!val.startsWith("0") && val.length() > 8){
			val="0"+val;
		}
		
		return val;	
	}
	/**
	 * 取输入的原始号码的手机号信息或座机号信息
	 * 
	 * @param num
	 *            原始号码
	 * @return PhoneNumberInfo or null
	 */
	public static NumInfo getNumInfo(final String num){
		NumInfo rtNum = null;
		// 输入为空返回空
		String val;
		if (null == num || num.length() == 0)
			return rtNum;
		val = skip86add0(num);
		
		String zipcode;
		do {
			if(isCellPhone(val)){
				if(val.charAt(0)=='0')
					val=val.substring(1);
				rtNum = new NumInfo(PhoneType.CELLPHONE, val.substring(0, 7), num, val);
				break;
			}
			if(isFixedPhone(val)){
				zipcode = getZipFromHomephone(val);
				// A format number is set only when an area code was found. A bare local number
				// gets none, so fixnumber falls back to the input.
				rtNum = new NumInfo(PhoneType.FIXEDPHONE, zipcode,
						num,(zipcode!=null)? val:null);
				break;
			}	
			rtNum = new NumInfo(PhoneType.INVALIDPHONE, null, num);
		} while (false);
		return rtNum;
	}
	public static String getZipCode(String num){
		String zipCode = null;
		String val;
		if (null == num || num.length() == 0)
			return zipCode;

		//去掉'-'、空格及86前缀，并补0
		val=skip86add0(num);
		
		// Returns the same code getNumInfo stores: the seven-digit head of a mobile number, read
		// past the leading 0 that skip86add0 adds, or the area code of a fixed number. It returns
		// null when there is no area code or neither pattern matches.
		do {
			// 处理手机号
			if (isCellPhone(val)) {
				//移动号码多0问题特殊处理
				if(val.charAt(0)=='0')
					zipCode = val.substring(1, 8);
				else{
					   zipCode = val.substring(0, 7);
				}
				break;
			}

			// 处理固定号码
			if (isFixedPhone(val)) {
				zipCode = getZipFromHomephone(val);
				break;
			}

		} while (false);

		return zipCode;
	}
	public static String getFormatNum(String num){
		String val=null;
		if (null == num || num.length() == 0)
			return val;
		// Returns what getNumInfo would store as the format number: the eleven bare digits of a
		// mobile number, the normalised string of a fixed number with an area code, and null
		// otherwise.
		val=skip86add0(num);
		
		do{
			if(isCellPhone(val)){
				if(val.charAt(0)=='0')
					val=val.substring(1);
				break;
			}
			if(isFixedPhone(val)){
				// 无区号的固话不格式化
				if(getZipFromHomephone(val)==null)
					val=null;
				break;
			}
			val=null;
		}while(false);

		return val;
	}

}
