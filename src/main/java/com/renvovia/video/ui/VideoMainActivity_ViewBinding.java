/*
 * Binds VideoMainActivity's four view fields by id, from the window's decor view when no source
 * view is given, and clears them again on unbind.
 */
package com.renvovia.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovia.video.R;
import com.jxlib.videoplayerlib.player.VideoPlayer;

public class VideoMainActivity_ViewBinding implements Unbinder {
  private VideoMainActivity target;

  @UiThread
  public VideoMainActivity_ViewBinding(VideoMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoMainActivity_ViewBinding(VideoMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all four views.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayer.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.videoDesc = Utils.findRequiredViewAsType(source, R.id.video_desc, "field 'videoDesc'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.video_list_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMainActivity target = this.target;
    // A second unbind throws because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.videoName = null;
    target.videoDesc = null;
    target.recyclerView = null;
  }
}
