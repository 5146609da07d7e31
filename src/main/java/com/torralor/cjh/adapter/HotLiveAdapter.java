/*
 * Shows popular live hosts as avatar-and-name items from a list of LiveAuthor, and opens the
 * host's live content screen on tap. The holder is inflated from item_home_hot_live. Each bind
 * sets the name, the avatar and the click handler for its position.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.MediaLiveContentActivity;
import com.torralor.cjh.model.LiveAuthor;
import com.torralor.cjh.util.ImageLoader;

import java.util.ArrayList;

public class HotLiveAdapter extends RecyclerView.Adapter<HotLiveAdapter.HotLiveViewHolder> {

    private Context context;
    private ArrayList<LiveAuthor> lives;

    public class HotLiveViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText,watchText;
        private ImageView avatarImage;
        View root;

        public HotLiveViewHolder(View v) {
            super(v);
            root = v;
            avatarImage = (ImageView)v.findViewById(R.id.homeHotLiveHead);
            nameText = (TextView)v.findViewById(R.id.homeHotLiveName);
            watchText = (TextView)v.findViewById(R.id.homeHotLiveWatch);
        }
    }

    /**
     * Keeps the caller's list by reference, and getItemCount reads its size on each call, so added
     * items appear only after a notify call.
     */
    public HotLiveAdapter(Context context, ArrayList<LiveAuthor> lives) {
        this.context = context;
        this.lives = lives;
    }

    @Override
    public HotLiveAdapter.HotLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public HotLiveAdapter.HotLiveViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        /********* 这里是热门主播item布局 ***********/
        View view = inflater.inflate(R.layout.item_home_hot_live, parent, false);

        HotLiveAdapter.HotLiveViewHolder holder = new HotLiveAdapter.HotLiveViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotLiveViewHolder holder, int position) {
        bindLive(holder, position);
    }

    public void bindLive(final HotLiveViewHolder holder, final int position) {
        holder.nameText.setText(lives.get(position).getNickName());
        ImageLoader.loadAvatar(holder.avatarImage, context, lives.get(position).getLogo());

        // The handler reads lives.get(position) when tapped, not at bind time, so it sees whatever
        // item sits at that index then; the list must still hold that index.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null as empty, so a missing mpId or userId is passed on
                // as "" rather than null.
                String mpId = !TextUtils.isEmpty(lives.get(position).getMpId()) ? lives.get(position).getMpId() : "";
                String userId = !TextUtils.isEmpty(lives.get(position).getUserId()) ? lives.get(position).getUserId() : "";
                MediaLiveContentActivity.start(context, mpId, userId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives.size();
    }
}
