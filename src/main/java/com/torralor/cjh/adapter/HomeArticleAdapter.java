/*
 * Binds a shared list of BlogArticle rows into RecyclerView items showing the cover, title,
 * author, view count, creation time and avatar. A tap goes to one of two detail screens, chosen by
 * the article's type string. The list is held by reference and getItemCount reads its live size,
 * so callers that change it must notify the adapter themselves. Holders are inflated once and
 * rebound many times, so the cover's visibility is set on both branches to undo whatever an
 * earlier row left.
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
import com.torralor.cjh.model.BlogArticle;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.app.view.ToastUtils;

import java.util.ArrayList;

public class HomeArticleAdapter extends RecyclerView.Adapter<HomeArticleAdapter.ArticleViewHolder> {

    private Context context;
    private ArrayList<BlogArticle> items;

    public HomeArticleAdapter(Context context, ArrayList<BlogArticle> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_article_list, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        final BlogArticle article = items.get(position);

        // An empty or null cover hides the image entirely; the VISIBLE branch is needed because a
        // recycled holder may still carry GONE from a previous row.
        if (TextUtils.isEmpty(article.getCover())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // The cover URL is trimmed before loading, so stray whitespace from the data doesn't
            // break the request.
            ImageLoader.loadRounded(holder.image, context, article.getCover().trim(), 5);
        }

        holder.title.setText(article.getTitle());
        holder.author.setText(article.getUsername());
        // A missing or empty view count shows "0" rather than leaving the previous row's count or
        // blank text.
        if (!TextUtils.isEmpty(article.getViewCount())) {
            holder.watchCount.setText(article.getViewCount());
        } else {
            holder.watchCount.setText("0");
        }
        // The free tag is hidden for every article in this list, whatever the data says.
        holder.freeTag.setVisibility(View.GONE);
        holder.time.setText(article.getCreateTime());
        // A null logo loads the placeholder avatar; any other logo is trimmed first.
        ImageLoader.loadAvatar(holder.authorIcon, context, article.getLogo() == null ? null : article.getLogo().trim());

        //跳转
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens the video detail and "0" the article detail; null, empty or any
                // other value only shows a toast. The two start methods take the article id and
                // user id in opposite order.
                if (!TextUtils.isEmpty(article.getType()) && article.getType().equals("1")) {
                    VideoDetailActivity.start(context, article.getArticleId(), article.getUserId(), article.getCreateTime());
                } else if (!TextUtils.isEmpty(article.getType()) && article.getType().equals("0")) {
                    ArticleDetailActivity.start(context, article.getUserId(), article.getArticleId(), article.getCreateTime());
                } else {
                    ToastUtils.showToast("未知类型文章");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view by id once per inflated row, so rebinding never repeats
     * findViewById.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView freeTag;
        private TextView title;
        private TextView author;
        private TextView watchCount;
        private TextView time;
        private ImageView image;
        private ImageView authorIcon;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            freeTag = (TextView) itemView.findViewById(R.id.articleIsFree);
            title = (TextView) itemView.findViewById(R.id.articleTitle);
            author = (TextView) itemView.findViewById(R.id.articleAuthor);
            watchCount = (TextView) itemView.findViewById(R.id.watchCount);
            time = (TextView) itemView.findViewById(R.id.articleTime);
            image = (ImageView) itemView.findViewById(R.id.articleImage);
            authorIcon = (ImageView) itemView.findViewById(R.id.articleAuthorIcon);
        }
    }
}
