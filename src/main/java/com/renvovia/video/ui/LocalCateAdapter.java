/*
 * Rows come only from the local list. The albums map, keyed by album id, overrides a row's title
 * and cover once addData supplies a match, and each change redraws the whole list. An AlbumData
 * whose id matches no local row is stored but never shown.
 */
package com.renvovia.video.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renvovia.video.R;
import com.renvovia.video.bean.LocalAlbum;
import com.renvovia.video.opensdk.entity.AlbumData;
import com.renvovia.video.utils.GlideHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The albums stored on the device, one row each with cover and title. The stored name and cover
 * show until the album fetched from the server is added; a tap hands that AlbumData on.
 */
public class LocalCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LocalAlbum> localAlbums = new ArrayList<>();
    private Map<Long, AlbumData> albums = new HashMap<>();
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void removeAll() {
        localAlbums.clear();
        albums.clear();
        notifyDataSetChanged();
    }

    public void setLocalData(ArrayList<LocalAlbum> localAlbums) {
        // The list is held, not copied, so a later removeAll clears the caller's list too.
        this.localAlbums = localAlbums;
        notifyDataSetChanged();
    }

    public void addData(AlbumData data) {
        // A second album with the same id replaces the first.
        albums.put(data.getAlbumid(), data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_cate_column_double, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LocalAlbum local = localAlbums.get(position);
        // data is captured per bind, so the click listener below keeps whatever was known then.
        // The redraw from addData rebinds the row and replaces it.
        final AlbumData data = albums.get(local.getAlbumId());
        Holder itemHolder = (Holder) holder;
        itemHolder.mTextView.setText(data != null ? data.getAlbum_title() : local.getAlbumName());
        GlideHelper.CreatedGlide()
                .load(data != null ? data.getCover_url_large() : local.getAlbumIcon())
                .into(itemHolder.mImageView);
        // Only the cover image takes taps. A tap before the server's album arrives passes null as
        // the entity, together with the bound position.
        itemHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the tap.
                if (mListener != null) {
                    mListener.onItemClick(position, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return localAlbums.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView mTextView;
        RoundedImageView mImageView;

        public Holder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.item_grid_cate_img);
            mTextView = itemView.findViewById(R.id.item_grid_cate_name);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position, AlbumData entity);
    }
}
