package cn.telnevio.remote.model;

import com.ds.remote.Device;

import java.util.ArrayList;

/**
 * Named brands of each device type, each with its comma-separated group list. The lists start
 * empty: a search whose brand name is not found falls back to the service's getAllGroupList.
 */
public class BrandList {

	public ArrayList<Brand> arc = new ArrayList<Brand>();
	public ArrayList<Brand> atv = new ArrayList<Brand>();
	public ArrayList<Brand> aux = new ArrayList<Brand>();
	public ArrayList<Brand> dvb = new ArrayList<Brand>();
	public ArrayList<Brand> ctv = new ArrayList<Brand>();
	public ArrayList<Brand> stb = new ArrayList<Brand>();
	public ArrayList<Brand> dvd = new ArrayList<Brand>();

	/**
	 * All groups of the america library, one row per device type: 0 CTV, 1 DVD, 2 STB, 3 AUX.
	 * Entry 0 of a row is the number of groups that follow it.
	 */
	public static int[][] g_remote_all_group = {
			allGroups(Device.C_CTV_GROUP_MAX),
			allGroups(Device.C_DVD_GROUP_MAX),
			allGroups(Device.C_STB_GROUP_MAX),
			allGroups(Device.C_AUX_GROUP_MAX),
	};

	/**
	 * America group numbers by engine index: a number found here is sent as its index. Numbers
	 * not found are sent unchanged.
	 */
	public static int[] g_remote_num_tran = new int[0];

	private static int[] allGroups(int max) {
		int[] row = new int[max + 1];
		row[0] = max;
		for (int i = 0; i < max; i++) {
			row[i + 1] = i;
		}
		return row;
	}
}
