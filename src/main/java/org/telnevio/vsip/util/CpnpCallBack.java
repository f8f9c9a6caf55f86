/*
 * Receives plug-and-play callbacks from CPnp and forwards the result as a broadcast.
 * on_pnp_notify_body keeps the trimmed body and replaces any earlier one. on_pnp_terminate then
 * sends the last kept body, or an empty string if none arrived, as the "url" extra of an intent
 * with the PnP_MSG action. The other methods supply device details from system properties and the
 * eth0 address file.
 */
package org.telnevio.vsip.util;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.taltevik.vsua.CPnp;

public class CpnpCallBack extends CPnp
{

	public static final String HW_VERSION = "ro.hardware.model";
	public static final String OEM_SOFTVER = "ro.oem.softver";
	private static final String OEM_NAME = "ro.oem.name";
	private static final String OEM_MODEL = "ro.oem.model";
	private static final String PnP_MSG = "com.sn.xoa.pnp_url";
	public static final int T_INTERVAL = 3600;

	private Context mContext;
	private String mBody;

	public CpnpCallBack(Context context)
	{
		mContext = context;
	}

	@Override
	public void on_pnp_terminate()
	{
		if (mBody == null)
		{
			mBody = "";
		}
		sendPnPBroadcast(mBody);
	}

	@Override
	public void on_pnp_notify_body(String body, int body_len)
	{

		if (body != null)
		{
			Log.d(CpnpCallBack.class.getCanonicalName(), body + " " + body_len);
			mBody = body.trim();
		}
		else
		{
			mBody = "";
		}
	}

	private void sendPnPBroadcast(String body)
	{
		Log.d(CpnpCallBack.class.getCanonicalName(), body);
		Intent intent = new Intent(PnP_MSG);
		intent.putExtra("url", body);
		mContext.sendBroadcast(intent);
	}

	public String getMac()
	{
		String mac = null;
		{
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new FileReader("sys/class/net/eth0/address"));
				mac = in.readLine();
				// Strips the colons, so "00:11:22:33:44:55" becomes "001122334455". A missing or
				// empty file (null line) or any read error yields an empty string.
				mac = mac.replace(":", "");
			}
			catch (Exception e)
			{
				mac = "";
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return mac;
	}

	public String getOemSoftver()
	{
		return SystemProperties.get(OEM_SOFTVER);
	}

	public String getHwVersion()
	{
		return SystemProperties.get(HW_VERSION);
	}

	public String getOemName()
	{
		return SystemProperties.get(OEM_NAME);
	}

	public String getOemModel()
	{
		return SystemProperties.get(OEM_MODEL);
	}
}
