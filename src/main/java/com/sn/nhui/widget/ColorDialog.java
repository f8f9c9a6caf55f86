/*
 * Shows a modal dialog for picking an RGB color from three inputs: a hue/saturation wheel
 * (ColorPickerView), a brightness seek bar, and a round preview of the combined color. All three
 * share mHSV. Touches on the wheel overwrite hue and saturation but keep brightness, the seek bar
 * writes brightness, and setValue replaces all three and pushes them back to the wheel, the bar
 * and the preview. Both buttons pass the preview color to the listener as six hex digits; onClick
 * never dismisses the dialog, and setCancelable(false) stops the back key from cancelling it.
 */
package com.sn.nhui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sn.framework.utils.DensityUtils;
import com.sn.nhui.R;

public class ColorDialog extends Dialog implements View.OnClickListener, ColorPickerView.OnColorChangedListener, android.widget.SeekBar.OnSeekBarChangeListener {


    private float[] mHSV = new float[3];
    /**
     * Starts as the color of the zeroed HSV array, which is black, until refreshPreview first
     * runs.
     */
    private int mPreviewColor = Color.HSVToColor(mHSV);
    private ColorPickerView mColorPicker;
    private ImageView mPreviewView;
    private SeekBar mSeekBar;
    /**
     * Oval drawable shown in mPreviewView; refreshPreview recolors it in place.
     */
    GradientDrawable mPreviewDrawable;
    onDialogClick listener;
    /**
     * Opaque value the caller attaches to the dialog and reads back in its callbacks; the dialog
     * itself never reads it.
     */
    Object object;
    int arg1;

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg1() {
        return arg1;
    }

    public ColorDialog(Context context, int theme) {
        super(context, theme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_dialog_color, null, false);
        mPreviewView = (ImageView) contentView.findViewById(R.id.rgbcolor_prieview);

        mColorPicker = (ColorPickerView) contentView.findViewById(R.id.rgbcolor_picker);
        mColorPicker.setListener(this);

        mSeekBar = (SeekBar) contentView.findViewById(R.id.rgbcolor_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);

        mPreviewDrawable = new GradientDrawable();
        mPreviewDrawable.setShape(GradientDrawable.OVAL);
        mPreviewView.setImageDrawable(mPreviewDrawable);
        setContentView(contentView);

        contentView.findViewById(R.id.dialog_left_btn).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_right_btn).setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is read as a percentage, so 50 gives V = 0.5, matching refreshSeekBar, which
        // writes V*100. When refreshSeekBar changes the progress, this callback also runs and
        // snaps V to a whole percent: 0.456 becomes progress 45 and V 0.45.
        mHSV[2] = Float.valueOf(progress) / 100;
        refreshPreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setListener(onDialogClick listener) {
        this.listener = listener;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_left_btn) {
            if (listener != null) {
                listener.onDialogLeftBtnClick(ColorDialog.this, getValue());
            }
        } else if (v.getId() == R.id.dialog_right_btn) {
            if (listener != null) {
                listener.onDialogRightBtnClick(ColorDialog.this, getValue());
            }
        }
    }

    /**
     * The action 4 reported by updateThumbByHSV is ignored, so the exact HSV given to setValue is
     * not replaced by the wheel's pixel.
     */
    @Override
    public void colorChanged(ColorPickerView view, int action, int color) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The wheel pixel's own brightness is thrown away, and the seek bar's V is put
                // back after colorToHSV overwrites all three slots.
                float v = mHSV[2];
                Color.colorToHSV(color, mHSV);
                mHSV[2] = v;
                // Re-tints the bar for the new hue before the preview is recomputed.
                refreshSeekBar();
                refreshPreview();
                break;
        }
    }

    private void refreshSeekBar() {
        // The track runs from black to the current hue and saturation at full brightness, so the
        // bar shows the range the V slider covers.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                Color.BLACK, Color.HSVToColor(new float[]{mHSV[0], mHSV[1], 1.f})
        });
        drawable.setCornerRadius(DensityUtils.dp2px(getContext(), 4f));
        mSeekBar.setProgressDrawable(drawable);
        // For example, V 0.8 sets progress 80.
        mSeekBar.setProgress((int) (mHSV[2] * 100));
    }

    private void refreshColorPacker() {
        // The wheel answers with action 4, which colorChanged ignores, so the H and S set here are
        // not replaced by a sampled pixel.
        mColorPicker.updateThumbByHSV(mHSV[0], mHSV[1]);
    }

    private void refreshPreview() {
        int value = Color.HSVToColor(mHSV);
        mPreviewDrawable.setColor(value);
        mPreviewColor = value;
    }

    public String getValue() {
        // The mask drops the alpha byte and %06x zero-pads it, so 0xFF0033CC becomes "0033cc".
        return String.format("%06x", mPreviewColor & 0xFFFFFF);
    }

    public void setValue(int color) {
        // Order matters: the wheel thumb is placed first, then the bar (which may round V), then
        // the preview is built from the final mHSV.
        Color.colorToHSV(color, mHSV);
        refreshColorPacker();
        refreshSeekBar();
        refreshPreview();
    }

    /**
     * Both callbacks get this dialog and the current getValue string.
     */
    public interface onDialogClick {
        public void onDialogLeftBtnClick(Dialog dialog, String value);

        public void onDialogRightBtnClick(Dialog dialog, String value);
    }
}
