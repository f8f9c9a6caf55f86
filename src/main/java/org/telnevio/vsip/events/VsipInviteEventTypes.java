package org.telnevio.vsip.events;

/**
 * Voice over IP invite event types.
 */
public enum VsipInviteEventTypes {
	/**
	 * None
	 */
	NONE(0),
	/**
	 * Call progress (1xx response received with no SDP)
	 */
	INPROGRESS(1),
	
	/**
	 * Incoming call
	 */
	INCOMING,
	/*
	 * Call progress (1xx response received with SDP)
	 */
	EARLY_MEDIA,
	/*
	 * Connecting
	 */
	CONNECTING,
	/*
	 * Connected (call established)
	 */
	CONNECTED,
	/*
	 * Call terminated
	 */
	TERMINATED,
	/*
	 * Local hold pending
	 */
	LOCAL_HOLDING,
	/*
	 * Local resume pending
	 */
	LOCAL_RESUMING,
	/*
	 * Local hold request has been rejected
	 */
	LOCAL_HOLD_NOK,
	/*
	 * Local resume request has been rejected
	 */
	LOCAL_RESUME_NOK,
	/*
	 * Local hold request has been accepted
	 */
	LOCAL_HOLD,
	/*
	 * Remote hold request has been received.
	 */
	REMOTE_HOLD,

	/*
	 * Notifies DTMF event received
	 */
	NOTIRY_DTMF,
	
	/*
	 * Notifies missed call
	 */
	NOTIRY_MISSED,
	
	/*
	 * Notifies MEDIA CHANGED A_2_A
	 */
	MEDIA_UPDATED_A2A,

	
	/**
	 * Notifies MEDIA CHANGED A_2_V 

	 */

	MEDIA_UPDATED_A2V,

	/**
	 * Notifies MEDIA CHANGED V_2_A

	 */

	MEDIA_UPDATED_V2A,

	/**
	 * Notifies MEDIA CHANGED V_2_V

	 */

	MEDIA_UPDATED_V2V,

	//SRTP N2N
	SECURE_SRTP_N2N,
	//SRTP P2P
	SECURE_SRTP_P2P,
	//SRTP N2P
	SECURE_SRTP_N2P,
	//SRTP P2N
	SECURE_SRTP_P2N,
	
	WAIT(100);

	/**
	 * Public as well as exposed through swigValue(). NONE..SECURE_SRTP_P2N are numbered 0..22 in
	 * declaration order, and WAIT is 100.
	 */
	public final int swigValue;

	public final int swigValue() {
		return swigValue;
	}

	/**
	 * Values 0..22 equal their index and hit the direct lookup. WAIT sits at index 23 with value
	 * 100, so it is found only by the scan.
	 */
	public static VsipInviteEventTypes swigToEnum(int swigValue) {
		VsipInviteEventTypes[] swigValues = VsipInviteEventTypes.class.getEnumConstants();
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (VsipInviteEventTypes swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + VsipInviteEventTypes.class + " with value " + swigValue);
	}

	@SuppressWarnings("unused")
	private VsipInviteEventTypes() {
		this.swigValue = SwigNext.next++;
	}

	@SuppressWarnings("unused")
	private VsipInviteEventTypes(int swigValue) {
		this.swigValue = swigValue;
		// Later implicit constants continue from here. INPROGRESS(1) makes INCOMING 2.
		SwigNext.next = swigValue+1;
	}

	@SuppressWarnings("unused")
	private VsipInviteEventTypes(VsipInviteEventTypes swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue+1;
	}

	private static class SwigNext {
		private static int next = 0;
	}
}
