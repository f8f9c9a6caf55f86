/*
 * Security mode enum that gives each constant a number for exchange with native code; swigValue
 * returns the number and swigToEnum maps a number back. Neither constant is given a number, so the
 * counter gives none 0 and srtp 1.
 */
package org.telnevio.vsip.events;

public enum VsipSecureType {
	none,
	srtp;

	public final long swigValue() {
    return swigValue;
  }

  /**
   * Tries the array slot equal to the value first, which matches for both constants here, then
   * scans all constants, and throws IllegalArgumentException if none matches.
   */
  public static VsipSecureType swigToEnum(long swigValue) {
    VsipSecureType[] swigValues = VsipSecureType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[(int)swigValue].swigValue == swigValue)
      return swigValues[(int)swigValue];
    for (VsipSecureType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipSecureType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipSecureType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipSecureType(long swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VsipSecureType(VsipSecureType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final long swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static long next = 0;
  }

}
