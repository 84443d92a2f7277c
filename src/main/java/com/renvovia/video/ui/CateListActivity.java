/*
 * Shows a paged list of albums from one category, with a header entry that opens the recently
 * watched list, and opens an album's player screen on tap. onCreate wires the views and then calls
 * requestList, which fetches 20 albums at a time using mNextPageIndex as the page cursor, sorts
 * them by their top value, and replaces or appends the adapter contents depending on whether the
 * call came from refresh or load-more. The user's status picks the avatar icon and, at most once
 * per instance, opens the purchase screen. A "check_vip" notification through ObserverManager
 * refetches user info on a worker thread and hands the status back to uiHandler.
 */
package com.renvovia.video.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.jx.protect.lib.CheckListening;
import com.jx.protect.lib.RenvoViaProtect;
import com.renvovia.video.BaseApplication;
import com.renvovia.video.R;
import com.renvovia.video.bean.User;
import com.renvovia.video.observer.ObserverListener;
import com.renvovia.video.observer.ObserverManager;
import com.renvovia.video.opensdk.datatrasfer.CommonRequest;
import com.renvovia.video.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.video.opensdk.entity.AlbumData;
import com.renvovia.video.opensdk.entity.AlbumWrapper;
import com.renvovia.video.opensdk.entity.Page;
import com.renvovia.video.utils.DeviceUtils;
import com.renvovia.video.utils.HttpUtils;
import com.renvovia.video.utils.MobclickAgentUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class CateListActivity extends BaseActivity implements ObserverListener {

    /**
     * Static handle to the first live instance. onCreate sets it only when it is empty, and
     * onDestroy clears it only if it still points here, so a later instance never overwrites it.
     */
    private static CateListActivity mInstance;
    Context mContext;
    ImageView mPlayIv;
    ImageView mIcon;
    TextView mTitle;
    ImageView mGoTop;

    SwipeMenuRecyclerView mRecyclerView;
    CateAdapter listAdapter;
    SwipeRefreshLayout mRefreshLayout;

    private static final String TAG = "CateListActivity";
    int mCateId = 0;
    int mCurPage = 1;
    boolean isFirstIn = false;
    /**
     * Page cursor sent as "page" by requestList. It is reset to 0 on refresh and replaced by the
     * server's next page after each success; a value of 0 after a success is read as no more
     * pages.
     */
    int mNextPageIndex = 0;

    /**
     * Guards the automatic purchase screen for status 2 so it opens at most once per activity
     * instance, whether setUserInfo or uiHandler triggers it.
     */
    boolean isShowVipPage = true;

    public static CateListActivity getInstance() {
        return mInstance;
    }

    /**
     * Receives the status code that getUseInfo posts from the pool thread, so the icon is changed
     * on the thread that owns this Handler rather than on the worker. Status 0 shows the VIP icon
     * and 1 or 2 the non-VIP one; only status 2 also opens the purchase screen.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mIcon.setImageResource(R.drawable.unvip);
            } else if (msg.what == 0) {
                mIcon.setImageResource(R.drawable.vip);
            } else if (msg.what == 2) {
                mIcon.setImageResource(R.drawable.unvip);
            }
            if (isShowVipPage && msg.what == 2) {
                buyVip();
                isShowVipPage = false;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("jx","onCreate");
        setContentView(R.layout.activity_cate_layout);
        if (mInstance == null) {
            mInstance = this;
        }
        mContext = this;
        // User cached at start. requestList reads its seqType and setUserInfo its status;
        // getUseInfo stores newer data on the application object, not in this field.
        user = BaseApplication.getApplication().getUser_2();
        mPlayIv = findViewById(R.id.story_cate_playing);
        mIcon = findViewById(R.id.story_cate_avatar);
        mTitle = findViewById(R.id.story_cate_username_tv);
        mRecyclerView = findViewById(R.id.story_cate_content);
        mGoTop = findViewById(R.id.go_top);

        listAdapter = new CateAdapter();
        mRecyclerView.setAdapter(listAdapter);
        mRecyclerView.useDefaultLoadMore();
        // Load-more appends to the list, using the page index left by the previous successful
        // request.
        mRecyclerView.setLoadMoreListener(() -> requestList(true));

        setHeader(mRecyclerView);

        listAdapter.setOnItemClickListener(new CateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlbumData album) {
                if (album != null) {
                    Log.d("jx", "getAlbum :" + album.toString());
                    Intent intent = new Intent(CateListActivity.this, VideoMainActivity.class);
                    intent.putExtra("album_id", album.getAlbumid());
                    startActivity(intent);
                    MobclickAgentUtil.onEventClickAlbums(mContext,album.getAlbum_title());
                }
            }
        });
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0, and requestList(false) clears the adapter before
                // adding the results.
                mNextPageIndex = 0;
                requestList(false);
            }
        });
        // Shows the spinner for the first request below; both callbacks in requestList turn it
        // off.
        mRefreshLayout.setRefreshing(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    final int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                    View view = linearLayoutManager.findViewByPosition(firstItem);
                    int top = view.getTop();
                    int height = view.getHeight();
                    // Scroll offset assumes every row has the first visible row's height. For
                    // example, row 3 with height 200 and top -50 gives 650. Only 0, meaning row 0
                    // is aligned at the top, hides the button.
                    int distance = firstItem * height - top;
                    if (distance == 0) {
                        mGoTop.setVisibility(View.GONE);
                    } else {
                        mGoTop.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        mGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView != null) {
                    // scrollToPosition runs from the view's message queue rather than inside the
                    // click callback.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(0);
                        }
                    });
                }
            }
        });
        // Toolbar, avatar and name all lead to buyVip.
        findViewById(R.id.story_cate_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyVip();
            }
        });
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyVip();
            }
        });

        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyVip();
            }
        });
        Log.d("jx", "user:" + user);
        // First load asks for page 0 and replaces the adapter contents.
        requestList(false);
        // Registers for observerUpData. The listener is removed in onBackPressed and again in
        // onDestroy.
        ObserverManager.getInstance().add(this);
        setUserInfo();
        marketCheck();
        // The flag defaults to true when no value is stored, so the age screen opens on the first
        // run only; saveFirstRun then stores false.
        isFirstIn = getSharedPreferences("is_first_in_data", MODE_PRIVATE).getBoolean("isFirstIn", true);
        if (isFirstIn) {
            startActivity(new Intent(this, BabyAgeActivity.class));
            saveFirstRun();
        }
    }



    private User user;
    private void setUserInfo(){
        // With no user, only a toast is shown: the icon keeps its layout default and the purchase
        // screen is not opened.
        if (user == null){
            Toast.makeText(mContext,"获取用户信息失败，请重新进入应用",Toast.LENGTH_SHORT).show();
            return;
        }
        if (user.getStatus() == 1) {
            mIcon.setImageResource(R.drawable.unvip);
        } else if (user.getStatus() == 0) {
            mIcon.setImageResource(R.drawable.vip);
        } else if (user.getStatus() == 2) {
            mIcon.setImageResource(R.drawable.unvip);
        }
        if (isShowVipPage && user.getStatus() == 2) {
            buyVip();
            isShowVipPage = false;
        }
    }

    private void saveFirstRun(){
        SharedPreferences.Editor editor = getSharedPreferences("is_first_in_data", MODE_PRIVATE).edit();
        // Writes only when the flag was true; commit writes synchronously before returning.
        if (isFirstIn) {
            editor.putBoolean("isFirstIn", false);
            editor.commit();
        }
    }

    private void buyVip() {
        // When checkUserModeAndShow returns true, the purchase screen is not opened.
        if (checkUserModeAndShow()) {
            return;
        }
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("album_id", 0);
        startActivity(intent);
    }

    /**
     * Reads the application's current user on every call, unlike the user field cached in
     * onCreate.
     */
    public boolean isVipUser() {
        return BaseApplication.getApplication().getUser_2().isVip();
    }


    private void checkVip() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setPlayerListener();
    }

    private void setPlayerListener() {
    }

    private void setEmptyView() {
    }

    private void initPlayer() {

    }

    /**
     * The header is inflated against the list for its layout params but not attached, because the
     * adapter adds it. Its tap opens FavListActivity with type 2, which that screen treats as the
     * recent list.
     */
    private void setHeader(RecyclerView recyclerView) {
        View header = LayoutInflater.from(this).inflate(R.layout.item_cate_head, recyclerView, false);
        header.findViewById(R.id.recent_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CateListActivity.this, FavListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        listAdapter.setHeaderView(header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows each time the screen returns to the foreground.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().remove(this);
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("jx","onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("jx","onStop");
    }

    @Override
    public void onBackPressed() {
        Log.d("jx","onBackPressed");
        ObserverManager.getInstance().remove(this);
        super.onBackPressed();
    }

    /**
     * Consumes the first back-key press so the blocking dialog can't be dismissed with back;
     * repeated key events return false.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Non-cancelable dialog whose only exit is the OK button, which finishes the activity.
     */
    private void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        builder.setTitle("警告");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnKeyListener(keylistener).setCancelable(false);
        builder.show();

    }

    /**
     * A false result shows the library's message in the blocking dialog; a true result is only
     * logged.
     */
    private void marketCheck() {
        RenvoViaProtect.check(this, new CheckListening() {
            @Override
            public void onCheck(boolean result, int errorCode, String msg) {
                Log.d("jx", "result=" + result + ",errorCode=" + errorCode + ",msg=" + msg);
                if (!result) {
                    showErrorDialog(msg);
                }
            }
        });
    }

    private void builderLoadDialog() {
    }

    private LoadingDailog dialog;

    public void hideLoadingDailog() {
    }

    public void showLoadingDailog() {
    }

    /**
     * Counts consecutive retries of errors with code 0; any success resets it to 0.
     */
    private final int MAX_RETRY_TIMES = 3;
    private int retryTimes = 0;

    private void requestList(boolean isLoadMore) {
        int calcDimension;
        // A seqType of 0 counts as unset. A null user or seqType 0 sends 3; seqType 5 sends 5.
        if (user != null && user.getSeqType() != 0) {
            calcDimension = user.getSeqType();
        } else {
            calcDimension = 3;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // Fixed category id sent as a long, with 20 albums per page.
        map.put("categoryid", 8l);
        map.put("calc_dimension", calcDimension);
        map.put("count", 20);
        map.put("page", mNextPageIndex);
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumWrapper>() {
            @Override
            public void onSuccess(AlbumWrapper wrapper) {
                retryTimes = 0;
                List<AlbumData> albums = wrapper.getDataList();
                if (albums != null) {
                    // Descending by top value, so an album with top 5 comes before one with top 1.
                    Collections.sort(albums, new Comparator<AlbumData>() {
                        @Override
                        public int compare(AlbumData a1, AlbumData a2) {
                            return a2.getTop() - a1.getTop();
                        }
                    });
                }
                // Clearing happens only on success, so a failed refresh keeps the old list on
                // screen.
                if (!isLoadMore) {
                    listAdapter.removeAll();
                }
                if (albums != null && !albums.isEmpty()) {
                    listAdapter.addDatas(albums);
                    listAdapter.notifyDataSetChanged();
                }
                Page page = wrapper.getPage();
                if (page != null) {
                    // Without a page object the index stays the same, so the next load-more asks
                    // for the same page again.
                    mNextPageIndex = page.getNextPage();
                }
                boolean empty = albums == null || albums.isEmpty();
                // Second argument is whether more pages exist: false only when the next page index
                // is 0.
                mRecyclerView.loadMoreFinish(empty, mNextPageIndex == 0 ? false : true);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e("jx", "getAlbumList error:" + message);
                // Only code 0 is retried, up to 3 times. Each retry calls requestList(false) with
                // the current mNextPageIndex, so its success replaces the list even when the
                // failed call was a load-more. After the third retry the toast shows message_code.
                if (code == 0 && retryTimes < MAX_RETRY_TIMES) {
                    retryTimes++;
                    requestList(false);
                } else {
                    Toast.makeText(mContext, message + "_" + code, Toast.LENGTH_SHORT).show();
                }
                // Runs on every error, including right after a retry has been sent.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Creates a one-thread pool with a 1024-task queue on each call. Calling shutdown right after
     * execute still lets the submitted task run, and then the thread ends.
     */
    private void startSingleThreadPool() {
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("demo-pool-%d").build();

        //Common Thread Pool
        ExecutorService pool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        pool.execute(() -> {
            getUseInfo();
        });
        pool.shutdown();
    }

    /**
     * Runs on the pool thread and makes a blocking GET with the package name and device
     * identifiers. A response with "status" becomes a new User on the application object, and the
     * status is posted to uiHandler. getString("msg") and getJSONArray("freelist") throw when the
     * key is missing. The exception is caught before setUser, so nothing is stored or posted.
     */
    private void getUseInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", DeviceUtils.getPackageName(mContext));
        map.put("android", DeviceUtils.getAndroidId(mContext));
        map.put("imei", DeviceUtils.getIMEI(mContext));
        map.put("imsi", DeviceUtils.getIMSI(mContext));
        String s = HttpUtils.get("http://vip.example:12003/vipserver/getuserinfo2", map);
        if (s != null) {
            Log.d("jx", "getUseInfo:" + s);
            JSONObject object;
            try {
                object = new JSONObject(s);
                if (object.has("status")) {
                    int status = object.getInt("status");
                    String msg = object.getString("msg");
                    User user = new User();
                    user.setStatus(status);
                    user.setAge(object.optInt("age"));
                    user.setViplimit(object.optString("viplimit"));
                    // Status 0 means VIP, which matches the icon choice in uiHandler.
                    user.setVip(status == 0 ? true : false);
                    user.setWatchid(object.optInt("watchid"));
                    user.setSeqType(object.optInt("seqtype"));
                    JSONArray array = object.getJSONArray("freelist");
                    if (array != null && array.length() > 0) {
                        List<Long> frees = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            frees.add(array.getLong(i));
                        }
                        user.setFreeAlbums(frees);
                    }
                    BaseApplication.getApplication().setUser(user);
                    BaseApplication.getApplication().setUserMode(UserMode.ZTOS_USER);
                    Message message = new Message();
                    // what carries the raw status that uiHandler switches on; obj carries the
                    // server message.
                    message.what = status;
                    message.obj = msg;
                    uiHandler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void observerUpData(Object object) {
        // Any String containing "check_vip" triggers a user-info refetch; other objects are
        // ignored.
        if (object instanceof String && ((String)object).contains("check_vip")){
            startSingleThreadPool();
        }
    }

}
