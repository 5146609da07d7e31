/*
 * Turns a list of LiveInfo into live-stream rows that show the title, host name, online viewer
 * count and host avatar, plus an animated live indicator. Each holder is inflated once from
 * item_home_live_list. Each bind refreshes the texts, restarts the indicator animation and sets a
 * row click that opens MediaLiveContentActivity for that stream.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.MediaLiveContentActivity;
import com.torralor.cjh.model.LiveInfo;
import com.torralor.cjh.util.ImageLoader;

import java.util.ArrayList;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveListViewHolder> {
    private Context context;
    private ArrayList<LiveInfo> lives;

    /**
     * Reuses the article row's view ids for the title, author, count and avatar, plus liveIcon for
     * the indicator.
     */
    public class LiveListViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText,authorText,watchText;
        private ImageView authorAvatar,liveIcon;
        View root;

        public LiveListViewHolder(View v) {
            super(v);
            root = v;
            titleText = (TextView)v.findViewById(R.id.articleTitle);
            authorText = (TextView)v.findViewById(R.id.articleAuthor);
            watchText = (TextView)v.findViewById(R.id.watchCount);
            authorAvatar = (ImageView)v.findViewById(R.id.articleAuthorIcon);
            liveIcon = (ImageView)v.findViewById(R.id.liveIcon);
        }
    }

    public LiveListAdapter(Context context, ArrayList<LiveInfo> lives) {
        this.context = context;
        this.lives = lives;
    }

    @Override
    public LiveListAdapter.LiveListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LiveListAdapter.LiveListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        /********* 这里是直播列表item布局 ***********/
        View view = inflater.inflate(R.layout.item_home_live_list, parent, false);

        LiveListAdapter.LiveListViewHolder holder = new LiveListAdapter.LiveListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveListViewHolder holder, int position) {
        bindLive(holder, position);
    }

    public void bindLive(final LiveListViewHolder holder, final int position) {
        final LiveInfo live = lives.get(position);

        holder.titleText.setText(live.getLiveTitle());
        holder.authorText.setText(live.getNickName());
        // Concatenated with "" so setText does not read the count as a resource id.
        holder.watchText.setText(live.getOnlineUserNum()+"");
        ImageLoader.loadAvatar(holder.authorAvatar, context, live.getLogo());

        // The icon's drawable has to implement Animatable or the cast throws ClassCastException;
        // start is called on every bind, including rebinds of a row that is already animating.
        Drawable animDg = holder.liveIcon.getDrawable();
        ((Animatable)animDg).start();

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike HotLiveAdapter, this handler captures the item at bind time, so a tap
                // uses the LiveInfo bound to this row; a null or empty id becomes "".
                String mpId = !TextUtils.isEmpty(live.getMpId()) ? live.getMpId() : "";
                String userId = !TextUtils.isEmpty(live.getUserId()) ? live.getUserId() : "";
                MediaLiveContentActivity.start(context, mpId, userId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives.size();
    }

}
