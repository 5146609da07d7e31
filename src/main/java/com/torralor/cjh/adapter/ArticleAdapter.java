/*
 * Feeds a RecyclerView with news rows built from a list of MediaArticle, which it holds by
 * reference, so changes to that list appear only after the caller notifies the adapter.
 * onCreateViewHolder inflates item_home_article_list and the holder caches the row's views.
 * onBindViewHolder fills those views from the article at that position. It also sets a row click
 * that opens either the video screen or the article detail screen, depending on the article type.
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
import com.torralor.cjh.model.MediaArticle;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.TimeUtil;

import java.util.ArrayList;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
    private Context context;
    private ArrayList<MediaArticle> articles;

    /**
     * Caches the row's views once per inflation so that binds avoid repeated findViewById lookups;
     * root is the whole row and receives the click listener.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView freeTag,titleText,authorText,watchCountText,timeText;
        private ImageView coverImage,authorAvatar;
        View root;

        public ArticleViewHolder(View v) {
            super(v);
            root = v;
            freeTag = (TextView)v.findViewById(R.id.articleIsFree);
            titleText = (TextView)v.findViewById(R.id.articleTitle);
            authorText = (TextView)v.findViewById(R.id.articleAuthor);
            watchCountText = (TextView)v.findViewById(R.id.watchCount);
            timeText = (TextView)v.findViewById(R.id.articleTime);
            coverImage = (ImageView)v.findViewById(R.id.articleImage);
            authorAvatar = (ImageView)v.findViewById(R.id.articleAuthorIcon);
        }
    }

    public ArticleAdapter(Context context, ArrayList<MediaArticle> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public ArticleAdapter.ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ArticleAdapter.ArticleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        /********* 这里是资讯列表item布局 ***********/
        View view = inflater.inflate(R.layout.item_home_article_list, parent, false);

        ArticleAdapter.ArticleViewHolder holder = new ArticleAdapter.ArticleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        bindArticle(holder, position);
    }

    /**
     * Each bind resets the cover, the free tag and the click listener, since a recycled holder
     * keeps whatever a previous article set on it.
     */
    public void bindArticle(final ArticleViewHolder holder, final int position) {
        final MediaArticle article = articles.get(position);
        // An empty or null cover hides the image so the row collapses instead of showing a stale
        // picture; otherwise the cover is loaded rounded with a radius argument of 5.
        if (TextUtils.isEmpty(article.getCover())) {
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(holder.coverImage, context, article.getCover(), 5);
        }

        // Only a charge of exactly 1 shows the tag; any other value hides it.
        if (!TextUtils.isEmpty(article.getCharge() + "") && article.getCharge() == 1) {
            holder.freeTag.setVisibility(View.VISIBLE);
        } else {
            holder.freeTag.setVisibility(View.GONE);
        }

        holder.titleText.setText(article.getTitle());
        holder.authorText.setText(article.getNickname());
        // The count is turned into a String first because TextView.setText(int) would treat the
        // number as a string resource id.
        holder.watchCountText.setText(article.getPcReadCount()+"");
        holder.timeText.setText(TimeUtil.formatFeedTime(article.getCreateTime(), 0));
        ImageLoader.loadAvatar(holder.authorAvatar, context, article.getMediaLogo());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //资讯详情
                if (!TextUtils.isEmpty(article.getType()) && article.getType().equals("1")) {
                    // Type "1" opens the video screen, and a null, empty or any other type opens
                    // the article screen; the two start methods take the article id and media id
                    // in opposite order.
                    VideoDetailActivity.start(context, article.getArticleId() + "", article.getMediaId(), article.getCreateTime());
                } else {
                    ArticleDetailActivity.start(context, article.getMediaId(), article.getArticleId() + "", article.getCreateTime());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
}
