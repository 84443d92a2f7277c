/*
 * Shows a list of AlbumData in a RecyclerView as cards with a title and cover image, optionally
 * preceded by one header view. With a header, adapter position 0 is the header and every item
 * shifts down by one, so getItemCount adds one and getRealPosition subtracts one. In a
 * GridLayoutManager the header spans the full row while each item takes one span. Taps on a cover
 * are passed to the listener with the item index and its data.
 */
package com.renvovia.video.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovia.video.BaseApplication;
import com.renvovia.video.R;
import com.renvovia.video.bean.User;
import com.renvovia.video.opensdk.entity.AlbumData;
import com.renvovia.video.utils.GlideHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Backing list in display order; it never contains the header.
     */
    List<AlbumData> items = new ArrayList<>();
    private OnItemClickListener mListener;
    private View mHeaderView;
    private User user;

    public CateAdapter() {
        user = BaseApplication.getApplication().getUser_2();
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the RecyclerView a row appeared at position 0, which shifts every item down by
        // one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void addDatas(Object obj) {
        // The argument must be an ArrayList whose elements are AlbumData; the items are appended
        // and the whole list is redrawn.
        items.addAll((ArrayList<AlbumData>) obj);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public void removeAll() {
        // Sends no change notification; the list refreshes on the next addData or addDatas call.
        items.clear();
    }

    public void addData(Object obj) {
        items.add((AlbumData) obj);
        notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a normal item; with one, only position 0 is the
        // header.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header reuses the single view passed to setHeaderView instead of inflating a new
        // one.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new Holder(mHeaderView);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_cate_column_double, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (holder instanceof Holder) {
            // With a header, layout position 3 gives items index 2; without a header the index
            // equals the position.
            final int pos = getRealPosition(holder);
            final AlbumData data = items.get(pos);
            Holder itemHolder = (Holder) holder;
            itemHolder.mTextView.setText(data.getAlbum_title());
            GlideHelper.CreatedGlide()
                    .load(data.getCover_url_large())
                    .into(itemHolder.mImageView);
            // The listener gets the index computed at bind time together with its data; with a
            // null listener, taps do nothing.
            itemHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(pos, data);
                    }
                }
            });
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        int itemCount = items != null ? items.size() : 0;
        // For example, 5 items plus a header give 6 rows.
        return mHeaderView == null ? itemCount : itemCount + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView mTextView;
        RoundedImageView mImageView;
        ImageView mImageViewVip;

        public Holder(View itemView) {
            super(itemView);
            // The header holder leaves all view fields null, and onBindViewHolder returns before
            // touching them for the header type.
            if (itemView == mHeaderView) return;
            mImageView = itemView.findViewById(R.id.item_grid_cate_img);
            mTextView = itemView.findViewById(R.id.item_grid_cate_name);
            mImageViewVip = itemView.findViewById(R.id.qr_vip_code);
        }
    }

    public boolean isHeader(int position) {
        return position == 0 && mHeaderView != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2 the header takes both columns and each item one, so
                    // items pair up two per row.
                    return isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Receives the index into items, not the adapter position.
     */
    interface OnItemClickListener {
        public void onItemClick(int position, AlbumData entity);
    }
}
