/*
 * Reads a wait time from an edit text and wraps it as a pause control point, linkage event or
 * scene action through Extra_UIKt. initData prefills the field from a preloaded event, action or
 * control point when its value parses as an integer. Each getter first calls getTime, where -1
 * means invalid input; the getter then returns null.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.view.View;
import android.widget.EditText;

import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;

import java.util.ArrayList;
import java.util.List;

public class ActionWaitFragment extends BaseActionFragment {

    EditText mEditText;

    @Override
    public void initData() {
        // Until initViews has run, the preload is kept for the call from initUIData.
        if (mEditText != null) {
            String value = null;
            // Sources are tried in order: event, action, then control point; a control point with
            // a null value gives no prefill.
            if (mInitEvent != null) {
                value = mInitEvent.getValue();
                mInitEvent = null;
            } else if (mInitAction != null) {
                value = mInitAction.getValue();
                mInitAction = null;
            } else if (mControlPointModel != null && mControlPointModel.getValue() != null) {
                value = mControlPointModel.getValue().getValue();
            }

            if (value != null) {
                try {
                    // Parsing normalizes the text, so "05" becomes "5"; input such as " 5", "2.5"
                    // or "abc" throws, the field is left unchanged and the stack trace is printed.
                    int n = Integer.valueOf(value);
                    mEditText.setText("" + n);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The preload is cleared whether or not parsing succeeded.
            clearInitData();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_action_wait;
    }

    @Override
    public void initViews(View view) {
        mEditText = (EditText) view.findViewById(R.id.edit);
    }

    @Override
    public void initUIData() {
        initData();
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

    @Override
    public List<NHLinkageCondition> getCondition() {
        return null;
    }

    /**
     * Only positive integers count: "0", "-3", "" or "abc" show a toast and give -1.
     */
    private int getTime() {
        String str = mEditText.getText().toString();
        try {
            int time = Integer.valueOf(str);
            if (time > 0) {
                return time;
            }
        } catch (Exception e) {
        }
        showToastMsg(R.string.toast_input_wait_time);
        return -1;
    }

    @Override
    public List<NHControlPointModel> getControlPointModel() {
        int time = getTime();
        if (time == -1) {
            return null;
        }
        List<NHControlPointModel> result = new ArrayList<>();
        result.add(Extra_UIKt.pause2ControlPointModel(time));
        return result;
    }

    @Override
    public List<NHLinkageEvent> getEvent() {
        int time = getTime();
        if (time == -1) {
            return null;
        }
        List<NHLinkageEvent> result = new ArrayList<>();
        result.add(Extra_UIKt.pause2LinkageAction(time));
        return result;
    }

    @Override
    public List<NHSceneAction> getAction() {
        int time = getTime();
        if (time == -1) {
            return null;
        }
        List<NHSceneAction> result = new ArrayList<>();
        result.add(Extra_UIKt.pause2SceneAction(time));
        return result;
    }
}
