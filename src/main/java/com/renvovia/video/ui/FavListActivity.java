/*
 * Lists albums the user liked (type 1) or watched recently (any other type), reading them from the
 * local database each time the screen resumes. requestList gives the stored records to the
 * adapter, then sends one getAlbum request per record. Each successful response is added to the
 * adapter, and a tap opens the player screen for that album.
 */
package com.renvovia.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvovia.video.BaseApplication;
import com.renvovia.video.R;
import com.renvovia.video.bean.LocalAlbum;
import com.renvovia.video.bean.User;
import com.renvovia.video.opensdk.datatrasfer.CommonRequest;
import com.renvovia.video.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.video.opensdk.entity.AlbumData;
import com.renvovia.video.sqlit.DataDao;
import com.renvovia.video.utils.MobclickAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavListActivity extends BaseActivity {

    ArrayList<LocalAlbum> albums;
    Context mContext;
    RecyclerView mRecyclerView;
    LocalCateAdapter listAdapter;
    View mEmptyView;
    int type = 0;
    TextView mTextView;
    User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recentandfav_layout);
        mContext = this;
        user = BaseApplication.getApplication().getUser_2();
        // With no extra the type is 0, which shows the recent list.
        type = getIntent().getIntExtra("type", 0);
        mTextView = findViewById(R.id.clsname_tv);
        mRecyclerView = findViewById(R.id.fav_content);
        mEmptyView = findViewById(R.id.empty_layout);
        if (type == 1) {
            mTextView.setText("我喜欢的");
        } else {
            mTextView.setText("最近收看");
        }

        listAdapter = new LocalCateAdapter();
        mRecyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new LocalCateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlbumData album) {
                if (album != null) {
                    Intent intent = new Intent(FavListActivity.this, VideoMainActivity.class);
                    intent.putExtra("album_id", album.getAlbumid());
                    startActivity(intent);
                    MobclickAgentUtil.onEventClickAlbums(mContext,album.getAlbum_title());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Failures are dropped silently, so that album gets no fetched data added to the adapter.
     */
    private void getVideoInfo(long id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("albumid", id);
        CommonRequest.getAlbum(map, new IDataCallBack<AlbumData>() {
            @Override
            public void onSuccess(AlbumData album) {
                if (album != null) {
                    listAdapter.addData(album);
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so albums liked or watched elsewhere appear when the user
        // returns.
        requestList();
    }

    private void requestList() {
        if (type == 1) {
            albums = new DataDao(BaseApplication.getApplication().getSqliteUtils()).queryFavs();
        } else {
            albums = new DataDao(BaseApplication.getApplication().getSqliteUtils()).queryRecents();
        }
        // A null or empty query result clears the adapter and shows the empty view instead of the
        // list.
        if (albums != null && albums.size() != 0) {
            // Clears the adapter first so each resume starts from the fresh query rather than
            // adding to the previous rows.
            listAdapter.removeAll();
            listAdapter.setLocalData(albums);
            mEmptyView.setVisibility(View.GONE);
            for (LocalAlbum localAlbum : albums) {
                getVideoInfo(localAlbum.getAlbumId());
            }
        } else {
            listAdapter.removeAll();
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
