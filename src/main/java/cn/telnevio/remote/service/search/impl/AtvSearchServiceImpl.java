package cn.telnevio.remote.service.search.impl;

import cn.telnevio.remote.model.Brand;
import cn.telnevio.remote.util.Public;

import com.ds.remote.Device;
import com.ds.remote.type_CUR_group;
import com.ds.remote.type_updatatime;

public class AtvSearchServiceImpl extends SearchServiceImpl {
		
	static {
		System.loadLibrary("HbgRemoteComm");
	}

	{
		// Runs for each new instance, after the library has loaded. It sets the global device type
		// to ATV and initialises the device with the current hour and minute.
		type_CUR_group Urc_group = new type_CUR_group();
		Urc_group.group_atv = (short)(Device.m_group);
		Device.m_device_type = Device.DEVICE_TYPE.C_ATV_DEVICE;
		type_updatatime Urc_updataTM = new type_updatatime();

		Urc_updataTM.arc_group = Urc_group.group_atv;
		Urc_updataTM.clk_hour = (byte)Public.getCurrentHour();
		Urc_updataTM.clk_min = (byte)Public.getCurrentMinute();
		Device.HBioctl(Device.OPERATION.HB_IOCTL_INIT.ordinal(),
				Urc_updataTM);
	}

	@Override
	public void getAllGroupList() {
		Brand brand = new Brand();
		brand.name = "全部品牌";

		StringBuilder sbAll = new StringBuilder();
		// Lists 0 to C_ATV_GROUP_MAX-1 with trailing commas. For example, 2 gives "0,1,", which
		// split turns into two groups.
		for (int i = 0; i < Device.C_ATV_GROUP_MAX; i++) {
			sbAll.append(String.format("%d,", i));
		}
		brand.groupList = sbAll.toString();// 全部品牌
		Device.tmp_group_list = brand.groupList;
		// This copies the global m_device_type, which each new instance sets.
		Device.tmp_device_type = Device.m_device_type;
		group = Device.tmp_group_list.split(",");
	}




}
