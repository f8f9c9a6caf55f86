/*
 * Holds the process-wide state and constants for an infrared remote-control engine, and declares
 * the native entry points that drive it. Every field is static, so the selected device, brand
 * group, learning flag and temporary selections are shared by all callers, and none of the access
 * is synchronized. set_default_device resets the selection, taking the default device type from
 * the region in Public.group_library. Each native method throws UnsatisfiedLinkError if it is
 * called before the library that implements it has been loaded.
 */
package com.ds.remote;

import android.content.res.AssetManager;

import cn.telnevio.remote.util.Public;

public class Device{
    static public enum OPERATION 
    {
        HB_IOCTL_INIT,
        HB_IOCTL_TIMER100,
        HB_IOCTL_TIMER500,
        HB_IOCTL_CREATE_IRDevice,
        HB_IOCTL_Delete_Device,
        HB_IOCTL_KeyDn,
        HB_IOCTL_KeyUp,
        HB_IOCTL_Change_Device,
        HB_IOCTL_IRRX_BEGIN,
        HB_IOCTL_ARC_IRRX,
        HB_IOCTL_IRRX_END,
        HB_IOCTL_Send_LenCode,
        HB_IOCTL_Send_ArcLenCode,
        HB_IOCTL_RX_ICVER,
        HB_IOCTL_RX_PRO,
        HB_IOCTL_SEND_Search,
    }
    ;

    /**
     * m_device stores the ordinal of one of these constants, as set_default_device shows.
     * C_AUX_DEVICE is 0 and C_ARC_DEVICE is 6, so inserting or reordering constants changes the
     * meaning of every stored m_device value.
     */
    static public enum DEVICE_TYPE
    {
        C_AUX_DEVICE,                //外接设备：AUX
        C_DVB_DEVICE,                //数字电视：DVB
        C_STB_DEVICE,                //电视机顶盒：STB
        C_ATV_DEVICE,                //模拟电视：ATV
        C_CTV_DEVICE,                //彩电红外转换器：CTV
        C_DVD_DEVICE,                //DVD播放器：DVD
        C_ARC_DEVICE,                //学习：ARC
    };

    public static boolean b_learn_mode = false;                            //self learn mode

    /**
     * Holds a DEVICE_TYPE ordinal rather than the enum itself. The initial 0 matches C_AUX_DEVICE
     * until set_default_device runs.
     */
    static public int m_device = 0x00;                                             //设备：
    static public int m_group = 0x00;                                          //品牌
    static public int m_arc_group = 0x00;
    static public int m_keyval = 0;
    static public int m_favorite_id;                                                //favorite id

    public static DEVICE_TYPE m_device_type;

    /**
     * These limits are not final, so any code can reassign them at runtime.
     */
    static public int C_AUX_GROUP_MAX 	= 501;
    static public int C_DVB_GROUP_MAX 	= 372;
    static public int C_STB_GROUP_MAX	= 213;
    static public int C_ATV_GROUP_MAX	= 550;
    static public int C_CTV_GROUP_MAX	= 360;
    static public int C_DVD_GROUP_MAX	= 315;
    static public int C_ARC_GROUP_MAX	= 1000;
    /**
     * The command values are not in declaration order (CMD_IRIC_VER is 8 but follows CMD_ARC_VAR
     * at 10), so match them by value, not by position.
     */
    static public int CMD_URC_INDEX    	= 1;
    static public int CMD_ARC_INDEX    	= 2;
    static public int CMD_URC_FID      	= 3;
    static public int CMD_ARC_FID      	= 4;
    static public int CMD_FILE_DATA    	= 5;
    static public int CMD_LEN_START    	= 6;
    static public int CMD_LEN_DATA     	= 7;
    static public int CMD_ARC_VAR      	= 10;
    static public int CMD_IRIC_VER     	= 8;
    static public int CMD_ARC_LEN_START	= 12;
    static public int CMD_ARC_LEN_DATA	= 13;
    static public int ADR_VAR_LEN		= 14;
    //学习
    static public int NO_LEARN_DATA = 0x00;
    static public int LEN_DOING		= 0x01;
    static public int LEN_OK		= 0x02;
    static public int LEN_ERROR		= 0x03;
    //空调系统变量
    static public int ADR_VAR_START	= 0;
    static public int ADR_MODE      = 0;                    //模式
    static public int ADR_TMP       = 1;                    //温度
    static public int ADR_FANLEV    = 2;                    //风速
    static public int ADR_FANDIR    = 3;                    //风向
    static public int ADR_AFANDIR   = 4;
    static public int ADR_MFANDIR   = 5;
    static public int ADR_CKHOUR    = 6;                    //现在小时
    static public int ADR_TIMEON    = 7;                    //定时开
    static public int ADR_TIMEOFF   = 8;                    //定时关
    static public int ADR_KEYVAL    = 9;                     //按键
    static public int ADR_SYSFLAG   = 10;                   //标志
    static public int ADR_TMSTATE7  = 11;
    static public int ADR_TMSTATE3  = 12;
    static public int ADR_CKMIN     = 13;                   //现在分

    /**
     * Each SYSFLAG mask equals 1 shifted left by its matching ADSF bit index: SYSFLAG_HEAT 0x04 is
     * 1<<ADSF_HEAT (2), and SYSFLAG_ECONOMIC 0x80 is 1<<7. A flag can be tested either as (flags &
     * SYSFLAG_X) != 0 or as ((flags >> ADSF_X) & 1).
     */
    static public int SYSFLAG_POWER     = 0x01;
    static public int ADSF_POWER        = 0;
    static public int SYSFLAG_SLEEP     = 0x02;
    static public int ADSF_SLEEP        = 1;
    static public int SYSFLAG_HEAT      = 0x04;                 //制热
    static public int ADSF_HEAT         = 2;
    static public int SYSFLAG_TIME      = 0x08;                 //时间
    static public int ADSF_TIME         = 3;
    static public int SYSFLAG_STRONG    = 0x10;               //强劲
    static public int ADSF_STRONG       = 4;
    static public int SYSFLAG_LIGHT     = 0x20;             //灯
    static public int ADSF_LIGHT        = 5;
    static public int SYSFLAG_AIRCLEAR  = 0x40;       //空气清洁
    static public int ADSF_AIRCLEAR     = 6;
    static public int SYSFLAG_ECONOMIC  = 0x80;        //节能
    static public int ADSF_ECONOMIC     = 7;
    static public int SEND_CODE         = 0x01;                  //发送码
    static public int SEND_END          = 17;

    static public int LENTIMEOUT        = 128;
    static public int UPDATE_ARC_DISP   = 240;              //更新屏显示

    /**
     * These are file paths that must match exactly, including the differing extension case ("Bin"
     * and "bin"), because asset lookup is case-sensitive.
     */
    public static String urc_excode_file	= "urc_excode.Bin";
    public static String arc_excode_file	= "arc_excode.bin";

    static public String tmp_group_list;
    static public String tmp_brand;
    static public boolean tmp_force_exit;   //临时强制退出

    static public DEVICE_TYPE tmp_device_type;
    //dynamic Determine the initial device
    static public void set_default_device(){
        // Only the device, group, arc group and favorite id are reset. m_device_type, m_keyval,
        // b_learn_mode and the tmp_ fields keep whatever values they already had.
        m_device = get_default_device_type().ordinal();
        m_group = 0;
        m_arc_group = 0;
        m_favorite_id = 0;
    }

    /**
     * Every call crosses into native code, and the methods that return arrays give back whatever
     * the native side builds.
     */
    public static native int HBioctl(int nCode,Object object);
    public static native int HBioctlGetArcGroupNum(int[] g_num);
    public static native int HBioctlGetArcGroupNum2(byte[] buf,int[] g_num);
    public static native int HBioctlSetAdrVar(Object object);
    public static native int HBioctlSetAdrVar2(Object object);
    public static native byte[] HBioctlGetAdrVar();
    public static native byte[] HBioctlGetArDispData();
    public static native short[] HBioctlGetRemoteRxData();
    public static native int HBFILEOpen(AssetManager assetManager, String path,int mode);
    public static native int HBFILEClose();

    /**
     * Returns the America default only when group_library is exactly america. Any other value,
     * including null, gives the Asia default.
     */
    public static DEVICE_TYPE get_default_device_type() {
        if(Public.group_library==Public.GROUP_LIBRARY.america){
            return Public.DEFAULT_DEVICE_TYPE_AMERICA;
        }
        return Public.DEFAULT_DEVICE_TYPE_ASIA;
    }
}
