/*
 * Binds each MediaProfile in the caller's list to an article row, hiding the cover when none is
 * given and showing the free/charge badge only for charged entries. createHolder inflates the home
 * article row and caches its views in ArticleHolder; bindHolder then sets all seven views on every
 * bind, because a recycled holder keeps whatever the previous row left in them. The tap listener
 * chooses between the video and article detail screens from the entry's type, passing the article
 * id, owner tuId and creation time, though in a different argument order for each screen.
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
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.VideoDetailActivity;
import com.torralor.cjh.model.MediaProfile;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.TimeUtil;

import java.util.ArrayList;

/**
 * Article rows of MediaProfile entries. Each row shows a cover, title, author, avatar and time,
 * and a tap opens the video or article detail screen.
 */
public class ProfileArticleAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MediaProfile> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ArticleHolder) holder, position);
    }

    public ProfileArticleAdapter(Context context, ArrayList<MediaProfile> items) {
        this.context = context;
        this.items = items;
    }

    public ArticleHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_article_list, parent, false);
        return new ArticleHolder(view);
    }

    public void bindHolder(ArticleHolder holder, int position) {

        final MediaProfile article = items.get(position);
        // A null or empty cover collapses the image with GONE; otherwise the image is made visible
        // again, since a recycled row may have hidden it, and loaded with a corner radius of 5.
        if (TextUtils.isEmpty(article.getCover())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(holder.imageView, context, article.getCover(), 5);
        }

        holder.isFreeText.setVisibility(View.VISIBLE);
        holder.titleText.setText(article.getArticleTitle());

        // Only a charge of exactly "1" shows the badge; null, empty or any other value such as "0"
        // hides it. This check decides the final visibility, overriding the line above.
        if (!TextUtils.isEmpty(article.getCharge()) && article.getCharge().equals("1")) {
            holder.isFreeText.setVisibility(View.VISIBLE);
        } else {
            holder.isFreeText.setVisibility(View.GONE);
        }

        holder.authorText.setText(article.getNickname());

        // The watch count is hidden on every bind in this list.
        holder.watchCountText.setVisibility(View.GONE);
        holder.timeText.setText(TimeUtil.formatFeedTime(article.getArticleCreateTime(), 0));

        ImageLoader.loadAvatar(holder.authorIcon, context, article.getLogo());

        // The entry is captured as final in the listener, so a tap opens the item currently bound
        // to this holder.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Article type "1" is a video
                if (!TextUtils.isEmpty(article.getArticleType()) && article.getArticleType().equals("1")) {
                    VideoDetailActivity.start(context, article.getArticleId(), article.getTuId(), article.getArticleCreateTime());
                } else {
                    ArticleDetailActivity.start(context, article.getTuId(), article.getArticleId(), article.getArticleCreateTime());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the seven views of the shared article row; rootView is the row itself and takes the
     * row-wide tap.
     */
    public class ArticleHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView isFreeText;
        private TextView titleText;
        private TextView authorText;
        private TextView watchCountText;
        private TextView timeText;
        private ImageView imageView;
        private ImageView authorIcon;

        public ArticleHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            isFreeText = (TextView) itemView.findViewById(R.id.articleIsFree);
            titleText = (TextView) itemView.findViewById(R.id.articleTitle);
            authorText = (TextView) itemView.findViewById(R.id.articleAuthor);
            watchCountText = (TextView) itemView.findViewById(R.id.watchCount);
            timeText = (TextView) itemView.findViewById(R.id.articleTime);
            imageView = (ImageView) itemView.findViewById(R.id.articleImage);
            authorIcon = (ImageView) itemView.findViewById(R.id.articleAuthorIcon);
        }
    }
}
