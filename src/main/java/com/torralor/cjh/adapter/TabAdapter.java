/*
 * Shows a row of text tabs from a list of titles and keeps one of them marked selected, starting
 * at position 0. A tap on a different tab rebinds the old one, marks the tapped one in place and
 * tells the TabListener the new position. Tapping the tab that is already selected does nothing.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.util.AppUtil;

import java.util.ArrayList;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    private Context context;
    /**
     * The empty list is only a placeholder; the constructor replaces it with the caller's list.
     */
    private ArrayList<String> tabs = new ArrayList<>();
    private int selectedPosition = 0;

    private TabListener listener;

    public interface TabListener {
        void onTabSelected(int position);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        View root;

        public TabViewHolder(View v) {
            super(v);
            root = v;

            titleText = (TextView) v.findViewById(R.id.contentView);
        }
    }

    public TabAdapter(Context context, ArrayList<String> tabs, TabListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TabViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_home_tab, parent, false);

        TabViewHolder holder = new TabViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TabViewHolder holder, final int position) {
        bindTab(holder, position);
    }

    public void bindTab(final TabViewHolder holder, final int position) {
        // the last tab also gets padding on its right edge
        if (position == tabs.size() - 1) {
            holder.root.setPadding(AppUtil.dpToPxInt(20), 0, AppUtil.dpToPxInt(20), 0);
        } else {
            holder.root.setPadding(AppUtil.dpToPxInt(20), 0, 0, 0);
        }

        holder.titleText.setText(tabs.get(position));
        // Set both ways because a recycled holder may still be marked selected from an earlier
        // tab.
        if (position == selectedPosition) {
            holder.titleText.setSelected(true);
        } else {
            holder.titleText.setSelected(false);
        }

        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition != position) {
                    // The old position is notified before selectedPosition changes, but its rebind
                    // runs in a later layout pass. By then selectedPosition holds the new tab, so
                    // the old tab rebinds unselected, while the new tab is marked directly instead
                    // of being notified.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    holder.titleText.setSelected(true);
                    // The listener comes from the constructor and is called only after the
                    // selection state has been updated.
                    listener.onTabSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

}
