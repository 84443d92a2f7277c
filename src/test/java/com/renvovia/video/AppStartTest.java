/*
 * Checks what application startup sets up: the singleton, the Kalle converter and an empty recents
 * list. It then launches the launcher activity and waits until that activity has asked for the
 * album list. No route is registered for that path, so the server answers 404, but it still
 * records the request, which is all the wait needs.
 */
package com.renvovia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvovia.video.opensdk.JsonConverter;
import com.renvovia.video.sqlit.DataDao;
import com.renvovia.video.ui.CateListActivity;
import com.yanzhenjie.kalle.Kalle;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTest {

    @Test
    public void theApplicationIsReadyAndTheLauncherOpensTheAlbumGrid() {
        assertSame(app, BaseApplication.getApplication());
        assertTrue(Kalle.getConfig().getConverter() instanceof JsonConverter);
        assertTrue(new DataDao(app.getSqliteUtils()).queryRecents().isEmpty());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.renvovia.video.ui.CateListActivity", launch.getComponent().getClassName());
        Robolectric.buildActivity(CateListActivity.class, launch).setup();
        await(() -> !server.requests("/openapi/albums/list").isEmpty());
    }
}
