/*
 * Adapter that lists videos as numbered buttons, flags items whose seetype is 2, and highlights
 * the row at curPlayIndex with its own text color and an animated playing icon loaded through
 * GlideHelper. The data methods change items and refresh the whole list. Taps on a number go to
 * the OnItemClickListener with the position and the item.
 */
package com.renvovia.video.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovia.video.R;
import com.renvovia.video.opensdk.entity.VideoData;
import com.renvovia.video.utils.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<VideoData> items = new ArrayList<>();
    private OnItemClickListener mListener;
    int curPlayIndex = 0;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    public void addDatas(Object datas) {
        // The argument is cast to a raw ArrayList, so callers must pass a list of VideoData.
        // Elements are unchecked here, so a wrong element type only fails when onBindViewHolder
        // reads it as VideoData.
        items.addAll((ArrayList) datas);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public void removeAll() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void addData(Object data) {
        this.items.add((VideoData) data);
        this.notifyDataSetChanged();
    }

    public VideoData getItem(int position) {
        return this.items.get(position);
    }

    public void setCurPlayIndex(int pos) {
        // Every row is refreshed, so both the old and the new current rows redraw.
        this.curPlayIndex = pos;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_column_simple, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            VideoData videoData = items.get(position);
            ((Holder) holder).mTextView.setText((position + 1) + "");
            ((Holder) holder).mImageViewFlag.setVisibility(View.GONE);
            ((Holder) holder).mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position and item captured at this bind. With no
                    // listener set, taps do nothing.
                    if (mListener != null)
                        mListener.onItemClick(position, videoData);
                }
            });
            // Both branches set visibility because holders are recycled and may still show a
            // previous row's state.
            if(videoData.getSeetype() == 2)
            {
                ((Holder)holder).mImageViewFlag.setVisibility(View.VISIBLE);
            }else{
                ((Holder)holder).mImageViewFlag.setVisibility(View.GONE);
            }
            // The same reset applies here: the current row gets the highlight color and playing
            // icon, and every other row reverts to the default color with the icon hidden.
            if (curPlayIndex == position) {
                ((Holder) holder).mTextView.setTextColor(0xffFEDC42);
                ((Holder) holder).mImageViewPlaying.setVisibility(View.VISIBLE);
                GlideHelper.CreatedGlide().load(R.drawable.ic_playing).into(((Holder) holder).mImageViewPlaying);
            } else {
                ((Holder) holder).mTextView.setTextColor(0x8c000000);
                ((Holder) holder).mImageViewPlaying.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the views looked up once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    class Holder extends RecyclerView.ViewHolder {
        View mContainer;
        TextView mTextView;
        ImageView mImageViewFlag;
        ImageView mImageViewPlaying;

        public Holder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.container);
            mTextView = itemView.findViewById(R.id.item_grid_cate_name);
            mImageViewFlag = itemView.findViewById(R.id.qr_vip_code);
            mImageViewPlaying = itemView.findViewById(R.id.playing_state_iv);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int pos, VideoData data);
    }
}
