/*
 * Tests the album playback screen against a scripted list of three episodes for album 7, of which
 * the third is VIP-only. The VideoPlayer and controller classes keep the address, settings and
 * playing flag they are given, and the tests read those back. open starts the screen and waits
 * until an episode is chosen or the screen finishes. The tests then check the request, try-see
 * settings, the recents row in DataDao, episode switching, the play upload, visitor rules and
 * Wi-Fi autoplay.
 */
package com.renvovia.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jxlib.videoplayerlib.manager.VideoPlayerManager;
import com.renvovia.video.AppTest;
import com.renvovia.video.R;
import com.renvovia.video.bean.LocalAlbum;
import com.renvovia.video.sqlit.DataDao;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class VideoMainTest extends AppTest {

    static final String VIDEOS = "/openapi/videos/list";
    static final String UPLOAD = "/openapi/videos/upload";
    DataDao dao;

    static String video(long id, int seetype) {
        // clarityurl carries a JSON array inside a string, so each inner quote is sent as a
        // backslash and a quote, which parsing turns back into a plain quote. For id 1001 the
        // entries point at 1001_sd.mp4 (SD, 480P) and 1001_hd.mp4 (HD, 720P).
        String clarity = "{\\\"grade\\\":\\\"%s\\\",\\\"p\\\":\\\"%s\\\",\\\"url\\\":\\\"http://v.example/" + id + "_%s.mp4\\\"}";
        return "{\"id\":" + id + ",\"albumid\":7,\"albumname\":\"Bears\",\"videoname\":\"ep" + id
                + "\",\"preview\":\"http://img.example/7.png\",\"clarityurl\":\"[" + String.format(clarity, "SD", "480P", "sd")
                + "," + String.format(clarity, "HD", "720P", "hd") + "]\",\"seetype\":" + seetype
                + ",\"tryseetime\":60,\"membercontent\":\"join\"}";
    }

    @Before
    public void serveEpisodes() {
        dao = new DataDao(app.getSqliteUtils());
        // Episodes 1001 and 1002 have seetype 1 and play without try-see. 1003 has seetype 2,
        // which gives a ZTOS user a try-see of 60 and turns a visitor away.
        server.routes.put(VIDEOS, q -> "{\"dataList\":[" + video(1001, 1) + "," + video(1002, 1) + "," + video(1003, 2) + "]}");
        // Every test starts as a ZTOS user unless it sets another mode, as the visitor test does.
        app.setUserMode(UserMode.ZTOS_USER);
    }

    VideoMainActivity open() {
        VideoMainActivity activity = start(VideoMainActivity.class, intent(VideoMainActivity.class).putExtra("album_id", 7L));
        // A visitor refused a VIP episode finishes without setting mVideoData, so the wait ends in
        // either case.
        await(() -> activity.mVideoData != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void theAlbumPageListsItsEpisodesSetsUpTheFirstAndStoresTheAlbumInRecents() {
        VideoMainActivity activity = open();
        Map<String, String> request = server.requests(VIDEOS).get(0);
        assertEquals("7", request.get("albumid"));
        // The screen asks for up to 200 episodes in one call rather than paging.
        assertEquals("200", request.get("count"));
        assertEquals(3, activity.videoItemAdapter.getCount());
        assertEquals("Bears [共3集]", activity.videoName.getText().toString());
        // With no stored episode the first one is set up, at its first clarity, SD.
        assertEquals("http://v.example/1001_sd.mp4", activity.videoPlayer.url);
        assertEquals("ep1001", activity.controller.title);
        assertEquals("http://v.example/1001_hd.mp4", activity.controller.clarities.get(1).videoUrl);
        assertFalse(activity.controller.trySee);
        // With the default network nothing plays yet. The last test shows a Wi-Fi network starting
        // playback at once.
        assertFalse(activity.videoPlayer.playing);

        // Opening the album alone records it among recents, under the album name from the episode
        // list.
        List<LocalAlbum> recents = dao.queryRecents();
        assertEquals(1, recents.size());
        assertEquals(7, recents.get(0).getAlbumId());
        assertEquals("Bears", recents.get(0).getAlbumName());

        // removeAll must clear the rows on screen too, which becomes visible once the main looper
        // has idled.
        activity.videoItemAdapter.removeAll();
        idle();
        assertEquals(0, activity.recyclerView.getChildCount());
    }

    @Test
    public void aMalformedPlayAddressIsToldToTheUser() {
        // "[{" is an unfinished JSON array, so reading the play addresses fails.
        server.routes.put(VIDEOS, q -> "{\"dataList\":[{\"id\":1,\"albumid\":7,\"albumname\":\"Bears\",\"preview\":\"p\",\"clarityurl\":\"[{\",\"seetype\":1}]}");
        open();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void itResumesAtTheStoredEpisodeWhereANonVipTriesAndMayBuy() {
        // The stored episode index 2 makes the screen resume at the third episode, the VIP one.
        dao.insertRecent(7, "Bears", "http://img.example/7.png", 2);
        VideoMainActivity activity = open();
        assertEquals(2, activity.curPlayIndex);
        assertEquals("http://v.example/1003_sd.mp4", activity.videoPlayer.url);
        assertTrue(activity.controller.trySee);
        assertEquals(60, activity.controller.trySeeTime);
        // membercontent arrives as one string and is handed over as a one-element list.
        assertEquals("[join]", activity.controller.memberContent.toString());

        // A member click of type 1101 opens the QR screen. Its album_id extra holds the episode id
        // 1003, not album 7.
        activity.controller.onMemberClickListener.onClick(1101);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1003L, buy.getLongExtra("album_id", 0));
    }

    @Test
    public void aVisitorMayWatchFreeEpisodesButIsSentAwayFromVipOnes() {
        app.setUserMode(UserMode.VISITOR);
        // A visitor starting at the first episode, seetype 1, is allowed to stay.
        assertFalse(open().isFinishing());

        // Pointing the stored index at the VIP episode makes the screen finish with a toast.
        dao.insertRecent(7, "Bears", "http://img.example/7.png", 2);
        VideoMainActivity activity = open();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.cannot_see_vip_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completionMovesToTheNextEpisodeAndATapSwitchesToIt() {
        VideoMainActivity activity = open();
        // Calling the completion listener directly stands in for the end of playback. Both the
        // adapter's marker and the player address move to episode index 1.
        activity.controller.onCompletedListener.onCompleted();
        assertEquals(1, activity.videoItemAdapter.curPlayIndex);
        assertEquals("http://v.example/1002_sd.mp4", activity.videoPlayer.url);

        VideoItemAdapter.Holder holder = (VideoItemAdapter.Holder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        // A tap on a row switches the screen's index, its episode data and the player address to
        // that row.
        holder.mTextView.performClick();
        assertEquals(0, activity.curPlayIndex);
        assertEquals("ep1001", activity.mVideoData.getVideoname());
        assertEquals("http://v.example/1001_sd.mp4", activity.videoPlayer.url);
    }

    @Test
    public void aPlayIsUploadedOnceAfterTwentySeconds() {
        server.routes.put(UPLOAD, q -> "{\"count\":5}");
        VideoMainActivity activity = open();
        // 19999 is below the 20000 threshold, 20000 reaches it and uploads, and 30000 must not
        // upload again. Exactly one request should follow.
        activity.controller.onChangePostionListener.onChangePostion(19999);
        activity.controller.onChangePostionListener.onChangePostion(20000);
        activity.controller.onChangePostionListener.onChangePostion(30000);
        await(() -> !server.requests(UPLOAD).isEmpty());
        settle();
        assertEquals(1, server.requests(UPLOAD).size());
        // The upload names the episode that was set up, 1001, and its album, 7.
        assertEquals("1001", server.requests(UPLOAD).get(0).get("videoid"));
        assertEquals("7", server.requests(UPLOAD).get(0).get("albumid"));
    }

    @Test
    public void onWifiTheEpisodePlaysAtOnce() {
        // Makes a connected Wi-Fi network the active one before the screen opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        VideoMainActivity activity = open();
        assertTrue(activity.videoPlayer.playing);
        // The controller's startPlay records its player as the manager's current one, so this
        // shows playback was started through the controller on this screen's player.
        assertSame(activity.videoPlayer, VideoPlayerManager.instance().getCurrentVideoPlayer());
    }
}
