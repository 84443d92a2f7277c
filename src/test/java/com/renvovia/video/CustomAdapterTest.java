/*
 * Gives four rows, each holding itemName and a key item_ plus its index, and binds them one by one
 * through a single reused view. Rows 0 to 2 must show their item and row 3 an empty text, so
 * rebinding the recycled view has to clear the text left by row 2.
 */
package com.renvovia.video;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovia.video.test.CustomAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CustomAdapterTest extends AppTest {

    @Test
    public void eachRowShowsItsNameAndTheFirstThreeTheirItem() {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Map<String, Object> row = new HashMap<>();
            row.put("itemName", "name" + i);
            row.put("item_" + i, "item" + i);
            data.add(row);
        }
        ListView list = new ListView(app);
        CustomAdapter adapter = new CustomAdapter(app, data);
        list.setAdapter(adapter);
        View row = null;
        for (int i = 0; i < 4; i++) {
            row = adapter.getView(i, row, list);
            assertEquals("name" + i, ((TextView) row.findViewById(R.id.menu_text_id)).getText().toString());
            assertEquals(i < 3 ? "item" + i : "", ((TextView) row.findViewById(R.id.spinner_text_id)).getText().toString());
        }
    }
}
