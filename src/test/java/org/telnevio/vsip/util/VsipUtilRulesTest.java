package org.telnevio.vsip.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules the engine's Java side rests on: commit order, SIP contact parsing, IP-call detection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VsipUtilRulesTest {

    /** Configuration commits run in the order of the last change: a re-queued commit moves last. */
    @Test
    public void reAddedElementMovesToTheEnd() {
        LastLinkedHashSet<String> set = new LastLinkedHashSet<>();
        set.add("account");
        set.add("timer");
        assertFalse(set.add("account"));
        assertArrayEquals(new String[]{"timer", "account"}, set.toArray(new String[0]));
    }

    /** The phone-state broadcasts carry the user part of the remote contact. */
    @Test
    public void contactSplitsIntoDisplayNameUserAndDomain() {
        VsipUriUtils.ParsedSipContactInfos infos =
                VsipUriUtils.parseSipContact2("\"Door\" <sip:1001@10.0.0.5:5060;transport=tcp>");
        assertEquals("Door", infos.displayName);
        assertEquals("1001", infos.userName);
        assertEquals("10.0.0.5:5060", infos.domain);
        assertEquals("2002", VsipUriUtils.parseSipContact2("sip:2002@srv").userName);
        assertNull(VsipUriUtils.parseSipContact2(null).userName);
    }

    /** A dialled address counts as an IP call with or without a port, but not a number. */
    @Test
    public void ipAddressWithOptionalPort() {
        assertTrue(VsipIpUtils.isValidIpAddress("192.168.1.20"));
        assertTrue(VsipIpUtils.isValidIpAddress("192.168.1.20:5060"));
        assertFalse(VsipIpUtils.isValidIpAddress("1001"));
        assertFalse(VsipIpUtils.isValidIpAddress("256.1.1.1"));
        assertFalse(VsipIpUtils.isValidIpAddress("10.0.0.1:70000"));
    }

    /** The dial prefix reaches a local fixed number that starts with 86; a null prefix adds nothing. */
    @Test
    public void dialPrefixForFixedNumberWith86HeadAndNullPrefix() {
        LocationManager lm = new LocationManager(RuntimeEnvironment.getApplication());
        assertEquals("986123456", lm.addPrefix("86123456", "", "9", ""));
        assertEquals("13800000000", lm.addPrefix("13800000000", "", null, ""));
    }
}
