/*
 * Shows a row per MediaProfile with the profile's nickname and avatar, and opens the media home
 * screen for that profile's tuId when the row is tapped. RecyclerView's create and bind callbacks
 * delegate to createHolder and bindHolder, which inflate the hot live row and fill the views the
 * holder looked up. The adapter reads the caller's list directly, so the row count follows that
 * list's current size.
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
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.model.MediaProfile;
import com.torralor.cjh.util.ImageLoader;

import java.util.ArrayList;

public class HomeHotLiveAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MediaProfile> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotLiveHolder) holder, position);
    }

    public HomeHotLiveAdapter(Context context, ArrayList<MediaProfile> items) {
        this.context = context;
        this.items = items;
    }

    public HotLiveHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_hot_live, parent, false);
        return new HotLiveHolder(view);
    }

    public void bindHolder(HotLiveHolder holder, int position) {

        // The profile is final so the click listener below can capture it; each bind replaces the
        // row's listener, so a recycled row opens the profile it currently shows.
        final MediaProfile profile = items.get(position);

        holder.nameText.setText(profile.getNickname());

        // The avatar comes from the profile's logo through the shared ImageLoader helper.
        ImageLoader.loadAvatar(holder.headImage, context, profile.getLogo());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHomeActivity.start(context, profile.getTuId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HotLiveHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView headImage;
        private TextView nameText;
        private TextView watchText;

        /**
         * Views are looked up once per inflated row, so binding makes no findViewById calls.
         */
        public HotLiveHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.homeHotLiveHead);
            nameText = (TextView) itemView.findViewById(R.id.homeHotLiveName);
            watchText = (TextView) itemView.findViewById(R.id.homeHotLiveWatch);
        }
    }
}
