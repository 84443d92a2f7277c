/* Stand-in for com.yanzhenjie:loading, which no registry serves: the spinner that recyclerview-swipe's load-more footer inflates. It draws nothing. */
package com.yanzhenjie.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColors(int r, int g, int b) {
    }
}
