/*
 * Declares a search over device groups: it lists groups, starts, steps and stops a search, tracks
 * its index and name, and runs timed auto searches.
 */
package cn.telnevio.remote.service.search;

import com.ds.remote.Device;

public interface SearchService {
	int getGroupId();
	
	/**获取所有组列表和设备类型*/
	void getAllGroupList();
	/**第一次搜索*/
	void init();
	/**第n次搜索*/
	void init(String name,int time);
	
	/**
	 * The callback is set through setSearchOperate and read back through getSearchOperate; operate
	 * takes a byte array.
	 */
	public interface SearchOperate {
        public void operate(byte[] data);
    }
    
	byte[] getBootCommand(Device.DEVICE_TYPE devType);

	void setTime(int time);
	void setSearchOperate(SearchOperate searchOperate);

	void search();

	void stopSearch();

	void setSearchIndex(int searchIndex);

	void setSearchGroup(String name);

	void setSearchGroup(String[] group);

	String getSearchName();
 
	int getSearchIndex();

	String[] getNameList(Device.DEVICE_TYPE devType);
	SearchOperate getSearchOperate();
	
    void autoSearch(String[] group, int time);
    
	/**
	 * isNext is a boxed Boolean, so null can be passed.
	 */
	void searchGoNext(Boolean isNext);

	int getMaxSearchIndex();

	void autoSearch(String name, int time);

	void autoSearch(int time);
}
