/*
 * Shows MediaProfile entries in the monthly subscription row, with avatar, name, description,
 * article count and the start and end times. bindHolder fills these from the profile, builds the
 * count and period lines as HTML so the values appear in a #B50005 font color, and attaches two
 * tap targets: the label opens a confirmation dialog and the row opens the media home screen for
 * the profile's tuId. The dialog is built fresh on each label tap, and each of its two buttons
 * only dismisses it.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.torralor.app.view.CenterDialog;

import java.util.ArrayList;

public class SubscribeExpiredAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MediaProfile> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ExpiredHolder) holder, position);
    }

    public SubscribeExpiredAdapter(Context context, ArrayList<MediaProfile> items) {
        this.context = context;
        this.items = items;
    }

    public ExpiredHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subscribe_paymonthly_list, parent, false);
        return new ExpiredHolder(view);
    }

    public void bindHolder(ExpiredHolder holder, int position) {

        final MediaProfile profile = items.get(position);

        ImageLoader.loadAvatar(holder.headImage, context, profile.getLogo());
        holder.nameText.setText(profile.getNickname());
        // A null or empty description shows a fixed placeholder text instead, so a recycled row
        // never keeps the previous profile's description.
        if (TextUtils.isEmpty(profile.getDescription())) {
            holder.introText.setText("暂无");
        } else {
            holder.introText.setText(profile.getDescription());
        }
        // The getters are concatenated straight into the HTML string, so a null article count,
        // start time or end time renders as the text "null".
        holder.countText.setText(Html.fromHtml("文章数：" + "<font color='#B50005'>" + profile.getArticleNum() + "</font>"));
        holder.timeText.setText(Html.fromHtml("订阅有效期：" + "<font color='#B50005'>" + profile.getStartTime() + " 至 " + profile.getEndTime() + "</font>"));
        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is inflated from the cancel-subscribe layout, and cancelTv and sureTv
                // are looked up inside that dialog's view, not in the row.
                final CenterDialog dialog = new CenterDialog(context, R.layout.dialog_cancel_subscribe);
                TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTv);
                TextView sureTv = (TextView) dialog.findViewById(R.id.sureTv);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Taps elsewhere on the row open the media home screen with the profile's tuId; the
        // label's own click listener takes taps on the label.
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


    /**
     * Caches the six views of the monthly row once per inflated row; rootView is the row itself.
     */
    public class ExpiredHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView headImage;
        private TextView nameText;
        private TextView labelText;
        private TextView introText;
        private TextView countText;
        private TextView timeText;

        public ExpiredHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.headImg);
            nameText = (TextView) itemView.findViewById(R.id.monthlyName);
            labelText = (TextView) itemView.findViewById(R.id.monthlyLabel);
            introText = (TextView) itemView.findViewById(R.id.monthlyIntroduction);
            countText = (TextView) itemView.findViewById(R.id.monthlyCount);
            timeText = (TextView) itemView.findViewById(R.id.monthlyTime);
        }
    }

}
