/*
 * Supplies the whole numbers from minValue to maxValue as wheel items, where index 0 is minValue,
 * each formatted with an optional String.format pattern.
 */
package com.sn.nhui.widget.timeselection;

/**
 * Wheel items for the whole numbers from minValue to maxValue, each written with format (plain
 * decimal when none is given).
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null; with 1..12, index 0 is "1", index 11 is "12" and index
        // 12 is null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The count includes both ends: 0..59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // The character length of the widest value, plus one for a minus sign when minValue is
        // negative, so -5..12 gives 2 + 1 = 3. The format pattern is not taken into account.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
