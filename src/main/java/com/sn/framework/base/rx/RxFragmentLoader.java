/*
 * Host activity that shows a single fragment chosen at run time by class name from its intent,
 * optionally with an argument bundle. initBundle reads both keys. initViews creates or reuses the
 * fragment and stores it in a one-slot array exposed through getFragments, and the back and
 * save/restore hooks act on that slot. A fragment implementing IRotateListener can carry a string
 * across recreation: the string is written under ON_ROTATE_DATA when state is saved and handed
 * back after onCreate.
 */
package com.sn.framework.base.rx;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;

import com.sn.framework.R;
import com.sn.framework.interf.IRotateListener;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.Logger;

/**
 * 通过下面两个参数加载Fragment。
 * {@link IntentKey#className} 添加Fragment的类名
 * {@link IntentKey#bundle} Fragment的bundle，如果没有参数可以不传bundle
 */
public class RxFragmentLoader extends BaseRxFragmentActivity {


    /**
     * Key in the saved-state bundle under which the IRotateListener payload is stored.
     */
    private static final String ON_ROTATE_DATA = "ON_ROTATE_DATA";

    private String mClassName;
    private Bundle mBundle;

    @Override
    public void initBundle(Intent bundle) {
        mClassName = bundle.getStringExtra(IntentKey.className.getKey());
        mBundle = bundle.getBundleExtra(IntentKey.bundle.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_fragment_loader;
    }

    @Override
    public void initViews() {
        // Without a class name there is nothing to show, so the activity closes at once.
        if (mClassName == null) {
            finish();
        } else {
            mFragment = new Fragment[1];
            // The class is created by name through reflection. mBundle is null when the caller
            // passed no bundle.
            // A fragment already restored by the system into the container is reused.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment == null) {
                // If the named class cannot be instantiated as a Fragment, Fragment.instantiate
                // throws instead of returning null.
                fragment = Fragment.instantiate(this, mClassName, mBundle);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).show(fragment).commit();
            }
            mFragment[0] = fragment;
        }
    }

    @Override
    public void initUIData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    /**
     * Holds at most one fragment and stays null until initViews runs with a class name.
     */
    private Fragment[] mFragment;

    @Override
    protected Fragment[] getFragments() {
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment's key removal runs before the default back handling.
        if (getFragments() != null && getFragments().length > 0 && getFragments()[0] instanceof IntentManager.IRemoveIntentkeyListener) {
            Logger.d(getLOGTAG(), "removeKey");
            ((IntentManager.IRemoveIntentkeyListener) getFragments()[0]).removeKey();
        }
        super.onBackPressed();
    }

    /**
     * Plain delegation; the single-argument overload below holds the payload logic.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null payload is not written, so no key is stored and the restore step in onCreate is
        // skipped.
        if (getFragments() != null && getFragments().length > 0) {
            Fragment fragment = getFragments()[0];
            if (fragment instanceof IRotateListener) {
                String payload = ((IRotateListener) fragment).getRotateData();
                if (payload != null) {
                    Logger.d(getLOGTAG(), "____________onSaveInstanceState____________:" + payload);
                    outState.putString(ON_ROTATE_DATA, payload);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getFragments is non-null here only if super.onCreate has already run initViews. In that
        // case the reused fragment receives the saved payload.
        if (getFragments() != null && getFragments().length > 0) {
            Fragment fragment = getFragments()[0];
            if (fragment instanceof IRotateListener && savedInstanceState != null && savedInstanceState.containsKey(ON_ROTATE_DATA)) {
                String payload = savedInstanceState.getString(ON_ROTATE_DATA);
                Logger.d(getLOGTAG(), "____________onCreate____________:" + payload);
                if (payload != null) {
                    ((IRotateListener) fragment).setRotateData(payload);
                }
            }
        }
    }

}
