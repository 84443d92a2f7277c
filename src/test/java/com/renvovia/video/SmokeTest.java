package com.renvovia.video;

import android.content.Intent;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import com.renvovia.video.ui.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void all() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        Robolectric.buildActivity(CateListActivity.class).setup();
        Robolectric.buildActivity(FavListActivity.class).setup();
        Robolectric.buildActivity(BabyAgeActivity.class).setup();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("album_id", 5L);
        Robolectric.buildActivity(VideoMainActivity.class, i).setup();
        Intent q = new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class).putExtra("album_id", 5L);
        Robolectric.buildActivity(QRCodeActivity.class, q).setup();
    }
}
