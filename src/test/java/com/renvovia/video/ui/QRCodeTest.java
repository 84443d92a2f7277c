/*
 * Covers the QR purchase screen and how the category screen reaches it. setUser places a user in
 * the app before qr builds the screen, and decode reads the drawn QR image back with ZXing. The
 * tests check the encoded address, the status text, the media player, the refresh call to
 * USER_INFO, and the user fetch the main screen makes when a QR screen closes.
 */
package com.renvovia.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvovia.video.AppTest;
import com.renvovia.video.R;
import com.renvovia.video.bean.User;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class QRCodeTest extends AppTest {

    /**
     * A USER_INFO answer with status 1, which the screen shows as not yet VIP, age 4 and watchid
     * 0.
     */
    static final String NOT_VIP = "{\"status\":1,\"msg\":\"m\",\"age\":4,\"viplimit\":\"\",\"watchid\":0,\"seqtype\":0,\"freelist\":[7]}";

    /**
     * A watchid of 0 leaves the device id in the QR address. A nonzero one replaces it, as the
     * second half of the address test shows.
     */
    void setUser(int status, int watchid) {
        User user = new User();
        user.setStatus(status);
        user.setWatchid(watchid);
        user.setViplimit("2027-01-01");
        app.setUser(user);
    }

    /**
     * setup takes the activity through create, start and resume. The returned controller lets
     * tests drive pause, stop and destroy later.
     */
    ActivityController<QRCodeActivity> qr(long albumId) {
        return Robolectric.buildActivity(QRCodeActivity.class, intent(QRCodeActivity.class).putExtra("album_id", albumId)).setup();
    }

    static String decode(QRCodeActivity activity) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) activity.mQrIv.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Turns the bitmap's ARGB pixels into luminance values, then into black and white, before
        // decoding.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // PURE_BARCODE tells the reader that the image holds only the code, so it skips searching
        // for it.
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void aVisitorIsToldInsteadAndAUserGetsTheQrScreen() {
        CateListActivity visitor = start(CateListActivity.class, intent(CateListActivity.class));
        // Drops whatever the screen started while opening, so the assertNull below covers only the
        // icon click.
        shadowOf(visitor).getNextStartedActivity();
        // No user mode is set at this point. The click only toasts the visitor message and starts
        // nothing.
        visitor.mIcon.performClick();
        assertEquals(app.getString(R.string.is_visitor_mode), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(visitor).getNextStartedActivity());

        app.setUserMode(UserMode.ZTOS_USER);
        CateListActivity user = start(CateListActivity.class, intent(CateListActivity.class));
        // Once the mode is ZTOS_USER, a click on the title opens the QR screen.
        user.mTitle.performClick();
        assertEquals(QRCodeActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQrCodeCarriesTheAlbumAndTheDeviceOrTheWatchId() throws Exception {
        setUser(1, 0);
        String content = decode(qr(42).get());
        assertTrue(content, content.startsWith("http://pay.vendor.example/weixin/home/pay/index?"));
        // The device id sits between ampersands, and the album id 42 and track 0 end the query.
        assertTrue(content, content.contains("&android=" + DEVICE_ID + "&"));
        assertTrue(content, content.contains("&album=42&track=0"));

        setUser(1, 9);
        // The nonzero watchid 9 is sent in place of the device id.
        assertTrue(decode(qr(42).get()).contains("&android=9&"));
    }

    @Test
    public void theStatusTextFollowsTheUserAndRefreshAsksTheServer() {
        setUser(0, 0);
        // Status 0 shows the viplimit date as the expiry, and this screen leaves the player
        // stopped.
        assertEquals("VIP到期时间:2027-01-01", qr(0).get().mQrtext2.getText().toString());
        // Gives every data source a 1000 ms clip, so the shadow media player can prepare whatever
        // the screen loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertTrue(!qr(0).get().mPlayer.isPlaying());
        setUser(2, 0);
        QRCodeActivity expired = qr(0).get();
        assertEquals("VIP已到期", expired.mQrtext2.getText().toString());
        // Status 2 shows that VIP has expired, and only this status starts the media player.
        assertTrue(expired.mPlayer.isPlaying());

        server.routes.put(USER_INFO, q -> NOT_VIP);
        QRCodeActivity activity = qr(0).get();
        // Refresh sends the device id and applies the answer: the not-VIP text, age 4 and
        // ZTOS_USER mode. This replaces the status 2 user set above.
        activity.findViewById(R.id.qr_refresh).performClick();
        await(() -> activity.mQrtext2.getText().toString().equals("你还不是VIP用户"));
        assertEquals(DEVICE_ID, server.requests(USER_INFO).get(0).get("android"));
        assertEquals(4, app.getUser_2().getAge());
        assertEquals(UserMode.ZTOS_USER, app.getUserMode());
    }

    @Test
    public void closingTheQrScreenMakesTheMainScreenFetchTheUser() {
        server.routes.put(USER_INFO, q -> NOT_VIP);
        ActivityController<CateListActivity> controller = Robolectric.buildActivity(CateListActivity.class,
                intent(CateListActivity.class)).setup();
        CateListActivity main = controller.get();
        // getCreatedFromResId names the resource the icon drawable came from. vip shows before any
        // user fetch.
        assertEquals(R.drawable.vip, shadowOf(main.mIcon.getDrawable()).getCreatedFromResId());
        // Destroying a QR screen while the main screen is alive makes the main screen ask
        // USER_INFO. The status 1 answer switches its icon to unvip.
        qr(0).pause().stop().destroy();
        await(() -> shadowOf(main.mIcon.getDrawable()).getCreatedFromResId() == R.drawable.unvip);
        assertEquals(1, app.getUser_2().getStatus());

        controller.pause().stop().destroy();
        // With the main screen destroyed, closing another QR screen sends no request, so the count
        // stays at one.
        qr(0).pause().stop().destroy();
        settle();
        assertEquals(1, server.requests(USER_INFO).size());
    }
}
