/*
 * Starts the intercom engine under Robolectric, with ShadowVapiJNI answering the vapiJNI calls. It
 * configures the engine, adds one SIP account, then makes the stack's registration callback by
 * hand and checks the events and session that follow. The order matters. The recording callback
 * and the configuration go in before start(), and the account is added after. The registrar's
 * answer comes last, through vapiJNI's director entry point, using the id the account service
 * assigned.
 */
package org.telnevio.vsip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.taltevik.vsua.vapiJNI;
import org.telnevio.host.ShadowVapiJNI;
import org.telnevio.vsip.events.VsipRegistrationEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventTypes;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.sip.VsipRegistrationSession;

/** Intercom engine: start as VsipManager does, add a SIP account, and receive its registration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VsipApplication.class, shadows = ShadowVapiJNI.class)
public class VsipEngineAccountTest {

    /** A VsipCallback that keeps every registration event and answers "no" to every question. */
    private static VsipCallback recordingCallback(final List<VsipRegistrationEventArgs> regEvents) {
        // A dynamic proxy implements every VsipCallback method at once. It records only
        // callbackReg's argument and answers false to boolean methods and null to the rest.
        return (VsipCallback) Proxy.newProxyInstance(VsipCallback.class.getClassLoader(),
                new Class<?>[]{VsipCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("callbackReg")) {
                            regEvents.add((VsipRegistrationEventArgs) args[0]);
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    @Test
    public void startAddAccountAndRegister() {
        List<VsipRegistrationEventArgs> regEvents = new ArrayList<>();
        // getInstance gives the process-wide engine; its services are taken from it rather than
        // built here.
        VsipEngine engine = VsipEngine.getInstance();
        VsipSipService sipService = engine.getSipService();
        // Attached before start and addAccount so the in-progress event that addAccount raises is
        // recorded.
        sipService.addCallback(recordingCallback(regEvents));
        VsipConfigurationService vcs = engine.getConfigurationService();
        // These settings point the stack at loopback on UDP 5060 with keep-alive off, and are
        // applied before start().
        vcs.setVideoDir(0);
        vcs.setSipNameServer("127.0.0.1");
        vcs.setUDPPort(5060);
        vcs.setKeepAlive(false);
        vcs.setVsipStackVersionType(VsipVersionType.vHome);
        assertTrue(engine.start());
        // The engine allows one account fewer than ShadowVapiJNI's limit.
        assertEquals(ShadowVapiJNI.MAX_ACCOUNTS - 1, VsipEngine.MAX_ACC_COUNT);

        Account account = new Account();
        account.accid = "1001";
        account.reg_server = "127.0.0.1:5060";
        account.username = "1001";
        account.password = "secret";
        account.active = true;
        account.reg_expires = 3600;
        account.client_accid = 1;
        // addAccount returns 0 here and assigns the account's id.
        assertEquals(0, engine.getAccountService().addAccount(account));

        // The account gets id 0, while accountMap is keyed by client_accid 1, so both lookups
        // below reach the same object.
        assertEquals(0, account.id);
        assertSame(account, VsipAccountService.accountMap.get(1));
        assertSame(account, VsipAccountService.getAccountByID(0));
        // hasAccount matches on the registration server string and gives 1 for the single account
        // added.
        assertEquals(1, engine.getAccountService().hasAccount("127.0.0.1:5060"));
        // The first event is in-progress, raised while adding and before any registrar answer.
        assertEquals(VsipRegistrationEventTypes.REGISTRATION_INPROGRESS, regEvents.get(0).getEventType());

        // What the stack calls when the registrar answers 200 OK with a 3600 s expiry.
        vapiJNI.SwigDirector_Callback_on_reg_state(sipService.MyJniCallback, account.id, 200, 3600,
                "<sip:1001@127.0.0.1:5060>", "127.0.0.1", 5060, 12);

        // The callback was given the internal id 0, yet the event reports account 1, the
        // client_accid.
        VsipRegistrationEventArgs ok = regEvents.get(regEvents.size() - 1);
        assertEquals(VsipRegistrationEventTypes.REGISTRATION_OK, ok.getEventType());
        assertEquals(1, ok.getAccountID());
        assertEquals(200, ok.getSipCode());
        assertTrue(VsipRegistrationSession.getSession(account.id).getRegisterd());
        // real_expires takes the 3600 passed to the callback, which here equals the requested
        // reg_expires.
        assertEquals(3600, account.real_expires);
    }
}
