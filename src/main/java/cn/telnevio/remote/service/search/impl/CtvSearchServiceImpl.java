package cn.telnevio.remote.service.search.impl;

import cn.telnevio.remote.model.Brand;
import cn.telnevio.remote.model.BrandList;
import cn.telnevio.remote.util.Public;

import com.ds.remote.Device;
import com.ds.remote.type_CUR_group;
import com.ds.remote.type_updatatime;

public class CtvSearchServiceImpl extends SearchServiceImpl {
	
	static {
		System.loadLibrary("HbgRemoteComm");
	}

	{
		// Runs for each new instance, after the library has loaded. It sets the global device type to CTV, initialises the
		// device with the current time and switches the group library to america.
		type_CUR_group Urc_group = new type_CUR_group();
		Urc_group.group_ctv = (short)(Device.m_group);
		Device.m_device_type = Device.DEVICE_TYPE.C_CTV_DEVICE;
		type_updatatime Urc_updataTM = new type_updatatime();

		Urc_updataTM.arc_group = Urc_group.group_ctv;
		Urc_updataTM.clk_hour = (byte)Public.getCurrentHour();
		Urc_updataTM.clk_min = (byte)Public.getCurrentMinute();
		Device.HBioctl(Device.OPERATION.HB_IOCTL_INIT.ordinal(),
				Urc_updataTM);
		Public.group_library=Public.GROUP_LIBRARY.america;
	}

	@Override
	public void getAllGroupList() {
		Brand brand = new Brand();
		brand.name = "全部品牌";

		StringBuilder sbAll = new StringBuilder();
		// Starts at 1, so entry 0 of row 0 is never listed. A row of length one yields no codes.
		for (int i = 1; i < BrandList.g_remote_all_group[0].length; i++) {
			sbAll.append(String.format("%d,", BrandList.g_remote_all_group[0][i]));
		}
		brand.groupList = sbAll.toString();// 全部品牌
		Device.tmp_group_list = brand.groupList;
		// This copies the global m_device_type, which each new instance sets.
		Device.tmp_device_type = Device.m_device_type;
		group = Device.tmp_group_list.split(",");
	}




}
