/*
 * Builds EchartsOption objects, turns them into text with toString() and parses that text back
 * with JSONObject. The assertions therefore check the JSON the chart page receives, not the Java
 * fields.
 */
package com.example.fuyunjie.test5.echarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chart page's option JSON: legend under "legend", arrays always present, series data as arrays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EchartsOptionTest {

    @Test
    public void optionRendersLegendAxesAndSeriesData() throws Exception {
        EchartsOption option = new EchartsOption();
        EchartsLegend legend = new EchartsLegend();
        legend.setData(new String[]{"Temperature"});
        option.setLegend(legend);
        EchartsSeriesLine line = new EchartsSeriesLine();
        line.setName("Temperature");
        // Each data point is a JSONArray pair of an x value and a y value; the test later reads
        // 21.5 back from index 1.
        line.setData(new JSONArray[]{new JSONArray("[\"2026-12-01\",21.5]")});
        option.setSeries(new EchartsSeriesLine[]{line});

        JSONObject json = new JSONObject(option.toString());

        assertEquals("Temperature", json.getJSONObject("legend").getJSONArray("data").getString(0));
        // A title that was never set is left out entirely, while the unset xAxis still appears, as
        // an empty array.
        assertFalse(json.has("title"));
        assertEquals(0, json.getJSONArray("xAxis").length());
        JSONObject series = json.getJSONArray("series").getJSONObject(0);
        // The series type is never set by the test, so "line" comes from EchartsSeriesLine itself.
        assertEquals("line", series.getString("type"));
        assertEquals(21.5, series.getJSONArray("data").getJSONArray(0).getDouble(1), 0.0);
    }

    /** The history chart's title keeps its text style as a nested object, so its colour reaches ECharts. */
    @Test
    public void titleTextStyleIsAnObject() throws Exception {
        EchartsOption option = new EchartsOption();
        EchartsTitle title = new EchartsTitle();
        EchartsTextStyle style = new EchartsTextStyle();
        // The setter is setFontColor, but the key checked in the JSON is color.
        style.setFontColor("#333333");
        title.setTextStyle(style);
        option.setTitle(title);

        JSONObject json = new JSONObject(option.toString());

        assertEquals("#333333", json.getJSONObject("title").getJSONObject("textStyle").getString("color"));
    }
}
