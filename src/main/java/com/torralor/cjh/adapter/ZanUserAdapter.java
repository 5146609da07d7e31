/*
 * Shows one avatar image per CommentInfo.UserEntry in the caller's list. bindHolder loads the
 * avatar for every position and then sets visibility by position, so the first entry's image is
 * hidden while getItemCount still counts that entry.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.model.CommentInfo;
import com.torralor.cjh.util.ImageLoader;

import java.util.ArrayList;

public class ZanUserAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<CommentInfo.UserEntry> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ZanHolder) holder, position);
    }

    public ZanUserAdapter(Context context, ArrayList<CommentInfo.UserEntry> items) {
        this.context = context;
        this.items = items;
    }

    public ZanHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zan_user_img, parent, false);
        return new ZanHolder(view);
    }

    public void bindHolder(ZanHolder holder, int position) {
        // The avatar is requested before the visibility check, so position 0 still loads an image
        // that is not shown.
        ImageLoader.loadAvatar(holder.zanImage, context, items.get(position).getAvatar());
        // The first entry is not shown
        if (position == 0) {
            holder.zanImage.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE again matters because a recycled holder may come from position 0
            // with its image hidden.
            holder.zanImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ZanHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView zanImage;

        public ZanHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            zanImage = (ImageView) itemView.findViewById(R.id.zanImg);
        }
    }
}
