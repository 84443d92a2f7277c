/*
 * Drives the licence check against the checkDownload path. In the first test a refusal must bring
 * up a fixed warning dialog, not the server's msg, from a request that carries the ANDROID_ID and
 * the package name, and the dialog's positive button finishes the main screen. In the second, a
 * 404 is a network error with code -1, and with no active network the check fails at once without
 * a request.
 */
package com.renvovia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.jx.protect.lib.RenvoViaProtect;
import com.renvovia.video.ui.CateListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LicenceTest extends AppTest {

    static final String CHECK = "/aeeserver/checkDownload";
    final List<String> results = new ArrayList<>();

    @Test
    public void aRefusalShowsTheWarningWhoseButtonClosesTheMainScreen() {
        server.routes.put(CHECK, q -> "{\"status\":1,\"msg\":\"no\"}");
        CateListActivity activity = start(CateListActivity.class, intent(CateListActivity.class));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("警告", shadowOf(dialog).getTitle().toString());
        assertEquals("非法拷贝", shadowOf(dialog).getMessage().toString());
        assertEquals(DEVICE_ID, server.requests(CHECK).get(0).get("android_id"));
        assertEquals(app.getPackageName(), server.requests(CHECK).get(0).get("package_name"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before finishing is checked.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAnswerAndNoNetworkAreReportedAsFailures() {
        RenvoViaProtect.check(app, (ok, code, msg) -> results.add(ok + " " + code + " " + msg));
        await(() -> !results.isEmpty());
        assertEquals("false -1 请求网络错误", results.get(0));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RenvoViaProtect.check(app, (ok, code, msg) -> results.add(ok + " " + code + " " + msg));
        // Checked right after the call, without await, so this failure is reported synchronously.
        // The request count staying at 1 shows no request went out.
        assertEquals("false -1 无网络", results.get(1));
        assertEquals(1, server.requests(CHECK).size());
    }
}
