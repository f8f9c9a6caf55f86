/*
 * Drives Device management's Light tab and several lights' own screens through taps and drags. It
 * then checks what those actions write into GW2001's stored values and how each screen follows.
 * main() reaches MainActivity, with or without logging in. deviceTab() and open() walk from there
 * to the tab's grid and into one device's screen. indexOf(), value() and drag() find grid items,
 * read stored points and fake a finger.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.widget.ColorPickerView;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mine -> Device management -> Light tab, then a light's own screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLightActivityTest {
    public static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Main as GW2001's admin: logs in, or (after a first test in the same JVM) straight from the launcher. */
    static MainActivity main() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // Waits up to 30 s for the launcher's next started intent; the result is not asserted, so
        // the branch below reads whatever was captured.
        AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(start)) != null, 30000);
        // Any target other than LoginActivity is built as MainActivity with the captured intent.
        if (!next[0].getComponent().getClassName().equals(LoginActivity.class.getName())) {
            return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Login may take a while against the servers, hence the 40 s wait for Main.
        return AppHost.follow(login, MainActivity.class, 40000);
    }

    /** Mine -> Device management; returns the grid of the tab of type once it lists name. */
    static GridView deviceTab(DeviceType type, String name) {
        MainActivity main = main();
        main.findViewById(R.id.tab_container4).performClick();
        // The wait's result is not asserted; it only paces the test until the gateway name reads
        // "Home" before Device management is opened.
        AppHost.idleUntil(() -> main.findViewById(R.id.text_gw_name) != null
                && "Home".contentEquals(((TextView) main.findViewById(R.id.text_gw_name)).getText()), 40000);
        main.findViewById(R.id.item_device_manager).performClick();
        ManageDeviceActivity manage = AppHost.follow(main, ManageDeviceActivity.class, 5000);
        assertNotNull(manage);
        // A one-slot array lets the lambda below hand the grid back out.
        final GridView[] grid = new GridView[1];
        assertTrue(AppHost.idleUntil(() -> {
            for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
                // A fragment is picked when its type argument equals type.toString(); if several
                // match, the last one in the list wins.
                if (f.getView() != null && type.toString().equals(f.getArguments().getString(IntentKey.type.getKey()))) {
                    grid[0] = f.getView().findViewById(R.id.gridView);
                }
            }
            // Polling continues until that grid exists and contains name, so a tab still loading
            // is retried rather than failed.
            return grid[0] != null && indexOf(grid[0], name) >= 0;
        }, 40000));
        return grid[0];
    }

    /** Taps the device named name on the Device management tab of type and returns the screen it opens. */
    static <T extends Activity> T open(DeviceType type, String name, Class<T> screen) {
        GridView grid = deviceTab(type, name);
        grid.getAdapter().getView(indexOf(grid, name), null, grid).findViewById(R.id.item_layout).performClick();
        // The grid's context is cast to the activity hosting the tab, and the new screen is
        // followed from there.
        T opened = AppHost.follow((Activity) grid.getContext(), screen, 5000);
        assertNotNull(opened);
        return opened;
    }

    /**
     * Matches the plain name exactly, returns the first hit, and gives -1 when no item matches.
     */
    public static int indexOf(GridView grid, String name) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((OutDevice) grid.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }

    public static String value(String point) {
        return servers.store.value("GW2001", point);
    }

    /** A finger's press at (from, y), move to (x, y) and lift on v, as the touch screen delivers it. */
    static void drag(View v, float from, float x, float y) {
        // All three events share one down time t, with event times 0, 50 and 100 ms after it and
        // no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void plainLightSwitchesOn() {
        DeviceLightActivity light = open(DeviceType.Light, "Ceiling light", DeviceLightActivity.class);
        View icon = light.findViewById(R.id.image_light);
        icon.performClick();
        // The store write is awaited before the icon's selected state, since the screen only
        // reflects the change once it is read back.
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000001/00010005")), 40000));
        assertTrue(AppHost.idleUntil(icon::isSelected, 30000));
    }

    @Test
    public void dimmableLightTakesBrightnessThenSwitchesOff() {
        DeviceTempLightActivity light = open(DeviceType.Light, "Dimmable light", DeviceTempLightActivity.class);
        SeekBar bright = light.findViewById(R.id.seekbar_brightness);
        // The bar is usable only after the gateway state arrives, which shows as progress 60.
        assertTrue(AppHost.idleUntil(() -> bright.isEnabled() && bright.getProgress() == 60, 40000));
        // Dragging from the middle to the right edge moves the bar to its end, so 255 is both the
        // written value and the new progress.
        drag(bright, bright.getWidth() / 2f, bright.getWidth(), bright.getHeight() / 2f);
        assertTrue(AppHost.idleUntil(() -> "255".equals(value("00124B0000000002/00010007")), 40000));
        assertEquals(255, bright.getProgress());
        // Tapping the image switches the light off: "0" is stored, then the bar is disabled and
        // the image unselected.
        light.findViewById(R.id.imageView).performClick();
        assertTrue(AppHost.idleUntil(() -> "0".equals(value("00124B0000000002/00010005")), 40000));
        assertTrue(AppHost.idleUntil(() -> !bright.isEnabled() && !light.findViewById(R.id.imageView).isSelected(), 30000));
    }

    @Test
    public void colourTemperatureLightTakesTheWarmest() {
        DeviceTempLightActivity lamp = open(DeviceType.Light, "Reading lamp", DeviceTempLightActivity.class);
        SeekBar temp = lamp.findViewById(R.id.seekbar_temp);
        assertTrue(AppHost.idleUntil(() -> temp.isEnabled() && temp.getProgress() == 4000, 40000));
        // Same right-edge drag, here moving the colour temperature from 4000 to 6500.
        drag(temp, temp.getWidth() / 2f, temp.getWidth(), temp.getHeight() / 2f);
        assertTrue(AppHost.idleUntil(() -> "6500".equals(value("00124B0000000016/00010008")), 40000));
        assertEquals(6500, temp.getProgress());
    }

    @Test
    public void rgbLightTakesTheTouchedColour() {
        DeviceRgbLightActivity light = open(DeviceType.Light, "RGB light strip", DeviceRgbLightActivity.class);
        ColorPickerView picker = light.findViewById(R.id.colorPicker);
        SeekBar temp = light.findViewById(R.id.seekbar_temp);
        // the strip's colour and colour temperature, as read from the gateway
        View colour = light.findViewById(R.id.color_view);
        // Waits until the picker is enabled, the temperature reads 3000 and the colour swatch's
        // GradientDrawable carries 0xFFFF8800.
        assertTrue(AppHost.idleUntil(() -> picker.isEnabled() && temp.getProgress() == 3000 && colour.getBackground() != null
                && ((GradientDrawable) colour.getBackground()).getColor().getDefaultColor() == 0xFFFF8800, 40000));
        drag(picker, picker.getWidth() / 2f, picker.getWidth() * 0.7f, picker.getHeight() / 2f);
        // Keeps the low 24 bits as six lowercase hex digits; for example, a current colour of
        // 0xFF12AB34 gives "12ab34".
        String sent = String.format("%06x", picker.getCurColor() & 0xFFFFFF);
        assertTrue(AppHost.idleUntil(() -> sent.equals(value("00124B0000000003/00010006")), 40000));
        // Sending a colour leaves the open image selected.
        assertTrue(light.findViewById(R.id.image_open).isSelected());
    }
}
