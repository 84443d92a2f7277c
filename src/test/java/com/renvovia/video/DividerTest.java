package com.renvovia.video;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovia.video.ui.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DividerTest extends AppTest {

    @Test
    public void aLineIsDrawnUnderEachRowButTheLast() {
        List<Rect> drawn = new ArrayList<>();
        ColorDrawable line = new ColorDrawable(0xffdddddd) {
            @Override
            public void draw(Canvas canvas) {
                // Bounds are copied because the drawable's own Rect is updated in place by the
                // next setBounds.
                drawn.add(new Rect(getBounds()));
            }

            @Override
            public int getIntrinsicHeight() {
                return 2;
            }
        };
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(app);
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 10));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        SimpleDividerItemDecoration divider = new SimpleDividerItemDecoration(app, line, 2);
        list.addItemDecoration(divider);
        // The list has no window, so measure and layout are called by hand before draw runs the
        // decorations.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
        list.draw(new Canvas());

        assertEquals(2, drawn.size());
        assertEquals(new Rect(0, 10, 100, 12), drawn.get(0));
        assertEquals(new Rect(0, 22, 100, 24), drawn.get(1));
    }
}
