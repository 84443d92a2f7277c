/*
 * Plays the episodes of one album and remembers where the viewer stopped. onCreate reads the album
 * id and the recent-play records, then requests the episode list and starts the episode at the
 * remembered index. Each switch of episode, by a list click or by the end of the current one,
 * releases the shared player if it belongs here, sets curPlayIndex and calls initInfo. initInfo
 * rebuilds the controller, the trial limits and the listeners, and writes a new recent entry. A
 * "check_vip" notification fetches user info on a worker thread, and for VIP users the trial limit
 * is lifted on the main thread.
 */
package com.renvovia.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.renvovia.video.BaseApplication;
import com.renvovia.video.R;
import com.renvovia.video.bean.LocalAlbum;
import com.renvovia.video.bean.User;
import com.renvovia.video.handler.FullScreenControl;
import com.renvovia.video.handler.HandlerUtil;
import com.renvovia.video.observer.ObserverListener;
import com.renvovia.video.observer.ObserverManager;
import com.renvovia.video.opensdk.datatrasfer.CommonRequest;
import com.renvovia.video.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.video.opensdk.entity.UpLoadWrapper;
import com.renvovia.video.opensdk.entity.VideoData;
import com.renvovia.video.opensdk.entity.VideoWrapper;
import com.renvovia.video.sqlit.DataDao;
import com.renvovia.video.utils.HttpUtils;
import com.renvovia.video.utils.MobclickAgentUtil;
import com.jxlib.videoplayerlib.controller.VideoPlayerController;
import com.jxlib.videoplayerlib.dialog.VideoClarity;
import com.jxlib.videoplayerlib.inter.listener.OnChangePostionListener;
import com.jxlib.videoplayerlib.inter.listener.OnCompletedListener;
import com.jxlib.videoplayerlib.inter.listener.OnMemberClickListener;
import com.jxlib.videoplayerlib.inter.listener.OnPlayerTypeListener;
import com.jxlib.videoplayerlib.inter.listener.OnVideoBackListener;
import com.jxlib.videoplayerlib.inter.listener.OnVideoControlListener;
import com.jxlib.videoplayerlib.manager.VideoPlayerManager;
import com.jxlib.videoplayerlib.player.VideoPlayer;
import com.jxlib.videoplayerlib.utils.DeviceUtils;
import com.jxlib.videoplayerlib.utils.VideoPlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ObserverManager in onCreate and removed in onDestroy, so observerUpData is only
 * delivered while the activity lives.
 */
public class VideoMainActivity extends BaseActivity implements ObserverListener {

    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;

    @BindView(R.id.video_name)
    TextView videoName;

    @BindView(R.id.video_desc)
    TextView videoDesc;

    @BindView(R.id.video_list_content)
    RecyclerView recyclerView;

    VideoPlayerController controller;

    VideoItemAdapter videoItemAdapter;

    /**
     * Read from the "album_id" extra; it keys both the list request and the lookup in the
     * recent-play records.
     */
    long albumid = 0;
    /**
     * Adapter position of the playing episode; it is written before each initInfo call and is
     * stored as the resume index when a recent entry is written.
     */
    int curPlayIndex = 0;
    /**
     * Set once the current episode's play has been uploaded and reset on every episode switch, so
     * each started episode uploads at most once.
     */
    boolean isUpLoad = false;

    Context mContext;

    LinearLayoutManager layoutManager;
    /**
     * Bound to the main looper so that the VIP unlock posted from the worker thread in getUseInfo
     * reaches the controller on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Loaded once in onCreate; later writes to the database do not refresh this list.
     */
    List<LocalAlbum> localAlbums = new ArrayList<>();

    /**
     * Episode last passed to initInfo; the state-7 listener and onDestroy read it for analytics.
     */
    VideoData mVideoData = null;

    /**
     * Position threshold of 20 * 1000 = 20000, compared against the positions the controller
     * reports, at which an episode's play is uploaded.
     */
    static final int UPLOAD_TIME = 20 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);

        ButterKnife.bind(this);
        //获取最近播放
        DataDao dataDao = new DataDao(BaseApplication.getApplication().getSqliteUtils());
        localAlbums = dataDao.queryRecents();

        // getExtras() is used without a check, so the starting intent must carry the album_id
        // extra.
        albumid = getIntent().getExtras().getLong("album_id");
        mContext = this;

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        videoItemAdapter = new VideoItemAdapter();
        recyclerView.setAdapter(videoItemAdapter);

        // Switching by click releases the player only when the manager holds this activity's
        // player, so a player owned elsewhere is left alone; curPlayIndex is set first because
        // initInfo reads it for the highlight and the scroll.
        videoItemAdapter.setOnItemClickListener(new VideoItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VideoData videoData) {
                if (videoData != null) {
                    //释放之前播放器
                    if (videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                        VideoPlayerManager.instance().releaseVideoPlayer();
                    }
                    curPlayIndex = position;
                    initInfo(videoData);
                    isUpLoad = false;
                }
            }
        });

        //add observer
        ObserverManager.getInstance().add(this);

        //获取列表
        requestList();
    }

    //实现置顶功能
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Item n is brought to the top: above the first or below the last visible item,
        // scrollToPosition jumps to it; if it is visible, the list scrolls by that child's top,
        // e.g. with firstItem 3 and n 5 the child at index 2 is used.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }


    /**
     * Returns the stored episode index for the album, or 0 when it has no recent record, so a
     * first visit starts at episode one.
     */
    private int getRecentsIndex(long albumid) {
        for (LocalAlbum recentAlbum : localAlbums) {
            if (recentAlbum.getAlbumId() == albumid) {
                return recentAlbum.getCurIndex();
            }
        }
        return 0;
    }


    /**
     * Shows the album name with the adapter's count, e.g. "Name [共12集]", moves the highlight to
     * curPlayIndex and rebuilds the player; callers must set curPlayIndex beforehand.
     */
    private void initInfo(VideoData content) {

        mVideoData = content;
        videoName.setText(content.getAlbumname() + " [共" + videoItemAdapter.getCount() + "集]");

        videoItemAdapter.setCurPlayIndex(curPlayIndex);
        initVideoPlayer(content);
    }


    /**
     * Asks for the first page with a count of 200 for this album.
     */
    private void requestList() {
        Map<String, Object> map = new HashMap<>();
        map.put("albumid", albumid);
        map.put("count", 200);
        map.put("page", 1);

        CommonRequest.getVideoList(map, new IDataCallBack<VideoWrapper>() {
            @Override
            public void onSuccess(VideoWrapper object) {
                List<VideoData> videoList = object.getDataList();
                // A null or empty list leaves the screen without playback; otherwise the adapter
                // is filled before initInfo, which reads its count.
                if (videoList != null && !videoList.isEmpty()) {
                    videoItemAdapter.addDatas(videoList);
                    videoItemAdapter.notifyDataSetChanged();

                    // Resumes at the index stored in the recent records for this album.
                    curPlayIndex = getRecentsIndex(albumid);
                    initInfo(videoList.get(curPlayIndex));
                    isUpLoad = false;
                }
            }

            @Override
            public void onError(int code, String message) {
                // Failures are logged and shown as a toast with the code appended; nothing is
                // retried.
                Log.e("jx", "getVideoList error:" + message);
                Toast.makeText(mContext, message + "_" + code,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Writing the album with curPlayIndex on every play keeps the resume point at the last started
     * episode.
     */
    private void insertRecent(VideoData videoData) {
        //插入最近观看数据库中
        DataDao dataDao = new DataDao(BaseApplication.getApplication().getSqliteUtils());
        dataDao.insertRecent(videoData.getAlbumid(), videoData.getAlbumname(), videoData.getPreview(), curPlayIndex);
    }


    private void initVideoPlayer(VideoData videoData) {
        // A null episode is ignored, so neither the scroll nor the recent entry happens.
        if (videoData == null)
            return;

        //滚动列表
        moveToPosition(layoutManager, recyclerView, curPlayIndex);

        insertRecent(videoData);

        // The user here is read before any refresh from getUseInfo; it decides the trial limits
        // below.
        User user = BaseApplication.getApplication().getUser_2();

        try {
            //解析播放地址
            JSONArray clarityUrl = new JSONArray(videoData.getClarityurl());
            Log.d("jx", "onVideoControlClick getClarityurl:" + videoData.getClarityurl());
            if (clarityUrl.length() > 0) {
                JSONObject jsonObject = clarityUrl.getJSONObject(0);
                String url = jsonObject.getString("url");
                videoPlayer.setUp(url, null);
            }

            videoPlayer.setPlayerType(222);
            // Resuming from the last position is turned on here and turned off again for trial
            // content below.
            videoPlayer.continueFromLastPosition(true);

            //创建controller
            controller = new VideoPlayerController(this);
            controller.setTitle(videoData.getVideoname());

            // Options keep the array order, so selected index 0 matches the url passed to setUp.
            List<VideoClarity> videoClaritys = new ArrayList<>();
            for (int i = 0; i < clarityUrl.length(); i++) {

                String grade = clarityUrl.getJSONObject(i).getString("grade");
                String p = clarityUrl.getJSONObject(i).getString("p");
                String url = clarityUrl.getJSONObject(i).getString("url");
                videoClaritys.add(new VideoClarity(grade, p, url));

            }
            if (videoClaritys != null && videoClaritys.size() > 0) {
                controller.setClarity(videoClaritys, 0);
            }

            // Back on the controller goes through onBackPressed, giving the player manager the
            // first chance to handle it.
            controller.setOnVideoBackListener(new OnVideoBackListener() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }
            });

            // For seetype 2 without VIP, playback starts from the beginning, the member text is
            // shown and the try-see time from the data limits play.
            if (videoData.getSeetype() == 2 && user.isVip() == false) {
                videoPlayer.continueFromLastPosition(false);
                ArrayList<String> memberContent = new ArrayList<>();
                memberContent.add(videoData.getMembercontent());
                controller.setMemberContent(memberContent);
                controller.setTrySeeTime(true, videoData.getTryseetime());
                controller.setOnMemberClickListener(new OnMemberClickListener() {
                    @Override
                    public void onClick(int type) {
                        // Both codes 1101 and 1102 open QRCodeActivity, passing the video's id
                        // under the "album_id" key.
                        switch (type) {
                            case 1101: {
                                Intent intent = new Intent(VideoMainActivity.this, QRCodeActivity.class);
                                intent.putExtra("album_id", videoData.getId());
                                startActivity(intent);
                            }
                            break;

                            case 1102: {
                                Intent intent = new Intent(VideoMainActivity.this, QRCodeActivity.class);
                                intent.putExtra("album_id", videoData.getId());
                                startActivity(intent);
                            }
                            break;
                        }
                    }
                });
            }

            controller.setTopVisibility(true);
            controller.setOnVideoControlListener(new OnVideoControlListener() {
                @Override
                public void onVideoControlClick(int type) {
                    Log.d("jx", "onVideoControlClick type:" + type);
                }
            });
            // Advances to the next episode; with 10 episodes, finishing index 9 raises
            // curPlayIndex to 10 and stops there.
            controller.setOnCompletedListener(new OnCompletedListener() {
                @Override
                public void onCompleted() {
                    Log.d("jx", "onCompleted curPlayIndex:" + curPlayIndex);
                    curPlayIndex += 1;
                    if (curPlayIndex >= videoItemAdapter.getCount()) {
                        return;
                    }

                    VideoData videoData = videoItemAdapter.getItem(curPlayIndex);

                    if (videoData != null) {
                        if (videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                            VideoPlayerManager.instance().releaseVideoPlayer();
                        }

                        videoItemAdapter.setCurPlayIndex(curPlayIndex);
                        initInfo(videoData);
                        isUpLoad = false;
                    }
                }
            });

            controller.setOnChangePostionListener(new OnChangePostionListener() {
                @Override
                public void onChangePostion(long postion) {
                    // The first report at or past UPLOAD_TIME uploads the ids of the episode this
                    // controller was built for; isUpLoad blocks repeats until the next switch.
                    if (postion >= UPLOAD_TIME && !isUpLoad) {
                        UploadMediadata(videoData.getId(), videoData.getAlbumid());
                        isUpLoad = true;
                    }
                }
            });

            controller.setOnPlayerTypeListener(new OnPlayerTypeListener() {
                @Override
                public void onTinyWindow() {

                }

                @Override
                public void onFullScreen() {

                }

                @Override
                public void onNormal() {

                }

                @Override
                public void onPlayingState(int type) {
                    Log.d("jx", "onPlayingState: " + type);
                    // Each report of state 3 schedules a check 10 * 1000 ms later that enters
                    // vertical full screen only if the player is still normal and the screen's
                    // width equals its height.
                    if (type == 3) {
                        HandlerUtil.getInstance(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //进入全屏
                                if (videoPlayer != null && videoPlayer.isNormal()) {
                                    if (DeviceUtils.getScreenWidth(mContext) == DeviceUtils.getScreenHeight(mContext)) {
                                        videoPlayer.enterVerticalScreenScreen();
                                    }
                                }

                            }
                        }, 10 * 1000);
                    }

                    // State 7 records a finished-play event for mVideoData, which is the episode
                    // of the latest initInfo.
                    if (type == 7) {
                        String albumdata = mVideoData.getAlbumid() + "_" + mVideoData.getAlbumname() + "_" + mVideoData.getVideoname() + "[播放完毕]";
                        MobclickAgentUtil.onEventPlayTime(mContext, albumdata);
                    }

                }
            });

            controller.setHideTime(5000);
            controller.setLoadingType(2);

            // The controller is attached after all its listeners are set.
            videoPlayer.setController(controller);
            videoPlayer.setSpeed(1.0f);

            //判断当前网络，如果是自动播放
            if (com.renvovia.video.utils.DeviceUtils.isWifiConnected(mContext)) {
                controller.startPlay(videoData.getSeetype() == 2 ? true : false);
            }

            if (videoData != null) {
                // When checkUserModeAndShow returns true, content whose seetype is not 1 shows a
                // toast and closes the activity; in both cases the play-count event below is
                // skipped.
                boolean check_vip = checkUserModeAndShow();
                if (check_vip) {
                    if (videoData.getSeetype() != 1) {
                        Toast.makeText(this, R.string.cannot_see_vip_content, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    return;
                }
                String typeDesc = "";
                // A trial marker is added to the event label only for seetype 2 with a known
                // non-VIP user.
                if (videoData.getSeetype() == 2 && user != null && !user.isVip()) {
                    typeDesc = "[试看]";
                }
                String albumdata = videoData.getAlbumid() + "_" + videoData.getAlbumname() + "_" + videoData.getVideoname() + typeDesc;
                MobclickAgentUtil.onEventPlayCount(mContext, albumdata);
            }

        } catch (JSONException e) {
            // A malformed clarity string stops setup at the failing step and shows the parser
            // message.
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void startSingleThreadPool() {
        // Each call builds a fresh pool with one thread, a queue of 1024 and an abort policy;
        // shutdown after execute lets the single task finish and then ends the thread.
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("demo-pool-%d").build();
        ExecutorService singleThreadPool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        singleThreadPool.execute(() -> {
            getUseInfo();
        });
        singleThreadPool.shutdown();
    }


    /**
     * Both ids are sent as strings; the result is only logged.
     */
    private void UploadMediadata(long videoid, int albumid) {
        Map<String, String> map = new HashMap<>();
        map.put("albumid", "" + albumid);
        map.put("videoid", "" + videoid);

        CommonRequest.UploadMediaData(map, new IDataCallBack<UpLoadWrapper>() {
            @Override
            public void onSuccess(UpLoadWrapper object) {
                Log.d("jx", "UploadMediadata data Count:" + object.getCount());
            }

            @Override
            public void onError(int code, String message) {
                Log.e("jx", "UploadMediadata error:" + code + " message:" + message);
            }
        });
    }

    private void getUseInfo() {
        // Sends the package name, Android id, IMEI and IMSI in a blocking HTTP GET, which is why
        // it runs on the pool thread instead of the UI thread.
        HashMap map = new HashMap<String, String>();
        map.put("package", com.renvovia.video.utils.DeviceUtils.getPackageName(mContext));
        map.put("android", com.renvovia.video.utils.DeviceUtils.getAndroidId(mContext));
        map.put("imei", com.renvovia.video.utils.DeviceUtils.getIMEI(mContext));
        map.put("imsi", com.renvovia.video.utils.DeviceUtils.getIMSI(mContext));
        String data = HttpUtils.get("http://market.vipserver.example:12003/vipserver/getuserinfo2", map);
        if (data != null) {
            Log.d("jx", "getUseInfo:" + data);

            try {
                JSONObject json = new JSONObject(data);
                // A response without "status" is ignored; a status of 0 marks the user as VIP.
                if (json.has("status")) {
                    int status = json.getInt("status");
                    String msg = json.getString("msg");


                    User user = new User();
                    user.setStatus(status);
                    user.setAge(json.optInt("age"));
                    user.setViplimit(json.optString("viplimit"));
                    user.setVip(status == 0 ? true : false);//返回状态为0才是正式用户
                    user.setWatchid(json.optInt("watchid"));
                    user.setSeqType(json.optInt("seqtype"));

                    // getJSONArray throws when "freelist" is missing, which skips storing the
                    // user; an empty array stores the user without free albums.
                    JSONArray freelist = json.getJSONArray("freelist");
                    if (freelist != null && freelist.length() > 0) {
                        List<Long> freeAlbums = new ArrayList<>();
                        for (int i = 0; i < freelist.length(); i++) {
                            freeAlbums.add(freelist.getLong(i));
                        }
                        user.setFreeAlbums(freeAlbums);
                    }

                    // The user and the user mode are replaced application-wide.
                    BaseApplication.getApplication().setUser(user);
                    BaseApplication.getApplication().setUserMode(UserMode.ZTOS_USER);

                    if (user.isVip()) {
                        // The 200 ms post on the main handler clears the trial limit, sets the
                        // member type and restarts the video from before the trial cut.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                controller.setTrySeeTime(false, 0);
                                controller.setMemberType(true, 2);
                                controller.restartVideoBeforeTrySee();
                            }
                        }, 200);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only this activity's player is paused; if the manager holds another one or none, the
        // manager's player is released instead.
        if (videoPlayer != null && videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
            videoPlayer.pause();
        } else {
            //如果当前的VideoPlayer是null或者不是该activity的，说明可能已经有新的VideoPlayer接管了
            // 那么建议releaseVideoPlayer
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Before releasing, one play-time event is logged with the title, the trial marker and the
        // formatted current position.
        if (videoPlayer != null) {
            long currentPosition = videoPlayer.getCurrentPosition();
            long duration = videoPlayer.getDuration();
            if (mVideoData != null) {
                User user = BaseApplication.getApplication().getUser_2();
                String typeDesc = "";
                if (mVideoData.getSeetype() == 2 && user != null && !user.isVip()) {
                    typeDesc = "[试看]";
                }
                String albumdata = mVideoData.getAlbumid() + "_" + mVideoData.getAlbumname() + "_" + mVideoData.getVideoname() + typeDesc + "_" + VideoPlayerUtils.formatTime(currentPosition);
                MobclickAgentUtil.onEventPlayTime(mContext, albumdata);
            }
        }

        // The observer is removed so that no later "check_vip" notification starts a fetch for
        // this destroyed screen.
        ObserverManager.getInstance().remove(this);
        VideoPlayerManager.instance().releaseVideoPlayer();
    }


    @Override
    public void onBackPressed() {
        // When the player manager handles back itself, the activity stays open.
        if (VideoPlayerManager.instance().onBackPressed()) return;
        super.onBackPressed();
    }

    /**
     * 监听 状态
     */
    @Override
    public void observerUpData(Object object) {
        // Only String notifications containing "check_vip" are acted on, each of them starting a
        // new user-info fetch.
        if (object instanceof String) {
            String status = (String) object;
            if (status.contains("check_vip")) {
                startSingleThreadPool();
            }
        }
    }

    /**
     * FullScreen applies the same square-screen check as the delayed state-3 step; ExitScreen
     * leaves full screen whenever a player is bound.
     */
    FullScreenControl fullScreenControl = new FullScreenControl() {
        @Override
        public void FullScreen() {
            if (videoPlayer != null && videoPlayer.isNormal()) {
                if (DeviceUtils.getScreenWidth(mContext) == DeviceUtils.getScreenHeight(mContext)) {
                    videoPlayer.enterVerticalScreenScreen();
                }
            }
        }

        @Override
        public void ExitScreen() {
            if (videoPlayer != null) {
                videoPlayer.exitFullScreen();
            }
        }
    };

}
