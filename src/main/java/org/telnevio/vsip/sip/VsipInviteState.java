package org.telnevio.vsip.sip;

public enum VsipInviteState {
	  NONE,          // Before INVITE is sent or received
      INPROGRESS,    // No final response received
      INCOMING,      // After INVITE is received
      EARLY_MEDIA,   // After response with to-tag
      CONNECTING,    // After 2xx is sent/received
      CONNECTED,     // Session is established
      TERMINATED,    // Session is being terminated
      /**
       * WAIT is fixed at 100; the others get 0 to 6 from declaration order through SwigNext.
       */
      WAIT(100);

	public final int swigValue;

	public final int swigValue() {
		return swigValue;
	}

	// Fast path by ordinal, otherwise a linear search for the matching value
	public static VsipInviteState swigToEnum(int swigValue) {
		VsipInviteState[] swigValues = VsipInviteState.class.getEnumConstants();
		// Values 0 to 6 match their ordinal; 100 fails the length check and is found by the scan.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
			return swigValues[swigValue];
		}
		for (VsipInviteState swigEnum : swigValues) {
			if (swigEnum.swigValue == swigValue) {
				return swigEnum;
			}
		}
		// Unknown values throw instead of returning null.
		throw new IllegalArgumentException("No enum " + String.valueOf(VsipInviteState.class) + " with value "
				+ swigValue);
	}

	VsipInviteState() {
		swigValue = SwigNext.next++;
	}

	VsipInviteState(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	VsipInviteState(VsipInviteState swigEnum) {
		swigValue = swigEnum.swigValue;
		SwigNext.next = swigValue + 1;
	}

	/**
	 * A nested class holds the counter because enum constructors may not read the enum's own
	 * static fields.
	 */
	private static class SwigNext {
		private static int next = 0;
	}

}
