/*
 * Binds ArticleMessage rows to a single title line holding the message text, and opens
 * ArticleDetailActivity on a tap. The list is held by reference and read on every bind.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.model.ArticleMessage;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {

    private Context context;
    private ArrayList<ArticleMessage> items;

    public NewsListAdapter(Context context, ArrayList<ArticleMessage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final ArticleMessage item = items.get(position);
        holder.title.setText(item.getMsg());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the media id in the first id slot, where the other adapters pass the
                // article's user id, followed by the article id and the time.
                ArticleDetailActivity.start(context, item.getMediaId(), item.getArticleId(), item.getTime());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row root, used as the tap target, and the single title view.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView title;

        public NewsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            title = (TextView) itemView.findViewById(R.id.newsTitle);
        }
    }
}
