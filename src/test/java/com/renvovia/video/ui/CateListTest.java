/*
 * Drives the category grid screen against a scripted album list endpoint. serveAlbums answers
 * paged requests from 25 made-up albums, and open starts the screen and waits for the first page.
 * Each test then checks the request parameters, the adapter contents, paging, pull-to-refresh,
 * retries and toasts, and where clicks lead. Request lists read from server keep every call made
 * during the test, so size checks count calls from all earlier screens too.
 */
package com.renvovia.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;

import com.renvovia.video.AppTest;
import com.renvovia.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CateListTest extends AppTest {

    /**
     * Key used both to register the answer in server.routes and to read back each call's query
     * parameters from server.requests, indexed from the first call.
     */
    static final String LIST = "/openapi/albums/list";

    /** 25 albums a1..a25, a5 pinned, in pages of count from page 1 (0 is the first). */
    void serveAlbums(String prefix) {
        server.routes.put(LIST, q -> {
            int count = Integer.parseInt(q.get("count"));
            // Page 0 and page 1 both give the first slice, so the screen's opening request for
            // page 0 gets albums 1 to 20 when count is 20.
            int page = Math.max(1, Integer.parseInt(q.get("page")));
            List<String> rows = new ArrayList<>();
            // Album numbers start at 1. Page 1 covers 1..20, and page 2 covers 21..min(25, 40) =
            // 25.
            for (int i = (page - 1) * count + 1; i <= Math.min(25, page * count); i++) {
                rows.add(album(100 + i, prefix + i, i == 5 ? 1 : 0));
            }
            // nextPage is page + 1 while albums remain, else 0. Page 1 gives 20 < 25, so 2. Page 2
            // gives 40 < 25, false, so 0, which the screen must treat as the end.
            return "{\"dataList\":[" + String.join(",", rows) + "],\"page\":{\"nextPage\":" + (page * count < 25 ? page + 1 : 0) + "}}";
        });
    }

    /**
     * Returns only once the first answer has reached the adapter, so callers can read items
     * straight away.
     */
    CateListActivity open() {
        CateListActivity activity = start(CateListActivity.class, intent(CateListActivity.class));
        await(() -> activity.listAdapter.getCount() > 0);
        return activity;
    }

    String title(CateListActivity activity, int index) {
        return activity.listAdapter.items.get(index).getAlbum_title();
    }

    @Test
    public void theGridShowsTheFirstPagePinnedFirstAndLoadsTheNextAtItsEnd() {
        serveAlbums("a");
        CateListActivity activity = open();
        // The screen's first call asks category 8 for 20 items, starting from page 0.
        Map<String, String> request = server.requests(LIST).get(0);
        assertEquals("8", request.get("categoryid"));
        assertEquals("3", request.get("calc_dimension"));
        assertEquals("20", request.get("count"));
        assertEquals("0", request.get("page"));
        assertEquals(20, activity.listAdapter.getCount());
        // a5 is pinned, so it comes ahead of a1 although the server sent it fifth.
        assertEquals("a5", title(activity, 0));
        assertEquals("a1", title(activity, 1));

        // Scrolling past the 20 loaded items triggers the next load. That request uses nextPage 2
        // from the first answer, not page 1.
        activity.mRecyclerView.smoothScrollToPosition(21);
        await(() -> activity.listAdapter.getCount() == 25);
        assertEquals("2", server.requests(LIST).get(1).get("page"));
        assertEquals("a21", title(activity, 20));
        // The second answer carried nextPage 0, so reaching the end again must send no third
        // request.
        activity.mRecyclerView.smoothScrollToPosition(26);
        settle();
        assertEquals(2, server.requests(LIST).size());
    }

    @Test
    public void pullToRefreshReplacesTheListFromTheFirstPage() throws Exception {
        serveAlbums("a");
        CateListActivity activity = open();
        serveAlbums("b");
        // Clears any indicator left by the first load and moves the page counter off the start, so
        // the refresh is seen to reset it to page 0.
        activity.mRefreshLayout.setRefreshing(false);
        activity.mNextPageIndex = 2;
        // The refresh listener sits in a private field of SwipeRefreshLayout. Reading it by name
        // lets the test call onRefresh without simulating a swipe.
        SwipeRefreshLayout.OnRefreshListener listener = field(activity.mRefreshLayout, SwipeRefreshLayout.class, "mListener");
        listener.onRefresh();
        await(() -> title(activity, 0).equals("b5"));
        assertEquals("0", server.requests(LIST).get(1).get("page"));
        // Still 20, not 40: a refresh replaces the items instead of appending to them.
        assertEquals(20, activity.listAdapter.getCount());

        // An answer with no dataList must empty the list and still end the refreshing state.
        server.routes.put(LIST, q -> "{\"page\":{\"nextPage\":0}}");
        activity.mRefreshLayout.setRefreshing(true);
        listener.onRefresh();
        await(() -> !activity.mRefreshLayout.isRefreshing());
        assertEquals(0, activity.listAdapter.getCount());
    }

    @Test
    public void noAnswerIsRetriedThreeTimesThenToastedAndARefusalAtOnce() {
        // No route for LIST is registered in this test, so every call goes unanswered.
        start(CateListActivity.class, intent(CateListActivity.class));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no answer_0", ShadowToast.getTextOfLatestToast());
        // Four calls are the first try plus three retries, made before the toast, whose text ends
        // in _0.
        assertEquals(4, server.requests(LIST).size());

        // An error answer is toasted at once as desc_no and is not retried. The total therefore
        // rises by one, to five.
        server.routes.put(LIST, q -> "{\"error_no\":7,\"error_desc\":\"busy\"}");
        start(CateListActivity.class, intent(CateListActivity.class));
        await(() -> "busy_7".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(5, server.requests(LIST).size());
    }

    @Test
    public void theHeaderAnAlbumAndGoTopLeadWhereTheySay() {
        serveAlbums("a");
        CateListActivity activity = open();
        // Drops an intent queued while the screen opened, if there is one, so the next read
        // returns only what the click starts.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.recent_cl).performClick();
        Intent recent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavListActivity.class.getName(), recent.getComponent().getClassName());
        // Type 2 is the recently watched list, as FavListTest shows.
        assertEquals(2, recent.getIntExtra("type", 0));

        // Adapter position 2 holds item index 1, which is a1 with id 101. The grid therefore has
        // one position ahead of the albums.
        CateAdapter.Holder holder = (CateAdapter.Holder) activity.mRecyclerView.findViewHolderForAdapterPosition(2);
        holder.mImageView.performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(101L, album.getLongExtra("album_id", 0));

        // Scrolls down first, so that seeing position 0 afterwards proves the go-top button moved
        // the grid.
        activity.mRecyclerView.scrollToPosition(19);
        idle();
        activity.mGoTop.performClick();
        idle();
        assertEquals(0, ((GridLayoutManager) activity.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
