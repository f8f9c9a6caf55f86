package com.sn.nh.service;

import static com.sn.nh.service.ServiceSteps.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sn.nh.gen.IrCode;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHControlSeqExtendApp;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.service.impl.IRStudyIMPLKt;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;
import com.ds.remote.ShadowDevice;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Through the service and the IR engine: learning a key from a physical remote (the blaster
 * reports the code index it learned), uploaded to the cloud, and the one-key AC code search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDevice.class)
public class NHServiceIRStudyTest {
    /**
     * Blaster address used for learning and for both searches.
     */
    static final String BLASTER = "00124B000000000F";
    /**
     * A second blaster, used only to check that its pending upload survives another blaster's
     * upload.
     */
    static final String HM_BLASTER = "00124B00000000B0";

    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void learnedKeyIsUploadedToTheCloud() throws Exception {
        NHService s = service();
        OutDevice panel = null;
        // Finds the blaster in the current config's devices; panel stays null if it is absent, and
        // the next line throws.
        for (OutDevice d : s.getNowGateWay().getValue().getCurrentConfig().getValue().getAppModel().getDevice())
            if (BLASTER.equals(d.getAddr())) { panel = d; break; }
        // Gives the blaster an IR code list before learning starts; the uploaded record is later
        // checked for the reported 17.
        panel.setIrCodeList(new IrCode[]{new IrCode("00000001", null, "1", "17", null)});
        NHControlPointModel click = new NHControlPointModel();
        click.setAddress(BLASTER);
        click.setExtendApp(new NHControlSeqExtendApp(null, new JSONObject[]{
                new JSONObject().put("00000004", BLASTER).put("00000006", "00000001").put("00000007", "1")}));
        List<kotlin.Pair<String, String>> learned = new CopyOnWriteArrayList<>();
        // Errors are ignored; learned pairs are collected in a copy-on-write list because the
        // polling lambda reads it while the subscription adds to it.
        s.startIRStudy("GW2001", new NHControlPointModel[]{click}, null).subscribe(learned::add, e -> { });
        // the user presses the key on the physical remote (again) until the blaster's report reaches a waiting app
        for (int i = 0; i < 20 && learned.isEmpty(); i++) {
            servers.gateway.report("GW2001", BLASTER, "00011010", "17");
            AppHost.idleUntil(() -> !learned.isEmpty(), 1000);
        }
        // The pair's second element is the value the gateway reported.
        assertEquals("17", learned.get(0).getSecond());
        assertTrue(s.hasIRStudyUpload("GW2001", BLASTER));
        // a key learned earlier on the HM blaster still waits for its own upload
        IRStudyIMPLKt.getChangePanelIds().add("GW2001-" + HM_BLASTER);
        ServiceSteps.await(s.uploadIRStudyResult("GW2001", BLASTER));
        // Uploading one blaster must leave the other blaster's pending mark in place.
        assertTrue(s.hasIRStudyUpload("GW2001", HM_BLASTER));
        JSONObject kept = null;
        JSONArray all = (JSONArray) servers.store.kept("GW2001", "device");
        for (int i = 0; i < all.length() && kept == null; i++)
            if (BLASTER.equals(all.getJSONObject(i).optString("addr"))) kept = all.getJSONObject(i);
        // On failure, the whole kept record is printed as the message.
        assertTrue(kept.toString(), kept.getJSONArray("irCodeList").getJSONObject(0).toString().contains("17"));
    }

    @Test
    public void acCodeSearchSendsEachGroupToTheBlaster() throws Exception {
        NHService s = service();
        // Sets the IR group to the second element of the pair getIRGroup returns.
        s.setIRGroup(s.getIRGroup().getSecond());
        List<kotlin.Pair<Integer, Integer>> steps = new CopyOnWriteArrayList<>();
        // An error is recorded as a null step, so the wait below fails instead of passing on it.
        s.startIRCodeSearch(1, "GW2001", BLASTER).subscribe(steps::add, e -> steps.add(null));
        assertTrue(AppHost.idleUntil(() -> steps.size() >= 2 && steps.get(1) != null, 20000));
        s.stopIRCodeSearch();
        // Steps are numbered from 1 and rise by one.
        assertEquals(1, (int) steps.get(0).getFirst());
        assertEquals(2, (int) steps.get(1).getFirst());
        // each step writes a searched group's 21-byte air-conditioner boot frame to the blaster
        assertTrue(AppHost.idleUntil(() -> {
            String frame = servers.store.value("GW2001", BLASTER + "/00011012");
            // 42 hex characters make the 21 bytes of the frame.
            return frame != null && frame.length() == 42 && frame.startsWith("160210");
        }, 15000));
    }

    @Test
    public void disposedAcCodeSearchStopsSoANewOneCanStart() throws Exception {
        NHService s = service();
        s.setIRGroup(s.getIRGroup().getSecond());
        List<kotlin.Pair<Integer, Integer>> steps = new CopyOnWriteArrayList<>();
        Disposable first = s.startIRCodeSearch(1, "GW2001", BLASTER).subscribe(steps::add, e -> { });
        assertTrue(AppHost.idleUntil(() -> !steps.isEmpty(), 20000));
        // After the first subscription is disposed, the new search must emit a Pair rather than an
        // error; either item lands in the list.
        first.dispose();
        List<Object> again = new CopyOnWriteArrayList<>();
        s.startIRCodeSearch(1, "GW2001", BLASTER).subscribe(again::add, again::add);
        assertTrue(AppHost.idleUntil(() -> !again.isEmpty(), 20000));
        s.stopIRCodeSearch();
        assertTrue(String.valueOf(again.get(0)), again.get(0) instanceof kotlin.Pair);
    }
}
