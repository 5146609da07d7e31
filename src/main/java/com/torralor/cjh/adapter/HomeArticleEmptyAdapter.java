/*
 * Backs a RecyclerView with one row per MediaProfile in the caller's list, inflating the article
 * list row for each and leaving its views as inflated. RecyclerView's create and bind callbacks
 * forward to createHolder and bindHolder, and getItemCount reports the list's size, so an empty
 * list shows no rows.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.model.MediaProfile;

import java.util.ArrayList;

public class HomeArticleEmptyAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MediaProfile> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((EmptyHolder) holder, position);
    }

    /**
     * Stores the caller's list itself rather than a copy, so getItemCount and bindHolder read
     * whatever that list holds at the time they run.
     */
    public HomeArticleEmptyAdapter(Context context, ArrayList<MediaProfile> items) {
        this.context = context;
        this.items = items;
    }

    public EmptyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_article_list, parent, false);
        return new EmptyHolder(view);
    }

    // Fills nothing in; the row is shown as inflated
    public void bindHolder(EmptyHolder holder, int position) {

        final MediaProfile profile = items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        View rootView;


        public EmptyHolder(View itemView) {
            super(itemView);
            rootView = itemView;

        }
    }
}
