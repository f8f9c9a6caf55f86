package org.telnevio.vsip.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VsipIpUtils {

    /**
     * A dotted IPv4 address, optionally followed by ":port".
     */
    private static final Pattern IPV4_WITH_PORT = Pattern.compile(
            "^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})(?::(\\d{1,5}))?$");

    private VsipIpUtils() {
    }

    /**
     * True for "a.b.c.d" with each part 0..255, and for "a.b.c.d:port" with a port 1..65535, so
     * "192.168.1.20" and "192.168.1.20:5060" pass while "1001", "256.1.1.1" and null do not.
     */
    public static boolean isValidIpAddress(String address) {
        if (address == null) {
            return false;
        }
        Matcher m = IPV4_WITH_PORT.matcher(address.trim());
        if (!m.matches()) {
            return false;
        }
        for (int i = 1; i <= 4; i++) {
            if (Integer.parseInt(m.group(i)) > 255) {
                return false;
            }
        }
        String port = m.group(5);
        if (port != null) {
            int p = Integer.parseInt(port);
            return p > 0 && p <= 65535;
        }
        return true;
    }
}
