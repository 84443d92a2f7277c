/*
 * Base for the app's activities. onCreate sets window features and full screen, then caches the
 * application's user mode for subclasses. checkUserModeAndShow lets a subclass block an action for
 * visitors and show a toast.
 */
package com.renvovia.video.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.renvovia.video.BaseApplication;
import com.renvovia.video.R;

public abstract class BaseActivity extends AppCompatActivity implements View.OnTouchListener {
    protected UserMode userMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so subclasses call
        // super.onCreate before setContentView. API 20 and up gets swipe-to-dismiss; older
        // versions get a window with no title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().requestFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        } else {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read once per creation, so a mode change made while the activity is alive is not seen
        // here until the activity is recreated.
        userMode = BaseApplication.getApplication().getUserMode();
    }

    /**
     * Returns true and shows a toast in visitor mode, so a caller can stop with if
     * (checkUserModeAndShow()) return;.
     */
    protected boolean checkUserModeAndShow() {
        if (userMode == UserMode.VISITOR) {
            Toast.makeText(this, R.string.is_visitor_mode, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's normal handling continues.
        return false;
    }
}
