/*
 * Gives the search an all-brands list of every group index below C_ARC_GROUP_MAX.
 */
package cn.telnevio.remote.service.search.impl;

import cn.telnevio.remote.model.Brand;

import com.ds.remote.Device;

public class ArcSearchServiceImpl extends SearchServiceImpl {

	
	@Override
	public void getAllGroupList() {
		Brand brand = new Brand();
		brand.name = "全部品牌";

		StringBuilder sbAll = new StringBuilder();
		for (int i = 0; i < Device.C_ARC_GROUP_MAX; i++) {
			sbAll.append(String.format("%d,", i));
		}
		brand.groupList = sbAll.toString();
		Device.tmp_group_list = brand.groupList;
		Device.tmp_device_type = Device.m_device_type;
		// With a maximum of 3 the string is "0,1,2,", and split drops the trailing empty item,
		// giving {"0","1","2"}.
		group = Device.tmp_group_list.split(",");
	}




}
