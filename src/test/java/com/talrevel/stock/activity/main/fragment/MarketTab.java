/*
 * Shared static helpers for tests of the main screen. They start MainActivity, find a fragment
 * anywhere in the fragment tree, open a news sub-tab, read the screens started through the
 * application, and flatten row views to text. find searches depth-first through child fragment
 * managers, so pages nested inside other fragments are found. nextStarted and open consume intents
 * from the application's started-activity queue, so each started screen can be read only once.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The market tab as the user reaches it: MainActivity, its pages, the screens they open. */
public final class MarketTab {

    private MarketTab() {
    }

    public static MainActivity start() {
        // setup runs the activity through create, start and resume, so its views exist when it
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown page of this class, among the activity's fragments and theirs. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Each fragment's own type is checked before its children, and the first match in manager
        // order is returned.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Only added fragments are searched into, because getChildFragmentManager can throw
            // for a fragment that is not attached to a host.
            T found = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 行情 → 资讯 → the tab at this position: its page's view once shown. */
    public static View newsTab(FragmentActivity activity, int position, Class<? extends Fragment> page) {
        ((ViewGroup) activity.findViewById(R.id.innerTabLayout)).getChildAt(1).performClick();
        // Child 1 of the inner tab layout is the 资讯 tab. The wait covers MarketNewsFragment and
        // its view appearing before its tabSegment is used.
        waitFor(() -> find(activity, MarketNewsFragment.class) != null && find(activity, MarketNewsFragment.class).getView() != null);
        ((TabSegment) find(activity, MarketNewsFragment.class).getView().findViewById(R.id.tabSegment)).getTabAt(position).select();
        // The requested page and its view are looked up fresh on every poll, since neither exists
        // until the tab switch takes effect.
        waitFor(() -> find(activity, page) != null && find(activity, page).getView() != null);
        return find(activity, page).getView();
    }

    /** The next screen started, then made from its intent. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        // Fails with the name of whatever was started when it is not the expected screen.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen started, past the start's permission request. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** The texts of the list's rows, in order, each row's texts joined by spaces. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    public static String texts(View view) {
        // A view that is not VISIBLE contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Each non-empty text gets a trailing space, so "a" and "b" join as "a b ", and
            // callers trim the result.
            return text.length() == 0 ? "" : text + " ";
        }
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields an empty string.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
