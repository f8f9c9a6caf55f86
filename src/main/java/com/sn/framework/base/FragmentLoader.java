/*
 * Generic host activity that shows a single fragment, named by the className extra and given the
 * bundle extra as its arguments, in R.id.fragment_container. initViews, which runs inside the base
 * onCreate, reuses a fragment the framework restored into the container, or creates and adds a new
 * one. It finishes immediately when no class name was passed. If the hosted fragment implements
 * IRotateListener, its string is saved under ON_ROTATE_DATA and handed back after recreation. Back
 * presses first let the fragment remove its intent key.
 */
package com.sn.framework.base;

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
 * Fragment启动器
 */
public class FragmentLoader extends BaseFragmentActivity {
    private static final String ON_ROTATE_DATA ="ON_ROTATE_DATA";
    private String mClassName;
    private Bundle mBundle;
    private Fragment[] mFragment;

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
        if (mClassName == null) {
            this.finish();
        } else {
            // The array is created only when a class name exists, so getFragments stays null after
            // the early finish.
            mFragment = new Fragment[1];
            // A fragment restored into the container is reused; otherwise a new one is created with mBundle as its arguments.
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment == null) {
                fragment = Fragment.instantiate(this, mClassName, mBundle);
                this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).show(fragment).commit();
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

    @Override
    protected Fragment[] getFragments() {
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        // removeKey runs even when the base class then ignores the press because the activity is
        // already finishing.
        if (getFragments() != null && getFragments().length > 0) {
            if (getFragments()[0] instanceof IntentManager.IRemoveIntentkeyListener) {
                Logger.d(getLOGTAG(),"removeKey");
                ((IntentManager.IRemoveIntentkeyListener) getFragments()[0]).removeKey();
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (getFragments() != null && getFragments().length > 0) {
            Fragment frag = getFragments()[0];
            if (frag instanceof IRotateListener) {
                String rotateData = ((IRotateListener) frag).getRotateData();
                if(rotateData!=null){
                    Logger.d(getLOGTAG(),"____________onSaveInstanceState____________:"+rotateData);
                    outState.putString(ON_ROTATE_DATA,rotateData);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (getFragments() != null && getFragments().length > 0) {
            Fragment frag = getFragments()[0];
            if (frag instanceof IRotateListener) {
                if(savedInstanceState != null && savedInstanceState.containsKey(ON_ROTATE_DATA)){
                    String rotateData = savedInstanceState.getString(ON_ROTATE_DATA);
                    Logger.d(getLOGTAG(),"____________onCreate____________:"+rotateData);
                    if(rotateData!=null) {
                        ((IRotateListener) frag).setRotateData(rotateData);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getFragments() != null && getFragments().length > 0 && getFragments()[0] instanceof IRotateListener) {
            String rotateData = ((IRotateListener) getFragments()[0]).getRotateData();
            if (rotateData != null) {
                outState.putString(ON_ROTATE_DATA, rotateData);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after super.onCreate, whose initViews has already filled mFragment. For example, a
        // fragment that returned "page=2" before rotation gets setRotateData("page=2") here.
        super.onCreate(savedInstanceState);
        if (getFragments() != null && getFragments().length > 0 && getFragments()[0] instanceof IRotateListener) {
            if (savedInstanceState != null && savedInstanceState.getString(ON_ROTATE_DATA) != null) {
                ((IRotateListener) getFragments()[0]).setRotateData(savedInstanceState.getString(ON_ROTATE_DATA));
            }
        }
    }

}
