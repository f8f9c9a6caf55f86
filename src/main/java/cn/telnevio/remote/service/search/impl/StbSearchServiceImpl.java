package cn.telnevio.remote.service.search.impl;

import cn.telnevio.remote.model.Brand;
import cn.telnevio.remote.model.BrandList;
import cn.telnevio.remote.util.Public;

import com.ds.remote.Device;
import com.ds.remote.type_CUR_group;
import com.ds.remote.type_updatatime;

/**
 * 机顶盒遥控器 搜索实现类
 */

public class StbSearchServiceImpl extends SearchServiceImpl
{
    /**
     * The native library loads once, when the class first loads, before any instance. It must load
     * before the first Device.HBioctl call. The device type and group library are static, so they
     * change for every search class and are set again for each instance.
     */
    static
    {
        System.loadLibrary("HbgRemoteComm");
    }

    {
        type_CUR_group current_group = new type_CUR_group();
        current_group.group_stb = (short) Device.m_group;
        Device.m_device_type = Device.DEVICE_TYPE.C_STB_DEVICE;
        type_updatatime URC_updataTM = new type_updatatime();
        URC_updataTM.arc_group = current_group.group_stb;
        URC_updataTM.clk_hour = (byte) Public.getCurrentHour();
        URC_updataTM.clk_min =(byte) Public.getCurrentMinute();
        Device.HBioctl(Device.OPERATION.HB_IOCTL_INIT.ordinal(), URC_updataTM);

        // Makes searchProgress translate group numbers through g_remote_num_tran.
        Public.group_library = Public.GROUP_LIBRARY.america;
    }

    @Override
    public void getAllGroupList(){
        Brand all = new Brand();
        all.name = "全部品牌";

        StringBuilder tmp = new StringBuilder();

        // Row 2, skipping element 0. The row {x,10,20} gives "10,20,", which splits into two
        // entries.
        for (int i=1;i<BrandList.g_remote_all_group[2].length;i++)
        {
            tmp.append(String.format("%d,", BrandList.g_remote_all_group[2][i]));
        }
        all.groupList = tmp.toString();

        Device.tmp_group_list = all.groupList;
        Device.tmp_device_type = Device.DEVICE_TYPE.C_STB_DEVICE;
        group = Device.tmp_group_list.split(",");
    }
}
