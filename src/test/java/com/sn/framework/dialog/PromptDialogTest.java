/*
 * Drives PromptDialog inside an activity that Robolectric builds. Each test sets texts, data or
 * button visibility, shows the dialog and taps a button view found by id. It then checks what the
 * listener received and whether the dialog still shows. The object given to setData must reach the
 * listener unchanged, which is checked by identity.
 */
package com.sn.framework.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The confirm box every base activity shows: shown with its texts, answered by a button, dismissed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PromptDialogTest {

    @Test
    public void rightButtonHandsTheDataToTheListenerWhichDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromptDialog dialog = new PromptDialog(activity, R.style.DefaultDialogStyle);
        // A one-element array lets the anonymous listener record its answer, since a local it
        // captures must be effectively final.
        final Object[] answered = new Object[1];
        dialog.setPromptClickListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog d, Object obj) {
                d.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog d, Object obj) {
                // Here the listener closes the dialog itself; isShowing is checked after the tap
                // to confirm it.
                answered[0] = obj;
                d.dismiss();
            }
        });
        Object scene = new Object();
        dialog.setTitle("Notice");
        dialog.setMessage("Delete this scene?");
        dialog.setData(scene);
        dialog.show();

        // ShadowDialog records the latest dialog shown, confirming that show() went through the
        // platform's dialog path.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("Delete this scene?", ((TextView) dialog.findViewById(R.id.prompt_msg)).getText().toString());

        dialog.findViewById(R.id.prompt_btn_right).performClick();

        assertSame(scene, answered[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutListenerAButtonOnlyDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromptDialog dialog = new PromptDialog(activity, R.style.DefaultDialogStyle);
        dialog.setRightBtnVisibility(View.GONE);
        dialog.show();

        // After setRightBtnVisibility(GONE), the view checked is prompt_btn_view, not the right
        // button's own id.
        assertEquals(View.GONE, dialog.findViewById(R.id.prompt_btn_view).getVisibility());
        // No listener was set, yet the left tap must still close the dialog.
        dialog.findViewById(R.id.prompt_btn_left).performClick();

        assertFalse(dialog.isShowing());
    }
}
