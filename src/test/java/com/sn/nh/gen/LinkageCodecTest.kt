/*
 * Round-trips linkage and control-point models through JsonUtil. Each test encodes a model, parses
 * the JSON text with JSONObject to check keys and numbers, then decodes it and compares the
 * fields. A further test checks the updateStatus extension on an array of control points, which
 * replaces an "@"-prefixed oid with a value from a map.
 */
package com.sn.nh.gen

import com.sn.nh.model.updateStatus
import com.sn.nh.utils.JsonUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LinkageCodecTest {

    /** A linkage driver operation, with its options and range, goes to JSON and back. */
    @Test
    fun driverOperationRoundTrip() {
        // The label carries cn and en texts with tw null; the null tw must be left out of the JSON
        // and come back null.
        val op = NHLinkageDriverOperationInfo(
            oid = "0001FFFA",
            opName = NHLabelText("开关", null, "Switch"),
            type = NHCPValueType.integer,
            editType = NHLinkageEditType.select,
            needToLearn = BoolEnum.No,
            valOptions = arrayOf(NHLinkageActionOptions("1", NHLabelText("开", null, "On"))),
            range = NHLinkageActionRange("0", "100")
        )
        val json = JSONObject(JsonUtil.encodeNHLinkageDriverOperationInfo(op).toString())
        assertEquals("0001FFFA", json.getString("oid"))
        assertEquals("开关", json.getJSONObject("opName").getString("cn"))
        assertFalse(json.getJSONObject("opName").has("tw"))
        // Enums go out as numbers: the integer value type as 1, the select edit type as 2 and
        // BoolEnum.No as 0.
        assertEquals(1, json.getInt("type"))
        assertEquals(2, json.getInt("editType"))
        assertEquals(0, json.getInt("needToLearn"))
        assertEquals("1", json.getJSONArray("valOptions").getJSONObject(0).getString("val"))
        assertEquals("On", json.getJSONArray("valOptions").getJSONObject(0).getJSONObject("name").getString("en"))
        assertEquals("100", json.getJSONObject("range").getString("max"))
        // tips was never set, so it is left out and decodes back as null.
        assertFalse(json.has("tips"))

        val back = JsonUtil.decodeNHLinkageDriverOperationInfo(json.toString())!!
        assertEquals("0001FFFA", back.oid)
        // Decoded label texts are wrapped objects, read through value.
        assertEquals("Switch", back.opName?.enUS?.value)
        assertNull(back.opName?.zhTW?.value)
        assertEquals(NHCPValueType.integer, back.type)
        assertEquals(NHLinkageEditType.select, back.editType)
        assertEquals(BoolEnum.No, back.needToLearn)
        assertEquals("1", back.valOptions!![0].value)
        assertEquals("On", back.valOptions!![0].name?.enUS?.value)
        assertEquals("0", back.range?.min)
        assertNull(back.tips)
    }

    /** A control point goes out with the TBus keys (addr, oid, val, type, action) and comes back. */
    @Test
    fun controlPointUsesTBusKeys() {
        // The positional arguments are action, address and oid; value and valueType are passed by
        // name.
        val cp = NHControlPointModel(NHCPActionType.write, "0001FFFF", "0001FFFA", value = "1", valueType = NHCPValueType.integer)
        val json = JSONObject(JsonUtil.encodeNHControlPointModel(cp).toString())
        assertEquals("0001FFFF", json.getString("addr"))
        assertEquals("1", json.getString("val"))
        assertEquals(1, json.getInt("type"))
        // The write action encodes as 1.
        assertEquals(1, json.getInt("action"))

        val back = JsonUtil.decodeNHControlPointModel(json.toString())!!
        assertEquals(NHCPActionType.write, back.action)
        assertEquals("0001FFFA", back.oid)
        assertEquals("1", back.value?.value)
    }

    /** A control point whose oid is "@x" is resolved to x's value in its oid; its address stays. */
    @Test
    fun updateStatusResolvesTheOid() {
        val cps = arrayOf(NHControlPointModel(NHCPActionType.write, "0001FFFF", "@x", value = "1"))
        // The map key x matches the oid "@x" without its "@" prefix, and the call returns true.
        assertTrue(cps.updateStatus(mapOf("x" to "0001FFFA")))
        assertEquals("0001FFFF", cps[0].address)
        assertEquals("0001FFFA", cps[0].oid)
    }
}
