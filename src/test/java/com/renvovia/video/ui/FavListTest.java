/*
 * Exercises the favourites and recently watched screen, which picks its list from the type intent
 * extra (1 for favourites, 2 for recent), and the DataDao rules for stored favourites. Each test
 * writes rows through DataDao into the app's database and opens the screen. It then checks the
 * empty view, the item count and, once the album route answers, the title a row shows.
 */
package com.renvovia.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvovia.video.AppTest;
import com.renvovia.video.R;
import com.renvovia.video.sqlit.DataDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavListTest extends AppTest {

    static final String ALBUM = "/openapi/albums/get";
    DataDao dao;

    @Before
    public void serveAlbums() {
        dao = new DataDao(app.getSqliteUtils());
        // Answers any album id with a title built from it. A row showing "Album 7" therefore
        // proves the screen replaced the stored name with the server's.
        server.routes.put(ALBUM, q -> album(Long.parseLong(q.get("albumid")), "Album " + q.get("albumid"), 0));
    }

    FavListActivity open(int type) {
        return start(FavListActivity.class, intent(FavListActivity.class).putExtra("type", type));
    }

    /** Binds row position as the list would and gives its view. */
    static View row(FavListActivity activity, int position) {
        // Binding a fresh holder reads any position, whether or not the RecyclerView has laid it
        // out yet.
        RecyclerView.ViewHolder holder = activity.listAdapter.createViewHolder(activity.mRecyclerView, 0);
        activity.listAdapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String title(FavListActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.item_grid_cate_name)).getText().toString();
    }

    @Test
    public void recentlyWatchedShowsTheStoredAlbumsWithTheServersDataAndOpensThem() {
        // The last argument is the stored episode index, which VideoMainTest resumes at. It plays
        // no part here.
        dao.insertRecent(7, "Stored", "http://img.example/7.png", 1);
        FavListActivity activity = open(2);
        assertEquals("最近收看", activity.mTextView.getText().toString());
        assertEquals(View.GONE, activity.mEmptyView.getVisibility());
        // The count is right at once, taken from the database alone, before the server answers.
        assertEquals(1, activity.listAdapter.getItemCount());

        // The stored name "Stored" gives way to the server's title once the album request returns.
        await(() -> title(activity, 0).equals("Album 7"));
        row(activity, 0).findViewById(R.id.item_grid_cate_img).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(7L, album.getLongExtra("album_id", 0));
    }

    @Test
    public void withoutAlbumsTheEmptyViewShows() {
        assertEquals(View.VISIBLE, open(2).mEmptyView.getVisibility());
        assertEquals(View.VISIBLE, open(1).mEmptyView.getVisibility());
    }

    @Test
    public void favouritesShowInTheirOwnList() {
        dao.insertFav(8, "Fav", "http://img.example/8.png");
        dao.insertRecent(7, "Stored", "http://img.example/7.png", 1);
        // Built through a controller so the same activity can be paused and resumed later.
        ActivityController<FavListActivity> controller = Robolectric.buildActivity(FavListActivity.class,
                intent(FavListActivity.class).putExtra("type", 1)).setup();
        FavListActivity activity = controller.get();
        assertEquals("我喜欢的", activity.mTextView.getText().toString());
        // Only the favourite shows. The recent album 7 stored above stays out of this list.
        assertEquals(1, activity.listAdapter.getItemCount());
        await(() -> title(activity, 0).equals("Album 8"));

        dao.delFav(8);
        // Resuming reloads from the database, so the deleted favourite disappears and the empty
        // view returns.
        controller.pause().resume();
        assertEquals(0, activity.listAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.mEmptyView.getVisibility());
    }

    @Test
    public void aFavouriteIsStoredOncePerAlbumAndNeverWithoutNameOrCover() {
        dao.insertFav(8, "Old", "u1");
        // A second insert for the same album replaces the first rather than adding a row, and
        // keeps the newest name.
        dao.insertFav(8, "New", "u2");
        assertEquals(1, dao.queryFavs().size());
        assertEquals("New", dao.queryFavs().get(0).getAlbumName());
        // An empty name or an empty cover is refused with -1 and stores nothing, as the lookup of
        // 9 below confirms.
        assertEquals(-1, dao.insertFav(9, "", "u"));
        assertEquals(-1, dao.insertFav(9, "Name", ""));
        // queryFavById gives the album id when the album is stored and -1 otherwise. delFav gives
        // the number of rows removed.
        assertEquals(8, dao.queryFavById(8));
        assertEquals(-1, dao.queryFavById(9));
        assertEquals(1, dao.delFav(8));
        assertEquals(-1, dao.queryFavById(8));
        assertTrue(dao.queryFavs().isEmpty());
    }
}
