/*
 * Shows one text label per ArticleInfo keyword, using each Keyword's text and nothing else.
 * RecyclerView's callbacks forward to createHolder, which inflates the video label row and caches
 * its single TextView, and to bindHolder, which sets that text. The row count is the size of the
 * caller's list, and no click handling is attached.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.model.ArticleInfo;

import java.util.ArrayList;

public class VideoLabelAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ArticleInfo.Keyword> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LabelHolder) holder, position);
    }

    public VideoLabelAdapter(Context context, ArrayList<ArticleInfo.Keyword> items) {
        this.context = context;
        this.items = items;
    }

    public LabelHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_label_list, parent, false);
        return new LabelHolder(view);
    }

    public void bindHolder(LabelHolder holder, int position) {

        // Reads the keyword at this adapter position from the list the adapter was built with; a
        // position outside that list would make ArrayList.get throw.
        final ArticleInfo.Keyword keyword = items.get(position);

        holder.labelText.setText(keyword.getKeywordText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LabelHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView labelText;

        public LabelHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            labelText = (TextView) itemView.findViewById(R.id.videoLabel);
        }
    }
}
