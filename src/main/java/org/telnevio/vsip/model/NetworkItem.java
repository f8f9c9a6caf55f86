package org.telnevio.vsip.model;

public class NetworkItem {

	private String networkType;
	public boolean active;
	public int state;
	public boolean isUsingStaticIp; // use static IP or DHCP server
	public boolean isUseStaticDhcpDns;
	public String IpAddress = null;
	public String NetMask = null;
	public String Gateway = null;
	public String DNS1 = null;
	public String DNS2 = null;
	public String MAC = null;
	public String Server = null;
	public String DHCPDns1 = null;
	public String DHCPDns2 = null;

	private static final String nullIpInfo = "0.0.0.0";

	/**
	 * Calls the void method NetworkItem below, not another constructor.
	 */
	public NetworkItem() {
		NetworkItem();
	}

	/**
	 * An ordinary method despite its name, so it can be called again later. It leaves DHCPDns1,
	 * DHCPDns2 and both boolean options as they are.
	 */
	public void NetworkItem() {
		networkType = "";
		active = false;
		state = 0;
		IpAddress = nullIpInfo;
		NetMask = nullIpInfo;
		Gateway = nullIpInfo;
		Server = nullIpInfo;
		DNS1 = nullIpInfo;
		DNS2 = null;
		MAC = "00.00.00.00.00.00";
	}

	/**
	 * Unlike NetworkItem(), this keeps networkType, state and MAC and also clears the DHCP DNS
	 * pair.
	 */
	public void reset() {
		active = false;
		IpAddress = nullIpInfo;
		NetMask = nullIpInfo;
		Gateway = nullIpInfo;
		Server = nullIpInfo;
		DNS1 = nullIpInfo;
		DNS2 = null;
		DHCPDns1 = null;
		DHCPDns2 = null;
	}
	
	/**
	 * Resets addresses only; active, state and the DHCP DNS pair keep their values.
	 */
	public void resetIP() {
		IpAddress = nullIpInfo;
		NetMask = nullIpInfo;
		Gateway = nullIpInfo;
		Server = nullIpInfo;
		DNS1 = nullIpInfo;
		DNS2 = null;
	}

	public void setNetworkType(String type) {
		this.networkType = type;
	}

	public String getNetworkType() {
		return networkType;
	}
}
