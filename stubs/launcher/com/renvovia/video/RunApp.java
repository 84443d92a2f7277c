/*
 * The host's part, standing in for a device (not a test; stubs/run-app runs it, mvn test does not):
 * gives the device an ANDROID_ID, lets Robolectric create BaseApplication from the manifest, starts
 * the manifest's launcher activity, idles the main looper until the network answers have arrived
 * (at most 30 s) and prints what the screen shows.
 */
package com.renvovia.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "run-app-device");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        String shown = "";
        long unchangedSince = System.currentTimeMillis();
        for (long end = unchangedSince + 30000; System.currentTimeMillis() < end
                && System.currentTimeMillis() - unchangedSince < 3000; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = screen(activity);
            if (!now.equals(shown)) {
                shown = now;
                unchangedSince = System.currentTimeMillis();
            }
        }
        System.out.println(shown);
    }

    static String screen(Activity activity) {
        List<String> lines = new ArrayList<>();
        lines.add("== " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), lines);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            lines.add("== started: " + next.getComponent().getShortClassName());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            lines.add("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        return String.join("\n", lines);
    }

    /** The visible texts under view; a list gives one line a row, all of its adapter's rows. */
    static void texts(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                }
                List<String> row = new ArrayList<>();
                texts(holder.itemView, row);
                if (!row.isEmpty()) {
                    lines.add("  " + (i + 1) + ". " + String.join(" | ", row));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }
}
