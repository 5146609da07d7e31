/*
 * Shows recommended ArticleItem entries with a rounded cover, author avatar, title, nickname and
 * count text, and opens the video detail screen for the tapped item. createHolder inflates the
 * recommend row and caches five views; bindHolder fills them and sets the tap listener inside one
 * try block, so an exception while binding is printed and the rest of that row's setup is skipped,
 * leaving the recycled views as they were.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.VideoDetailActivity;
import com.torralor.cjh.model.ArticleList;
import com.torralor.cjh.util.ImageLoader;

import java.util.ArrayList;

public class VideoRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ArticleList.ArticleItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecommendHolder) holder, position);
    }

    public VideoRecommendAdapter(Context context, ArrayList<ArticleList.ArticleItem> items) {
        this.context = context;
        this.items = items;
    }

    public RecommendHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_recommend_list, parent, false);
        return new RecommendHolder(view);
    }

    public void bindHolder(RecommendHolder holder, int position) {
        try {
            // The item is final so the click listener below can capture it; that listener passes
            // the item id, user id and creation time in that order.
            final ArticleList.ArticleItem article = items.get(position);

            // The cover is loaded without an empty check, unlike ProfileArticleAdapter. The corner
            // radius of 5 matches the home feed.
            ImageLoader.loadRounded(holder.imageView, context, article.getCover(), 5);
            ImageLoader.loadAvatar(holder.logoImage, context, article.getLogo());
            holder.titleText.setText(article.getTitle());
            holder.nameText.setText(article.getNickname());
            // The count view shows getReadCountPcShow's value as given, with no formatting here.
            holder.countText.setText(article.getReadCountPcShow());

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailActivity.start(context, article.getItemId(), article.getUserId(), article.getCreateTime());
                }
            });
        } catch (Exception e) {
            // Only prints the stack trace; the list and the adapter are left unchanged, so the
            // next bind of this position runs the same steps again.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the five views looked up once per inflated row.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView imageView;
        private ImageView logoImage;
        private TextView titleText;
        private TextView nameText;
        private TextView countText;

        public RecommendHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.videoRecommendImg);
            logoImage = (ImageView) itemView.findViewById(R.id.videoRecommendLogo);
            titleText = (TextView) itemView.findViewById(R.id.videoRecommendTitle);
            nameText = (TextView) itemView.findViewById(R.id.videoRecommendName);
            countText = (TextView) itemView.findViewById(R.id.videoRecommendCount);
        }
    }
}
