/*
 * Holds a brand name together with a groupList string. The fields are public, so the getters and
 * setters are not the only way to reach them.
 */
package cn.telnevio.remote.model;

public class Brand {

	
	public String name;
	
	public String groupList;

	public String getName() {
		return name;
	}

	public String getGroupList() {
		return groupList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGroupList(String groupList) {
		this.groupList = groupList;
	}
}
