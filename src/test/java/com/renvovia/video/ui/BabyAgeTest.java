/*
 * Tests the age step. It opens only on the main screen's first start, shows 1 at first and stays
 * within 1 to 20, and a changed, confirmed age is sent with the ANDROID_ID and the package name.
 * The screen closes and keeps the age and user mode only when the server accepts. A refusal toasts
 * the server's msg, and an unchanged confirm or a skip closes with no request.
 */
package com.renvovia.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.renvovia.video.AppTest;
import com.renvovia.video.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BabyAgeTest extends AppTest {

    static final String AGE = "/weixin/home/pay/updateuserage";

    BabyAgeActivity open() {
        return start(BabyAgeActivity.class, intent(BabyAgeActivity.class));
    }

    @Test
    public void onlyTheFirstStartOfTheMainScreenOpensTheAgeStep() {
        CateListActivity first = start(CateListActivity.class, intent(CateListActivity.class));
        // The first start's next started activity is the age step; the second start, in the same
        // app and test, starts nothing.
        assertEquals(BabyAgeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        CateListActivity second = start(CateListActivity.class, intent(CateListActivity.class));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aConfirmedAgeIsSentAndSavedWhenTheServerAccepts() {
        server.routes.put(AGE, q -> "{\"status\":0,\"msg\":\"ok\"}");
        BabyAgeActivity activity = open();
        activity.findViewById(R.id.age_add_btn).performClick();
        // Two taps from the starting age of 1 give 3, the value the request must carry.
        activity.findViewById(R.id.age_add_btn).performClick();
        activity.findViewById(R.id.age_confirm_btn).performClick();
        // The finish comes after the server's answer is back on the main thread, so the test waits
        // for it rather than checking at once.
        await(activity::isFinishing);

        Map<String, String> request = server.requests(AGE).get(0);
        assertEquals("3", request.get("age"));
        assertEquals(DEVICE_ID, request.get("android"));
        assertEquals(app.getPackageName(), request.get("package"));
        assertEquals(3, app.getUser_2().getAge());
        assertEquals(UserMode.ZTOS_USER, app.getUserMode());
    }

    @Test
    public void plusAndMinusKeepTheAgeWithinOneToTwenty() {
        BabyAgeActivity activity = open();
        TextView age = activity.findViewById(R.id.baby_age);
        activity.findViewById(R.id.age_reduce_btn).performClick();
        assertEquals("1", age.getText().toString());
        // 25 taps from 1 would reach 26, so a shown 20 proves the upper limit holds.
        for (int i = 0; i < 25; i++) {
            activity.findViewById(R.id.age_add_btn).performClick();
        }
        assertEquals("20", age.getText().toString());
        activity.findViewById(R.id.age_reduce_btn).performClick();
        assertEquals("19", age.getText().toString());
    }

    @Test
    public void aRefusalToastsTheServersMessageAndKeepsTheUser() {
        server.routes.put(AGE, q -> "{\"status\":1,\"msg\":\"年龄不对\"}");
        BabyAgeActivity activity = open();
        activity.findViewById(R.id.age_add_btn).performClick();
        activity.findViewById(R.id.age_confirm_btn).performClick();
        await(() -> "年龄不对".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertEquals(1, app.getUser_2().getAge());
        assertEquals(UserMode.VISITOR, app.getUserMode());
    }

    @Test
    public void anUnchangedAgeAndSkipCloseWithoutARequest() {
        BabyAgeActivity confirmed = open();
        confirmed.findViewById(R.id.age_confirm_btn).performClick();
        BabyAgeActivity skipped = open();
        skipped.findViewById(R.id.age_add_btn).performClick();
        skipped.findViewById(R.id.jump_step).performClick();

        assertTrue(confirmed.isFinishing());
        assertTrue(skipped.isFinishing());
        // Settling gives any request that did go out time to reach the server before the empty
        // check.
        settle();
        assertTrue(server.requests(AGE).isEmpty());
    }
}
