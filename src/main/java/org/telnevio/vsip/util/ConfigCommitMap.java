/*
 * Maps each configuration key to the actions that must run after that key's value changes, so a
 * caller can look a changed key up in CI_MAP and invoke each action's configCommit. The static
 * initializer builds seven actions once and registers them under their keys through add. Each
 * action reads current values from the shared configuration service, or calls the engine or the
 * native layer. Because add merges into an existing set, one key can collect actions from several
 * calls, and one action object is shared by many keys.
 */
package org.telnevio.vsip.util;

import java.util.HashMap;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.taltevik.vsua.vapi;

public final class ConfigCommitMap
{
	private static final String TAG = ConfigCommitMap.class.getCanonicalName();
	/**
	 * Fetched once at class load. The actions read through it only when they run, so they apply
	 * the values current at commit time, not at registration.
	 */
	private static VsipConfigurationService mConfigService = VsipConfigurationService.getInstance();
	
	public interface IConfigCommit
	{
		void configCommit();
	}
	
	/**
	 * Keyed by configuration key name. Each value holds the actions registered for that key, and
	 * only the static initializer below fills it.
	 */
	public static final HashMap<String, LastLinkedHashSet<IConfigCommit>> CI_MAP = new HashMap<String, LastLinkedHashSet<IConfigCommit>>();
	
	static
	{
		IConfigCommit mAccountUpdateCommit = new IConfigCommit()
		{
			@Override
			public void configCommit()
			{
				Log.d(TAG, "configCommit():mAccountUpdateCommit");
				VsipEngine.getInstance().getAccountService().updateAll(true);
			}
		};

		IConfigCommit mSesstionTimerCommit = new IConfigCommit()
		{
			@Override
			public void configCommit()
			{
				Log.d(TAG, "configCommit():mSesstionTimerCommit");
				// The on/off flag is pushed first as 1 or 0. The max/min and refresher values are
				// sent only while the timer is on, but the last call reapplies session timer
				// settings to all accounts either way.
				vapi.vsip_set_session_timer(mConfigService.isOpenSessionTimer() ? (short) 1 : (short) 0);

				if (mConfigService.isOpenSessionTimer())
				{
					vapi.vsip_set_timer_se(mConfigService.getMaxSessionTimer(), mConfigService.getMinSessionTimer());
					vapi.vsip_set_timer_refresher(mConfigService.getSessionTimerRefresher());
				}
				vapi.vsip_acc_mod_session_timer_all();
			}
		};

		IConfigCommit mRestartTransportCommit = new IConfigCommit()
		{
			@Override
			public void configCommit()
			{
				Log.d(TAG, "configCommit():mRestartTransportCommit");
				vapi.vsip_restart_transport();
			}
		};
		
		IConfigCommit mResetSipServerCommit = new IConfigCommit()
		{
			@Override
			public void configCommit()
			{
				Log.d(TAG, "configCommit():mResetSipServerCommit");
				mConfigService.resetSipNameServer();
			}
		};
		
		IConfigCommit mH264ProfileCommit = new IConfigCommit()
		{
			@Override
			public void configCommit()
			{
				Log.d(TAG, "configCommit():mH264ProfileCommit");
				vapi.vsip_set_h264_profile(mConfigService.getProfile());
			}
		};
		
		IConfigCommit mAudioCodeCommit = new IConfigCommit()
		{
			@Override
			public void configCommit()
			{
				Log.d(TAG, "configCommit():mAudioCodeCommit");
				VsipEngine.set_audio_codec();
			}
		};
		
		IConfigCommit mVideoCodeCommit = new IConfigCommit()
		{
			@Override
			public void configCommit()
			{
				Log.d(TAG, "configCommit():mVideoCodeCommit");
				VsipEngine.set_video_codec();
			}
		};
		
		add("VSIP_IS_OPEN_KEEP_ALIVE", mAccountUpdateCommit, mRestartTransportCommit);
		add("VSIP_KEEP_ALIVE_PARA", mAccountUpdateCommit, mRestartTransportCommit);

		add("VSIP_IS_OPEN_SESSION_TIMER", mSesstionTimerCommit, mRestartTransportCommit);
		add("VSIP_MAX_SESSION_TIMER", mSesstionTimerCommit, mRestartTransportCommit);
		add("VSIP_MIN_SESSION_TIMER", mSesstionTimerCommit, mRestartTransportCommit);
		add("VSIP_SESSION_TIMER_REFRESHER", mSesstionTimerCommit, mRestartTransportCommit);

		add("VSIP_UDP_PORT", mRestartTransportCommit);
		add("VSIP_RTP_PORT", mRestartTransportCommit);
		add("VSIP_RTP_DSCP_VAL", mRestartTransportCommit);

		add("VSIP_STUN_SERVER", mRestartTransportCommit);
		add("VSIP_SIP_NAME_SERVER", mRestartTransportCommit);
		add("VSIP_SIP_BAK_NAME_SERVER", mRestartTransportCommit);

		add("VSIP_IS_OPEN_TCP", mRestartTransportCommit);
		add("VSIP_IS_OPEN_QOS", mRestartTransportCommit);
		add("VSIP_DSCP_VAL", mRestartTransportCommit);
		add("VSIP_IS_OPEN_ICE", mRestartTransportCommit);
		add("VSIP_IS_OPEN_TRANSFORM", mRestartTransportCommit);
		add("VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH", mRestartTransportCommit);
		add("VSIP_IS_OPEN_CALL_PACKETS_WITH", mRestartTransportCommit);
		add("VSIP_ENABLE_ACL", mRestartTransportCommit);
		add("VSIP_ACL_ADDRESS", mRestartTransportCommit);
		add("VSIP_ENABLE_IPCALL", mRestartTransportCommit);
		
		// These two keys already hold the transport restart from above. Because add merges, each
		// ends up with both the restart and the name server reset.
		add("VSIP_SIP_NAME_SERVER", mResetSipServerCommit);
		add("VSIP_SIP_BAK_NAME_SERVER", mResetSipServerCommit);
		
		add("VSIP_H264_PROFILE", mH264ProfileCommit);
		
		add("audio_codes", mAudioCodeCommit);
		add("video_codes", mVideoCodeCommit);
	}

	private ConfigCommitMap()
	{
	}

	/**
	 * Get-or-create: the first call for a key makes a set and stores it, and later calls add into
	 * that same set. A call with no actions still leaves an empty set under the key. In the shown
	 * code only the static initializer calls it.
	 */
	private synchronized static void add(String configKey, IConfigCommit... iConfigCommits)
	{
		LastLinkedHashSet<IConfigCommit> commitSet = CI_MAP.get(configKey);
		if (commitSet == null)
		{
			commitSet = new LastLinkedHashSet<IConfigCommit>();
			CI_MAP.put(configKey, commitSet);
		}
		for (IConfigCommit iConfigCommit : iConfigCommits)
		{
			commitSet.add(iConfigCommit);
		}
	}
}
