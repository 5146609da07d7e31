/*
 * Binds FeedItem rows to an inline video player plus the title, author, read count, formatted time
 * and avatar, and opens VideoDetailActivity on a tap. On every bind the player is set up with the
 * video URL and title, and Glide loads the cover into the player's thumbnail view. A paid tag
 * appears only when the charge value is 1.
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

import com.bumptech.glide.Glide;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.VideoDetailActivity;
import com.torralor.cjh.model.FeedItem;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.TimeUtil;
import com.torralor.app.view.MyJzvdStd;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    private Context context;
    private ArrayList<FeedItem> videos;

    public VideoListAdapter(Context context, ArrayList<FeedItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_video_list, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final FeedItem item = videos.get(position);

        // Calling setUp on every bind points a recycled player at this row's video URL instead of
        // the previous one.
        holder.player.setUp(item.getVideoUrl(), item.getTitle(), 0);
        // The cover goes into the player's own thumbnail view, so it shows before playback starts.
        Glide.with(holder.player.getContext()).load(item.getCover()).into(holder.player.thumbImageView);
        holder.title.setText(item.getTitle());
        holder.author.setText(item.getNickname());
        // Joining with "" turns the numeric count into text; passing an int to setText would be
        // read as a resource id.
        holder.watchCount.setText("" + item.getPcReadCount());
        holder.time.setText(TimeUtil.formatFeedTime(item.getCreateTime(), 0));
        ImageLoader.loadAvatar(holder.authorIcon, context, item.getMediaLogo());

        // Only a charge of 1 shows the tag; every other value hides it, and the tag is reset on
        // every bind.
        if (!TextUtils.isEmpty("" + item.getCharge()) && item.getCharge() == 1) {
            holder.freeTag.setVisibility(View.VISIBLE);
        } else {
            holder.freeTag.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the feed item id, then the media id, then the raw creation time rather
                // than the formatted one.
                VideoDetailActivity.start(context, item.getId(), item.getMediaId(), item.getCreateTime());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Looks up each child view by id once per inflated row, casting the player to MyJzvdStd.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView title;
        private TextView freeTag;
        private MyJzvdStd player;
        private ImageView authorIcon;
        private TextView author;
        private TextView watchCount;
        private TextView time;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            player = (MyJzvdStd) itemView.findViewById(R.id.homeVideoContent);
            title = (TextView) itemView.findViewById(R.id.homeVideoTitle);
            freeTag = (TextView) itemView.findViewById(R.id.videoIsFree);
            authorIcon = (ImageView) itemView.findViewById(R.id.videoAuthorIcon);
            author = (TextView) itemView.findViewById(R.id.videoAuthor);
            watchCount = (TextView) itemView.findViewById(R.id.watchCount);
            time = (TextView) itemView.findViewById(R.id.videoTime);
        }
    }
}
