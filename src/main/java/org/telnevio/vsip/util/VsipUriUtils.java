package org.telnevio.vsip.util;

public final class VsipUriUtils {

    private VsipUriUtils() {
    }

    public static class ParsedSipContactInfos {
        public String displayName;
        public String userName;
        public String domain;

        @Override
        public String toString() {
            return "ParsedSipContactInfos [displayName=" + displayName + ", userName=" + userName
                    + ", domain=" + domain + "]";
        }
    }

    /**
     * Splits a contact such as "\"Door\" <sip:1001@10.0.0.5:5060;transport=tcp>" into display
     * name "Door", user "1001" and domain "10.0.0.5:5060". Parameters after ';' and the sip:/sips:
     * scheme are dropped. Without '@' the whole address is the user, so "sip:10.0.0.5:5060" gives
     * user "10.0.0.5:5060" and "1001" gives "1001". Never returns null: a null or empty contact
     * gives an object whose fields are null.
     */
    public static ParsedSipContactInfos parseSipContact2(String contact) {
        ParsedSipContactInfos infos = new ParsedSipContactInfos();
        if (contact == null || contact.trim().length() == 0) {
            return infos;
        }
        String s = contact.trim();
        String uri = s;
        int lt = s.indexOf('<');
        if (lt >= 0) {
            String display = s.substring(0, lt).trim();
            if (display.length() >= 2 && display.startsWith("\"") && display.endsWith("\"")) {
                display = display.substring(1, display.length() - 1).trim();
            }
            if (display.length() > 0) {
                infos.displayName = display;
            }
            int gt = s.indexOf('>', lt);
            uri = s.substring(lt + 1, gt < 0 ? s.length() : gt).trim();
        }
        int semi = uri.indexOf(';');
        if (semi >= 0) {
            uri = uri.substring(0, semi);
        }
        String lower = uri.toLowerCase();
        if (lower.startsWith("sips:")) {
            uri = uri.substring(5);
        } else if (lower.startsWith("sip:")) {
            uri = uri.substring(4);
        }
        int at = uri.indexOf('@');
        if (at >= 0) {
            infos.userName = uri.substring(0, at);
            infos.domain = uri.substring(at + 1);
        } else if (uri.length() > 0) {
            infos.userName = uri;
        }
        return infos;
    }
}
