package com.sn.nhui.fragment.phone;

import android.app.Activity;
import android.widget.ListView;

import com.sn.nhui.R;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;

/** Steps the scene, linkage and timer tests share on the Smart tab. */
public final class SmartSteps {
    private SmartSteps() {
    }

    /** Opens the Smart tab's page (0 scene, 1 linkage, 2 timer) and taps its first row; returns the screen it opens. */
    public static <T extends Activity> T open(MainActivity main, int page, Class<T> next) {
        main.findViewById(R.id.tab_container3).performClick();
        AppHost.idle(500);
        ListView list = SmartFragmentTest.rows(main, page);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        return AppHost.follow(main, next, 10000);
    }

    /** Opens the Smart tab's page and taps "+"; returns the editor it opens. */
    public static <T extends Activity> T add(MainActivity main, int page, Class<T> editor) {
        main.findViewById(R.id.tab_container3).performClick();
        AppHost.idle(500);
        SmartFragment smart = (SmartFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SmartFragment).findFirst().get();
        AppHost.idleUntil(() -> smart.mNid != null, 20000);
        ((android.support.v4.view.ViewPager) smart.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        smart.titleBarImageView.imageView.performClick();
        return AppHost.follow(main, editor, 10000);
    }
}
