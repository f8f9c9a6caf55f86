package com.sn.nexhome;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses "Test" + the manifest's application class when the test sources hold one.
 * Under Robolectric ApplicationInfo.nativeLibraryDir is null, so SoLoader.init() (called by
 * Fresco.initialize) throws; test mode turns native loading into a no-op. Nothing else differs.
 */
public class TestNHApplication extends NHApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
