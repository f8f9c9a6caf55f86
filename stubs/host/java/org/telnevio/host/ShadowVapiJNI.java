/*
 * Stand-in for the native SIP stack behind org.taltevik.vsua.vapiJNI (library "vsip", a device's,
 * not rebuilt here). Under Robolectric the vsip packages are instrumented, so loading the library
 * does nothing and every native returns its default; this shadow gives a body only to the natives
 * whose value a caller needs to go on: the account capacity read at engine start and the account
 * id handed back by the add-account call. It sends nothing anywhere.
 */
package org.telnevio.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.taltevik.vsua.acc_param;
import org.taltevik.vsua.vapiJNI;

@Implements(vapiJNI.class)
public class ShadowVapiJNI {

    /** Accounts the stand-in stack holds at most (the engine keeps one for IP calls). */
    public static final long MAX_ACCOUNTS = 8;

    private static int sNextAccId = 0;

    /** Native account ids start at 0 and go up by one per added account. */
    @Implementation
    protected static int vsip_acc_add(long cPtr, acc_param param, int[] accId) {
        accId[0] = sNextAccId++;
        return 0;
    }

    @Implementation
    protected static long vsip_acc_get_max_count() {
        return MAX_ACCOUNTS;
    }

    @Resetter
    public static void reset() {
        sNextAccId = 0;
    }
}
