/*
 * Opens the temperature and humidity sensor's chart screen from the Room tab and reads the chart
 * option its page would get for day, month and year. option finds the object registered as
 * "android" on the WebView and calls its getJSOption by reflection. await polls that until an
 * option with the expected number of series exists. values keeps only the non-null values of one
 * series, so the asserted lists hold just the points with data.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.DeviceLockActivityTest.openFromRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The temperature and humidity sensor's chart screen hands the chart page (its "android"
 * JavaScript object) the option computed from the cloud's history: by day, then month, then year.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceValueLineActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** The option the chart page would read, or null while none is built. */
    static JSONObject option(WebView web) {
        try {
            // Robolectric's WebView shadow keeps the objects added as JavaScript interfaces,
            // looked up here by the name the page uses.
            Object js = shadowOf(web).getJavascriptInterface("android");
            Method m = js.getClass().getMethod("getJSOption");
            m.setAccessible(true);
            // Any failure returns null: a missing interface, a failed call, or text that isn't
            // JSON. await then simply keeps polling.
            return new JSONObject((String) m.invoke(js));
        } catch (Exception e) {
            return null;
        }
    }

    /** The values (second items) of series i that are not padding. */
    static List<Double> values(JSONObject option, int i) throws Exception {
        JSONArray data = option.getJSONArray("series").getJSONObject(i).getJSONArray("data");
        List<Double> out = new ArrayList<>();
        for (int k = 0; k < data.length(); k++)
            if (!data.getJSONArray(k).isNull(1)) out.add(Double.valueOf(data.getJSONArray(k).getString(1)));
        return out;
    }

    static JSONObject await(WebView web, int series) {
        // A one-slot array lets the lambda keep the last option it read, because a local variable
        // can't be reassigned inside a lambda.
        JSONObject[] o = new JSONObject[1];
        assertTrue(AppHost.idleUntil(() -> (o[0] = option(web)) != null && o[0].optJSONArray("series") != null
                && o[0].optJSONArray("series").length() == series, 20000));
        return o[0];
    }

    @Test
    public void chartsByDayMonthAndYear() throws Exception {
        DeviceValueLineActivity chart = openFromRoom("Temperature and humidity", DeviceValueLineActivity.class);
        WebView web = chart.findViewById(R.id.lineChartView);
        // The day view has two series; switching to month or year rebuilds the option with six,
        // and await tells the builds apart by that count.
        JSONObject day = await(web, 2);
        assertEquals(Arrays.asList(23.5, 24.0, 24.5), values(day, 0));
        assertEquals(Arrays.asList(40.0, 45.0), values(day, 1));

        chart.findViewById(R.id.rb_month).performClick();
        // Clicking rb_month triggers a new history query. Waiting for six series keeps the asserts
        // from reading the day option still in place.
        JSONObject month = await(web, 6);
        assertEquals(Arrays.asList(24.5), values(month, 0));
        assertEquals(Arrays.asList(23.5), values(month, 1));
        assertEquals(Arrays.asList(24.0), values(month, 2));
        assertEquals(Arrays.asList(42.5), values(month, 5));

        chart.findViewById(R.id.rb_year).performClick();
        JSONObject year = await(web, 6);
        assertEquals(Arrays.asList(45.0), values(year, 3));
        assertEquals(Arrays.asList(40.0), values(year, 4));
    }
}
