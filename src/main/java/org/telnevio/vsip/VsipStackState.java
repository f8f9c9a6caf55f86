/*
 * Lists the stack's four states, each with a numeric value, and swigToEnum maps a number back to
 * its constant. Only the no-argument constructor is used, so values follow declaration order: Idle
 * 0, Init 1, CONFIG 2, Running 3.
 */
package org.telnevio.vsip;

public enum VsipStackState {
  Idle,
  Init,
  CONFIG,
  Running;

  public final long swigValue() {
    return swigValue;
  }

  public static VsipStackState swigToEnum(long swigValue) {
    VsipStackState[] swigValues = VsipStackState.class.getEnumConstants();
    // The shortcut applies when a value equals its constant's position, which holds for all four
    // states here, so the scan below is a fallback.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[(int)swigValue].swigValue == swigValue)
      return swigValues[(int)swigValue];
    for (VsipStackState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipStackState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipStackState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipStackState(long swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VsipStackState(VsipStackState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final long swigValue;

  private static class SwigNext {
    private static long next = 0;
  }
}
