/*
 * Keeps one shared, decoded copy of an air-conditioner remote's state and the 21-byte frame it
 * comes from. The static initializer loads the native libraries and sends an init call with the
 * current clock, before any instance exists. setGroupId reads a fresh state block from the native
 * Device layer, wraps it in a frame with header, group id, checksum and trailer, and decodes it;
 * setBytes takes a ready frame, pushes its state block back into the native layer and decodes it.
 * Decoding (setArcVal) maps fixed frame offsets onto the nested enums and splits byte 15 into
 * eight on/off flags using the SYSFLAG masks. The private setters are called only from decoding,
 * so callers see state through the getters.
 */
package cn.telnevio.remote.util;

import android.util.Log;

import com.ds.remote.Device;
import com.ds.remote.type_CUR_group;
import com.ds.remote.type_remote_ctl;
import com.ds.remote.type_updatatime;

public class ArcVal {
	private static final String TAG = ArcVal.class.getName();
	/**
	 * Bit masks for the status byte (frame byte 15), one bit per flag from 0x01 up to 0x80; they
	 * are given values in the static initializer, after the native init call.
	 */
	public static byte SYSFLAG_POWER;
	public static byte SYSFLAG_SLEEP;
	public static byte SYSFLAG_HEAT;
	public static byte SYSFLAG_TIME;
	public static byte SYSFLAG_STRONG;
	public static byte SYSFLAG_LIGHT;
	public static byte SYSFLAG_AIRCLEAR;
	public static byte SYSFLAG_ECONOMIC;
	
	/**
	 * Lazily created by getInstance; the static initializer sets it to null again after the native
	 * setup.
	 */
	private static ArcVal instance;
	/**
	 * Frame layout: bytes 0-2 header, 3-4 group id, 5 onward the state block, 19 checksum, 20
	 * trailer. setBytes can replace this array with the caller's own.
	 */
	private byte[] bytes = new byte[21];
	/**
	 * These defaults hold only until the first frame is decoded by setGroupId or setBytes, which
	 * overwrites every field below from the frame.
	 */
	private MODE mode = MODE.MODE_COOL;
	private TEMPERTURE temp = TEMPERTURE.TEMPERTURE_9;
	private FANLEV fanLev = FANLEV.FANLEV_4;
	private FANDIR fanDir = FANDIR.FANDIR_2;
	private AFANDIR aFanDir = AFANDIR.AFANDIR_1;
	private MFANDIR mFanDir = MFANDIR.MFANDIR_1;
	/**
	 * Seeded from the device clock when the singleton is built, then replaced by frame byte 11 on
	 * decode.
	 */
	private int cKHour = Public.getCurrentHour();
	private TIMEON timeOn = TIMEON.HOUR_0;
	private TIMEOFF timeOff = TIMEOFF.HOUR_0;
	
	private TMSTATE7 tMState7 = TMSTATE7.T7_NOTIME;
	private TMSTATE4 tMState4 = TMSTATE4.T4_NOTIME;
	/**
	 * Seeded from the device clock, then replaced by frame byte 18 on decode.
	 */
	private int cKMin = Public.getCurrentMinute();
	
	private POWER_FLAG powerFlag = POWER_FLAG.POWER_ON;
	private SLEEP_FLAG sleepFlag = SLEEP_FLAG.SLEEP_OFF;
	private HEAT_FLAG heatFlag = HEAT_FLAG.HEAT_OFF;
	private TIME_FLAG timeFlag = TIME_FLAG.TIME_OFF;
	private STRONG_FLAG strongFlag = STRONG_FLAG.STRONG_OFF;
	private LIGHT_FLAG lightFlag = LIGHT_FLAG.LIGHT_OFF;
	private AIRCLEAR_FLAG airClearFlag = AIRCLEAR_FLAG.AIRCLEAR_OFF;
	private ECONOMIC_FLAG economicFlag = ECONOMIC_FLAG.ECONOMIC_OFF;
	
	/**
	 * Two raw group bytes, low byte first as far as setGroupId's group number is concerned.
	 */
	private byte[] groupId = new byte[2];
	
	/**
	 * Last status byte read from frame byte 15; each SYSFLAG mask tests one of its bits.
	 */
	private byte sysFlag;
	
	static {
		// Runs once on class load, so any first use of ArcVal, including getInstance, loads the
		// libraries and performs the native init.
		try{
			System.loadLibrary("Arc");
			System.loadLibrary("HbgRemoteComm");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The init record carries the group taken from Device.m_arc_group, and the device type is
		// switched to the air-conditioner type before the ioctl is issued.
		type_CUR_group current_group = new type_CUR_group();
		current_group.group_arc = (short)Device.m_arc_group;
		Device.m_device_type = Device.DEVICE_TYPE.C_ARC_DEVICE;
		/**
		 *初始化时更新时间 
		 */
		type_updatatime ARC_updataTM = new type_updatatime();
		ARC_updataTM.arc_group = current_group.group_arc;
		// Hour 0-23 and minute 0-59 both fit in a signed byte, so these casts do not change the
		// values.
		ARC_updataTM.clk_hour = (byte) Public.getCurrentHour();
		ARC_updataTM.clk_min = (byte) Public.getCurrentMinute();
		Device.HBioctl(Device.OPERATION.HB_IOCTL_INIT.ordinal(), ARC_updataTM);
		
		SYSFLAG_POWER = 0x01;
		SYSFLAG_SLEEP = 0x02;
		SYSFLAG_HEAT = 0x04;
		SYSFLAG_TIME = 0x08;
		SYSFLAG_STRONG = 0x10;
		SYSFLAG_LIGHT = 0x20;
		SYSFLAG_AIRCLEAR = 0x40;
		// 0x80 does not fit a positive byte, so it is stored as -128; masking a widened sysFlag
		// with it still works because both sides sign-extend the same way, for example (byte)0x81
		// & -128 equals -128.
		SYSFLAG_ECONOMIC = (byte) 0x80;
		instance = null;
	}
	
	/**
	 * Private so that getInstance is the only way to obtain the shared state.
	 */
	private ArcVal(){
	}
	/**
	 * Returns the live array, so writes by the caller change this object's group id.
	 */
	public byte[] getGroupId() {
		return groupId;
	}

	/**
	 * Hex text of the two stored group bytes, in array order.
	 */
	public String getGroupIdStr() {
		return ByteUtil.byte2Hex(groupId);
	}

	/**
	 * Rejects null and arrays shorter than two; any bytes past the first two are ignored. On
	 * success it queries the group, rebuilds the whole frame and decodes it, so every state field
	 * changes.
	 */
	public void setGroupId(byte[] groupId) {
		if (groupId == null
				|| groupId.length < 2) {
			Log.e(TAG, "setGroupId: groupId error, groupId = " + groupId);
			return;
		}

		int len = groupId.length;
		if (len > 2) len = 2;
		for (int i = 0; i < len; i++) {
			this.groupId[i] = groupId[i];
		}
		//发送查询指令后获取该组的状态
		int groupNum = 256 * (groupId[1] & 0xFF) + (groupId[0] & 0xFF);
		int cmd = Device.OPERATION.HB_IOCTL_SEND_Search.ordinal();
		type_remote_ctl remote_ctl_c = new type_remote_ctl();
		remote_ctl_c.device = (byte) Device.DEVICE_TYPE.C_ARC_DEVICE.ordinal();
		remote_ctl_c.group = (short) groupNum;
		// A key value of 0 goes with the search request; only device type and group identify what
		// is queried.
		remote_ctl_c.keyval = 0;
		Device.HBioctl(cmd, remote_ctl_c);	
		
		// Fixed frame header and group bytes; the state block follows from index 5.
		bytes[0] = (byte)0x16;
		bytes[1] = (byte)0x02;
		bytes[2] = (byte)0x10;
		bytes[3] = this.groupId[0];
		bytes[4] = this.groupId[1];
		byte[] checkedBytes = new byte[19];
		// The state block is read from the native layer after the search call; copying it to index
		// 5 onward means it may be at most 16 bytes long, or the 21-byte frame overflows.
		byte[] valInstruction = Device.HBioctlGetAdrVar();
		for (int j = 0; j < valInstruction.length; j++) {
			bytes[j + 5] = valInstruction[j];
		}
		// Only the first 19 bytes are copied, so the checksum is computed over header, group and
		// state but never over itself or the trailer.
		for (int k = 0; k < checkedBytes.length; k++) {
			checkedBytes[k] = bytes[k];
		}
		
		// The checksum covers exactly bytes[0..18], copied into checkedBytes above. Any change to bytes
		// 0-18 must happen before this line, or byte 19 no longer matches the frame.
		bytes[19] = CheckSum.getCheckSum(checkedBytes);
		// Fixed trailer byte closing the frame.
		bytes[20] = (byte)0x08;
		// Decoding last means the getters reflect the frame just built, including groupId read
		// back from bytes 3 and 4.
		setArcVal();
	}

	/**
	 * Accepts up to four hex digits and left-pads shorter input with zeros, for example "7"
	 * becomes "0007" and "A1" becomes "00A1", then hands the bytes to the array overload. Null or
	 * blank input is logged and ignored.
	 */
	public void setGroupId(String groupId) {
		if (groupId == null
				|| "".equals(groupId.trim())) {
			Log.e(TAG, "setGroupId: groupId error, groupId = " + groupId);
			return;
		}
		switch (groupId.length()) {
		case 1:
			groupId = "000" + groupId;
			break;
		case 2:
			groupId = "00" + groupId;
			break;
		case 3:
			// Length 3 falls through into the case 4 and default branch, which only breaks, so the
			// padded value is kept; strings longer than four characters are passed on unpadded.
			groupId = "0" + groupId;
		case 4:
		default:
			break;
		}
		setGroupId(ByteUtil.hexStringToBytes(groupId));
	}
	
	/**
	 * Synchronized, so concurrent first calls still create one instance.
	 */
	public static synchronized ArcVal getInstance(){
		if(instance == null){
			instance = new ArcVal();
		}
		return instance;
	}
	
	/**
	 * Reads fixed offsets of the current frame into the state fields; needs at least 19 bytes in
	 * the frame. Byte values widen to int with sign, so 0x80-0xFF reach the lookups as negative
	 * numbers.
	 */
	private void setArcVal(){
		/**********获取组号*****************/
		groupId[0] = bytes[3];
		groupId[1] = bytes[4];
		// Bytes 5-10 hold mode, temperature, fan level, fan direction, auto and manual direction,
		// each looked up by its key value in the matching enum.
		setMode(MODE.getKey(bytes[5]));
		setTemp(TEMPERTURE.getKey(bytes[6]));
		setFanLev(FANLEV.getKey(bytes[7]));
		setFanDir(FANDIR.getKey(bytes[8]));
		setAFanDir(AFANDIR.getKey(bytes[9]));
		setMFanDir(MFANDIR.getKey(bytes[10]));
		setCKHour(bytes[11]);
		setTimeOn(TIMEON.getKey(bytes[12]));
		setTimeOff(TIMEOFF.getKey(bytes[13]));
		// Bytes 16 and 17 are the two timer-state fields and byte 18 the clock minute, while byte
		// 15 carries the flags decoded below.
		setTMState7(TMSTATE7.getKey(bytes[16]));
		setTMState4(TMSTATE4.getKey(bytes[17]));
		setCKMin(bytes[18]);
		sysFlag = bytes[15];
		/*状态标志一字节使用八个状态的标识*/
		if((sysFlag & SYSFLAG_POWER)==SYSFLAG_POWER){
			setPowerFlag(POWER_FLAG.POWER_ON);
		}else{
			setPowerFlag(POWER_FLAG.POWER_OFF);
		}
		if((sysFlag & SYSFLAG_AIRCLEAR) == SYSFLAG_AIRCLEAR){
			setAirClearFlag(AIRCLEAR_FLAG.AIRCLEAR_ON);
		}else{
			setAirClearFlag(AIRCLEAR_FLAG.AIRCLEAR_OFF);
		}
		
		if((sysFlag & SYSFLAG_ECONOMIC) == SYSFLAG_ECONOMIC){
			setEconomicFlag(ECONOMIC_FLAG.ECONOMIC_ON);
		}else{
			setEconomicFlag(ECONOMIC_FLAG.ECONOMIC_OFF);
		}
		
		if((sysFlag & SYSFLAG_HEAT) == SYSFLAG_HEAT){
			setHeatFlag(HEAT_FLAG.HEAT_ON);
		}else{
			setHeatFlag(HEAT_FLAG.HEAT_OFF);
		}
		
		if((sysFlag & SYSFLAG_LIGHT) == SYSFLAG_LIGHT){
			setLightFlag(LIGHT_FLAG.LIGHT_ON);
		}else{
			setLightFlag(LIGHT_FLAG.LIGHT_OFF);
		}
		
		if((sysFlag & SYSFLAG_SLEEP) == SYSFLAG_SLEEP){
			setSleepFlag(SLEEP_FLAG.SLEEP_ON);
		}else{
			setSleepFlag(SLEEP_FLAG.SLEEP_OFF);
		}
		
		if((sysFlag & SYSFLAG_STRONG) == SYSFLAG_STRONG){
			setStrongFlag(STRONG_FLAG.STRONG_ON);
		}else{
			setStrongFlag(STRONG_FLAG.STRONG_OFF);
		}
		
		if((sysFlag & SYSFLAG_TIME) == SYSFLAG_TIME){
			setTimeFlag(TIME_FLAG.TIME_ON);
		}else{
			setTimeFlag(TIME_FLAG.TIME_OFF);
		}
	}
	
	/**
	 * Returns the live frame array, not a copy.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * Stores the caller's array as the frame, then sends Device.ADR_VAR_LEN bytes starting at
	 * index 5 to the native layer before decoding. The array must hold at least 5 + ADR_VAR_LEN
	 * bytes for the copy and 19 for decoding; the checksum byte is not recomputed here.
	 */
	public void setBytes(byte[] bytes) {
		
		this.bytes = bytes;
		byte[] newByte = new byte[Device.ADR_VAR_LEN];
		for(int i=0;i<newByte.length;i++){
			newByte[i] = bytes[i+5];
		}
		Device.HBioctlSetAdrVar2(newByte);
		setArcVal();
	}
	
	public MODE getMode() {
		return mode;
	}
	private void setMode(MODE mode) {
		this.mode = mode;
	}
	public TEMPERTURE getTemp() {
		return temp;
	}
	private void setTemp(TEMPERTURE temp) {
		this.temp = temp;
	}
	public FANLEV getFanLev() {
		return fanLev;
	}
	private void setFanLev(FANLEV fanLev) {
		this.fanLev = fanLev;
	}
	public FANDIR getFanDir() {
		return fanDir;
	}
	private void setFanDir(FANDIR fanDir) {
		this.fanDir = fanDir;
	}
	public AFANDIR getAFanDir() {
		return aFanDir;
	}
	private void setAFanDir(AFANDIR aFanDir) {
		this.aFanDir = aFanDir;
	}
	public MFANDIR getMFanDir() {
		return mFanDir;
	}
	private void setMFanDir(MFANDIR mFanDir) {
		this.mFanDir = mFanDir;
	}
	public int getCKHour() {
		return cKHour;
	}
	private void setCKHour(int cKHour) {
		this.cKHour = cKHour;
	}
	public TIMEON getTimeOn() {
		return timeOn;
	}
	private void setTimeOn(TIMEON timeOn) {
		this.timeOn = timeOn;
	}
	public TIMEOFF getTimeOff() {
		return timeOff;
	}
	private void setTimeOff(TIMEOFF timeOff) {
		this.timeOff = timeOff;
	}
	
	public TMSTATE7 getTMState7() {
		return tMState7;
	}
	private void setTMState7(TMSTATE7 tMState7) {
		this.tMState7 = tMState7;
	}
	public TMSTATE4 getTMState4() {
		return tMState4;
	}
	private void setTMState4(TMSTATE4 tMState4) {
		this.tMState4 = tMState4;
	}
	public int getCKMin() {
		return cKMin;
	}
	private void setCKMin(int cKMin) {
		this.cKMin = cKMin;
	}
	public POWER_FLAG getPowerFlag() {
		return powerFlag;
	}
	private void setPowerFlag(POWER_FLAG powerFlag) {
		this.powerFlag = powerFlag;
	}
	public SLEEP_FLAG getSleepFlag() {
		return sleepFlag;
	}
	private void setSleepFlag(SLEEP_FLAG sleepFlag) {
		this.sleepFlag = sleepFlag;
	}
	public HEAT_FLAG getHeatFlag() {
		return heatFlag;
	}
	private void setHeatFlag(HEAT_FLAG heatFlag) {
		this.heatFlag = heatFlag;
	}
	public TIME_FLAG getTimeFlag() {
		return timeFlag;
	}
	private void setTimeFlag(TIME_FLAG timeFlag) {
		this.timeFlag = timeFlag;
	}
	public STRONG_FLAG getStrongFlag() {
		return strongFlag;
	}
	private void setStrongFlag(STRONG_FLAG strongFlag) {
		this.strongFlag = strongFlag;
	}
	public LIGHT_FLAG getLightFlag() {
		return lightFlag;
	}
	private void setLightFlag(LIGHT_FLAG lightFlag) {
		this.lightFlag = lightFlag;
	}
	public AIRCLEAR_FLAG getAirClearFlag() {
		return airClearFlag;
	}
	private void setAirClearFlag(AIRCLEAR_FLAG airClearFlag) {
		this.airClearFlag = airClearFlag;
	}
	public ECONOMIC_FLAG getEconomicFlag() {
		return economicFlag;
	}
	private void setEconomicFlag(ECONOMIC_FLAG economicFlag) {
		this.economicFlag = economicFlag;
	}
	/**
	 * Each flag enum below pairs a key value of 0 (off) or 1 (on) with a display label; setArcVal
	 * chooses the constant directly from a status bit rather than through getKey.
	 */
	public enum ECONOMIC_FLAG{
		ECONOMIC_OFF(0x00, "关"),
		ECONOMIC_ON(0x01, "开");
		private int keyValue;
		private String state;
		private static ECONOMIC_FLAG key = null;
		public static int LENGTH = ECONOMIC_FLAG.values().length;
		private ECONOMIC_FLAG(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		/**
		 * Linear scan over the constants; the match is stored in the shared static key and
		 * returned.
		 */
		public static ECONOMIC_FLAG getKey(int keyValue){
			for(ECONOMIC_FLAG economicFlag : ECONOMIC_FLAG.values()){
				if(economicFlag.getKeyValue() == keyValue){
					key = economicFlag;
					break;
				}
			}
			
			return key;
		}
		/**
		 * Returns the label of the other state: with two constants, (1 + 1) % 2 = 0 turns ON into
		 * OFF's label.
		 */
		public static String getNextState(ECONOMIC_FLAG economicFlag){
			return getKey((economicFlag.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Same two-state layout as ECONOMIC_FLAG, driven by the 0x40 status bit.
	 */
	public enum AIRCLEAR_FLAG{
		AIRCLEAR_OFF(0x00, "关"),
		AIRCLEAR_ON(0x01, "开");
		private int keyValue;
		private String state;
		private static AIRCLEAR_FLAG key = null;
		public static int LENGTH = AIRCLEAR_FLAG.values().length;
		private AIRCLEAR_FLAG(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static AIRCLEAR_FLAG getKey(int keyValue){
			for(AIRCLEAR_FLAG airClearFlag : AIRCLEAR_FLAG.values()){
				if(airClearFlag.getKeyValue() == keyValue){
					key = airClearFlag;
					break;
				}
			}
			return key;
		}
		/**
		 * Toggles OFF to ON and ON to OFF, returning only the label string.
		 */
		public static String getNextState(AIRCLEAR_FLAG airClearFlag){
			return getKey((airClearFlag.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Driven by the 0x20 status bit.
	 */
	public enum LIGHT_FLAG{
		LIGHT_OFF(0x00, "关"),
		LIGHT_ON(0x01, "开");
		private int keyValue;
		private String state;
		private static LIGHT_FLAG key = null;
		public static int LENGTH = LIGHT_FLAG.values().length;
		private LIGHT_FLAG(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static LIGHT_FLAG getKey(int keyValue){
			for(LIGHT_FLAG lightFlag : LIGHT_FLAG.values()){
				if(lightFlag.getKeyValue() == keyValue){
					key = lightFlag;
					break;
				}
			}
			return key;
		}
		public static String getNextState(LIGHT_FLAG lightFlag){
			return getKey((lightFlag.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Driven by the 0x10 status bit.
	 */
	public enum STRONG_FLAG{
		STRONG_OFF(0x00, "关"),
		STRONG_ON(0x01, "开");
		private int keyValue;
		private String state;
		private static STRONG_FLAG key = null;
		public static int LENGTH = STRONG_FLAG.values().length;
		private STRONG_FLAG(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static STRONG_FLAG getKey(int keyValue){
			for(STRONG_FLAG strongFlag : STRONG_FLAG.values()){
				if(strongFlag.getKeyValue() == keyValue){
					key = strongFlag;
					break;
				}
			}
			return key;
		}
		public static String getNextState(STRONG_FLAG strongFlag){
			return getKey((strongFlag.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Driven by the 0x08 status bit; only the labels differ from the plain on/off enums.
	 */
	public enum TIME_FLAG{
		TIME_OFF(0x00, "无定时"),
		TIME_ON(0x01, "有定时");
		private int keyValue;
		private String state;
		private static TIME_FLAG key = null;
		public static int LENGTH = TIME_FLAG.values().length;
		private TIME_FLAG(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static TIME_FLAG getKey(int keyValue){
			for(TIME_FLAG timeFlag : TIME_FLAG.values()){
				if(timeFlag.getKeyValue() == keyValue){
					key = timeFlag;
					break;
				}
			}
			return key;
		}
		public static String getNextState(TIME_FLAG timeFlag){
			return getKey((timeFlag.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Driven by the 0x04 status bit.
	 */
	public enum HEAT_FLAG{
		HEAT_OFF(0x00, "关"),
		HEAT_ON(0x01, "开");
		private int keyValue;
		private String state;
		private static HEAT_FLAG key = null;
		public static int LENGTH = HEAT_FLAG.values().length;
		private HEAT_FLAG(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static HEAT_FLAG getKey(int keyValue){
			for(HEAT_FLAG heatFlag : HEAT_FLAG.values()){
				if(heatFlag.getKeyValue() == keyValue){
					key = heatFlag;
					break;
				}
			}
			return key;
		}
		public static String getNextState(HEAT_FLAG heatFlag){
			return getKey((heatFlag.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Driven by the 0x02 status bit.
	 */
	public enum SLEEP_FLAG{
		SLEEP_OFF(0x00, "关"),
		SLEEP_ON(0x01, "开");
		private int keyValue;
		private String state;
		private static SLEEP_FLAG key = null;
		public static int LENGTH = SLEEP_FLAG.values().length;
		private SLEEP_FLAG(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static SLEEP_FLAG getKey(int keyValue){
			for(SLEEP_FLAG sleepFlag : SLEEP_FLAG.values()){
				if(sleepFlag.getKeyValue() == keyValue){
					key = sleepFlag;
					break;
				}
			}
			return key;
		}
		public static String getNextState(SLEEP_FLAG sleepFlag){
			return getKey((sleepFlag.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Driven by the 0x01 status bit.
	 */
	public enum POWER_FLAG{
		POWER_OFF(0x00, "关"),
		POWER_ON(0x01, "开");
		private int keyValue;
		private String state;
		private static POWER_FLAG key = null;
		public static int LENGTH = POWER_FLAG.values().length;
		private POWER_FLAG(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static POWER_FLAG getKey(int keyValue){
			for(POWER_FLAG powerFlag : POWER_FLAG.values()){
				if(powerFlag.getKeyValue() == keyValue){
					key = powerFlag;
					break;
				}
			}
			return key;
		}
		public static String getNextState(POWER_FLAG powerFlag){
			return getKey((powerFlag.getKeyValue() + 1)%LENGTH).getState();
		}
		
	}
	
	/**
	 * Four timer states with keys 0-3, decoded from frame byte 17.
	 */
	public enum TMSTATE4{
		T4_NOTIME(0x00, "没有定时"),
		T4_TIMEON(0x01, "有定开"),
		T4_TIMEOFF(0x02, "有定关"),
		T4_TIMEONOFF(0x03, "同时有定开定关");
		public static int LENGTH = TMSTATE4.values().length;
		private TMSTATE4(int keyValue,String state){
			this.keyValue = keyValue;
			this.state = state;
		}
		private String state;
		private int keyValue;
		private static TMSTATE4 key = null;
		public String getState() {
			return state;
		}
		public int getKeyValue() {
			return keyValue;
		}
		public static TMSTATE4 getKey(int keyValue){
			for(TMSTATE4 tMState4 : TMSTATE4.values()){
				if(tMState4.getKeyValue() == keyValue){
					key = tMState4;
					break;
				}
			}
			return key;
		}
		/**
		 * Cycles through all four: T4_TIMEONOFF (3) wraps to (3 + 1) % 4 = 0, the label of
		 * T4_NOTIME.
		 */
		public static String getNextState(TMSTATE4 tMState4){
			return getKey((tMState4.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Seven timer states with keys 0-6, decoded from frame byte 16.
	 */
	public enum TMSTATE7{
		T7_NOTIME(0x00, "没有定时"),
		T7_TIMEONP(0x01, "打开定开"),
		T7_TIMEOFFP(0x02, "打开定关"),
		T7_TIMEONW(0x03, "等待定开状态"),
		T7_TIMEOFFW(0x04, "等待定关状态"),
		T7_TIMEONCL(0x05, "取消定开"),
		T7_TIMEOFFCL(0x06, "取消定关");
		public static int LENGTH = TMSTATE7.values().length;
		private TMSTATE7(int keyValue,String state){
			this.keyValue = keyValue;
			this.state = state;
		}
		private String state;
		private int keyValue;
		private static TMSTATE7 key = null;
		
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static TMSTATE7 getKey(int keyValue){
			for(TMSTATE7 tMState7 : TMSTATE7.values()){
				if(tMState7.getKeyValue() == keyValue){
					key = tMState7;
					break;
				}
			}
			return key;
		}
		/**
		 * Keys are contiguous from 0, so the modulo wraps T7_TIMEOFFCL (6) back to T7_NOTIME's
		 * label.
		 */
		public static String getNextState(TMSTATE7 tMState7){
			return getKey((tMState7.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Thirteen hour counts 0-12 whose key equals the hour, decoded from frame byte 13.
	 */
	public enum TIMEOFF{
		HOUR_0(0x00, "0小时"),
		HOUR_1(0x01, "1小时"),
		HOUR_2(0x02, "2小时"),
		HOUR_3(0x03, "3小时"),
		HOUR_4(0x04, "4小时"),
		HOUR_5(0x05, "5小时"),
		HOUR_6(0x06, "6小时"),
		HOUR_7(0x07, "7小时"),
		HOUR_8(0x08, "8小时"),
		HOUR_9(0x09, "9小时"),
		HOUR_10(0x0A, "10小时"),
		HOUR_11(0x0B, "11小时"),
		HOUR_12(0x0C, "12小时");
		public static int LENGTH = TIMEOFF.values().length;
		private TIMEOFF(int keyValue,String state){
			this.keyValue = keyValue;
			this.state = state;
		}
		private int keyValue;
		private String state;
		private static TIMEOFF key = null;
		
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static TIMEOFF getKey(int keyValue){
			for(TIMEOFF timeOff : TIMEOFF.values()){
				if(timeOff.getKeyValue() == keyValue){
					key = timeOff;
					break;
				}
			}
			return key;
		}
		/**
		 * HOUR_12 wraps to (12 + 1) % 13 = 0, the label of HOUR_0.
		 */
		public static String getNextState(TIMEOFF timeOff){
			return getKey((timeOff.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Same 0-12 hour table as TIMEOFF, decoded from frame byte 12.
	 */
	public enum TIMEON{
		HOUR_0(0x00, "0小时"),
		HOUR_1(0x01, "1小时"),
		HOUR_2(0x02, "2小时"),
		HOUR_3(0x03, "3小时"),
		HOUR_4(0x04, "4小时"),
		HOUR_5(0x05, "5小时"),
		HOUR_6(0x06, "6小时"),
		HOUR_7(0x07, "7小时"),
		HOUR_8(0x08, "8小时"),
		HOUR_9(0x09, "9小时"),
		HOUR_10(0x0A, "10小时"),
		HOUR_11(0x0B, "11小时"),
		HOUR_12(0x0C, "12小时");
		public static int LENGTH = TIMEON.values().length;
		private TIMEON(int keyValue,String state){
			this.keyValue = keyValue;
			this.state = state;
		}
		private int keyValue;
		private String state;
		private static TIMEON key = null;
		
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		public static TIMEON getKey(int keyValue){
			for(TIMEON timeOn : TIMEON.values()){
				if(timeOn.getKeyValue() == keyValue){
					key = timeOn;
					break;
				}
			}
			return key;
		}
		
		/**
		 * Advances one hour and wraps from 12 back to 0, returning the label only.
		 */
		public static String getNextState(TIMEON timeOn){
			return getKey((timeOn.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Ten manual direction steps with keys 0-9, decoded from frame byte 10; constant names are one
	 * higher than their key.
	 */
	public enum MFANDIR{
		MFANDIR_1(0x00, "手动风向1"),
		MFANDIR_2(0x01, "手动风向2"),
		MFANDIR_3(0x02, "手动风向3"),
		MFANDIR_4(0x03, "手动风向4"),
		MFANDIR_5(0x04, "手动风向5"),
		MFANDIR_6(0x05, "手动风向6"),
		MFANDIR_7(0x06, "手动风向7"),
		MFANDIR_8(0x07, "手动风向8"),
		MFANDIR_9(0x08, "手动风向9"),
		MFANDIR_10(0x09, "手动风向10");
		public static int LENGTH = MFANDIR.values().length;
		private MFANDIR(int keyValue,String state){
			this.keyValue = keyValue;
			this.state = state;
		}
		private int keyValue;
		private String state;
		private static MFANDIR key = null;
		
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		
		public static MFANDIR getKey(int keyValue){
			for(MFANDIR mFanDir : MFANDIR.values()){
				if(mFanDir.getKeyValue() == keyValue){
					key = mFanDir;
					break;
				}
			}
			return key;
		}
		
		/**
		 * MFANDIR_10 (key 9) wraps to (9 + 1) % 10 = 0, the label of MFANDIR_1.
		 */
		public static String getNextState(MFANDIR mFanDir){
			return getKey((mFanDir.getKeyValue() + 1)%LENGTH).getState();
		}
		
	}
	
	/**
	 * Ten automatic direction steps with keys 0-9, decoded from frame byte 9.
	 */
	public enum AFANDIR{
		AFANDIR_1(0x00, "自动风向1"),
		AFANDIR_2(0x01, "自动风向2"),
		AFANDIR_3(0x02, "自动风向3"),
		AFANDIR_4(0x03, "自动风向4"),
		AFANDIR_5(0x04, "自动风向5"),
		AFANDIR_6(0x05, "自动风向6"),
		AFANDIR_7(0x06, "自动风向7"),
		AFANDIR_8(0x07, "自动风向8"),
		AFANDIR_9(0x08, "自动风向9"),
		AFANDIR_10(0x09, "自动风向10");
		public static int LENGTH = AFANDIR.values().length;
		private AFANDIR(int keyValue,String state){
			this.keyValue = keyValue;
			this.state = state;
		}
		private int keyValue;
		private String state;
		private static AFANDIR key = null;
		
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		
		public static AFANDIR getKey(int keyValue){
			for(AFANDIR aFanDir : AFANDIR.values()){
				if(aFanDir.getKeyValue() == keyValue){
					key = aFanDir;
					break;
				}
			}
			return key;
		}
		
		/**
		 * Wraps from AFANDIR_10 back to AFANDIR_1's label.
		 */
		public static String getNextState(AFANDIR aFanDir){
			return getKey((aFanDir.getKeyValue() + 1)%LENGTH).getState();
		}
		
	}
	
	/**
	 * Key 0 is the automatic setting and keys 1-9 the manual ones; decoded from frame byte 8.
	 */
	public enum FANDIR{
		FANDIR_1(0x00, "自动"),
		FANDIR_2(0x01, "手动1"),
		FANDIR_3(0x02, "手动2"),
		FANDIR_4(0x03, "手动3"),
		FANDIR_5(0x04, "手动4"),
		FANDIR_6(0x05, "手动5"),
		FANDIR_7(0x06, "手动6"),
		FANDIR_8(0x07, "手动7"),
		FANDIR_9(0x08, "手动8"),
		FANDIR_10(0x09, "手动9");
		public static int LENGTH = FANDIR.values().length;
		private FANDIR(int keyValue,String state){
			this.keyValue = keyValue;
			this.state = state;
		}
		private int keyValue;
		private String state;
		private static FANDIR key = null;
		
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		
		public static FANDIR getKey(int keyValue){
			for(FANDIR fanDir : FANDIR.values()){
				if(fanDir.getKeyValue() == keyValue){
					key = fanDir;
					break;
				}
			}
			return key;
		}
		
		/**
		 * Steps through all ten and wraps from FANDIR_10 back to FANDIR_1's label.
		 */
		public static String getNextState(FANDIR fanDir){
			return getKey((fanDir.getKeyValue() + 1)%LENGTH).getState();
		}
		
	}
	
	/**
	 * Four fan levels with keys 0-3 (automatic, then low to high), decoded from frame byte 7.
	 */
	public enum FANLEV{
		FANLEV_1(0x00, "自动"),
		FANLEV_2(0x01, "低风"),
		FANLEV_3(0x02, "中风"),
		FANLEV_4(0x03, "高风");
		public static int LENGTH = FANLEV.values().length;
		private FANLEV(int keyValue,String state){
			this.keyValue = keyValue;
			this.state = state;
		}
		private int keyValue;
		private String state;
		private static FANLEV key = null;
		
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		
		public static FANLEV getKey(int keyValue){
			for(FANLEV fanLev : FANLEV.values()){
				if(fanLev.getKeyValue() == keyValue){
					key = fanLev;
					break;
				}
			}
			return key;
		}
		/**
		 * FANLEV_4 (3) wraps to (3 + 1) % 4 = 0, the label of FANLEV_1.
		 */
		public static String getNextState(FANLEV fanLev){
			return getKey((fanLev.getKeyValue() + 1)%LENGTH).getState();
		}
	}
	
	/**
	 * Thirty-three set points with keys 0x00-0x20, where key n carries the label for 16 + n
	 * degrees Celsius; decoded from frame byte 6.
	 */
	public enum TEMPERTURE{
		TEMPERTURE_0(0x00, "16摄氏度"),
		TEMPERTURE_1(0x01, "17摄氏度"),
		TEMPERTURE_2(0x02, "18摄氏度"),
		TEMPERTURE_3(0x03, "19摄氏度"),
		TEMPERTURE_4(0x04, "20摄氏度"),
		TEMPERTURE_5(0x05, "21摄氏度"),
		TEMPERTURE_6(0x06, "22摄氏度"),
		TEMPERTURE_7(0x07, "23摄氏度"),
		TEMPERTURE_8(0x08, "24摄氏度"),
		TEMPERTURE_9(0x09, "25摄氏度"),
		TEMPERTURE_10(0x0A, "26摄氏度"),
		TEMPERTURE_11(0x0B, "27摄氏度"),
		TEMPERTURE_12(0x0C, "28摄氏度"),
		TEMPERTURE_13(0x0D, "29摄氏度"),
		TEMPERTURE_14(0x0E, "30摄氏度"),
		TEMPERTURE_15(0x0F, "31摄氏度"),
		TEMPERTURE_16(0x10, "32摄氏度"),
		TEMPERTURE_17(0x11, "33摄氏度"),
		TEMPERTURE_18(0x12, "34摄氏度"),
		TEMPERTURE_19(0x13, "35摄氏度"),
		TEMPERTURE_20(0x14, "36摄氏度"),
		TEMPERTURE_21(0x15, "37摄氏度"),
		TEMPERTURE_22(0x16, "38摄氏度"),
		TEMPERTURE_23(0x17, "39摄氏度"),
		TEMPERTURE_24(0x18, "40摄氏度"),
		TEMPERTURE_25(0x19, "41摄氏度"),
		TEMPERTURE_26(0x1A, "42摄氏度"),
		TEMPERTURE_27(0x1B, "43摄氏度"),
		TEMPERTURE_28(0x1C, "44摄氏度"),
		TEMPERTURE_29(0x1D, "45摄氏度"),
		TEMPERTURE_30(0x1E, "46摄氏度"),
		TEMPERTURE_31(0x1F, "47摄氏度"),
		TEMPERTURE_32(0x20, "48摄氏度");

		public static int LENGTH = TEMPERTURE.values().length;
		private TEMPERTURE(int keyValue,String state) {
			this.keyValue = keyValue;
			this.state = state;
		}
		private int keyValue;
		private String state;
		private static TEMPERTURE key = null;
		
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		/**
		 * Key 0x20 (the 48-degree label) wraps to 33 % 33 = 0, the 16-degree label, because LENGTH
		 * is 33 and keys run without gaps.
		 */
		public static String getNextState(TEMPERTURE temperture){
			return getKey((temperture.getKeyValue() + 1)%LENGTH).getState();
		}
		/**
		 * Scan over all 33 constants, matching the frame byte's key value exactly.
		 */
		public static TEMPERTURE getKey(int keyValue){
			for(TEMPERTURE temperture : TEMPERTURE.values()){
				if(temperture.getKeyValue() == keyValue){
					key = temperture;
					break;
				}
			}
			return key;
		}
		
	}
	
	/**
	 * Five modes with keys 0-4, decoded from frame byte 5.
	 */
	public enum MODE{
		MODE_AUTO(0x00, "自动"),
		MODE_COOL(0x01, "制冷"),
		MODE_DHMD(0x02, "抽湿"),
		MODE_FAN(0x03, "送风"),
		MODE_HEAT(0x04, "制热");
		
		public static int LENGTH = MODE.values().length;
		private MODE(int keyValue, String state){
			this.state = state;
			this.keyValue = keyValue;
		}
		private String state;
		private int keyValue;
		private static MODE key = null;
		public int getKeyValue() {
			return keyValue;
		}
		public String getState() {
			return state;
		}
		/**
		 * MODE_HEAT (4) wraps to (4 + 1) % 5 = 0, returning MODE_AUTO's label.
		 */
		public static String getNextState(MODE mode){
			return getKey((mode.getKeyValue() + 1)%LENGTH).getState();
		}
		/**
		 * The match is kept in the shared static key before being returned, as in every other enum
		 * here.
		 */
		public static MODE getKey(int keyValue){
			for(MODE mode : MODE.values()){
				if(mode.getKeyValue() == keyValue){
					key = mode;
					break;
				}
			}
			return key;
		}
	}
}
