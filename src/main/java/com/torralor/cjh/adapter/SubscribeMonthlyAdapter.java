/*
 * Shows BlogArticle entries in the monthly subscription row, with avatar, name and description,
 * plus a label whose visibility and text follow the entry's monthly charge and purchase fields.
 * The label tap branches on the purchase field: "1" opens the cancel-subscription dialog, "0"
 * opens the charge screen with the entry's monthly fee, monthly charge and id, and any other value
 * does nothing. Tapping elsewhere on the row opens the media home screen with the entry's id.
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
import com.torralor.cjh.activity.ChargeActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.model.BlogArticle;
import com.torralor.cjh.util.CancelSubscribeDialog;
import com.torralor.cjh.util.ImageLoader;

import java.util.ArrayList;

public class SubscribeMonthlyAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<BlogArticle> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MonthlyHolder) holder, position);
    }

    public SubscribeMonthlyAdapter(Context context, ArrayList<BlogArticle> items) {
        this.context = context;
        this.items = items;
    }

    public MonthlyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subscribe_paymonthly_list, parent, false);
        return new MonthlyHolder(view);
    }

    public void bindHolder(MonthlyHolder holder, int position) {

        final BlogArticle article = items.get(position);

        // These three views are set from the entry on every bind, so a recycled row does not keep
        // the previous entry's avatar, name or description.
        ImageLoader.loadAvatar(holder.headImage, context, article.getLogo());
        holder.nameText.setText(article.getNickname());
        holder.introText.setText(article.getDescription());

        // No subscribe label when the monthly charge is "0"
        if (!TextUtils.isEmpty(article.getMonthCharge()) && article.getMonthCharge().equals("0")) {
            holder.labelText.setVisibility(View.GONE);
        } else {
            holder.labelText.setVisibility(View.VISIBLE);
        }

        // Only a purchase value of exactly "0" shows the first text; null, empty, "1" or any other
        // value shows the second. For example, a null value shows the second text while a tap on
        // the label does nothing.
        if (!TextUtils.isEmpty(article.getPurchased()) && article.getPurchased().equals("0")) {
            holder.labelText.setText("订阅");
        } else {
            holder.labelText.setText("已订阅");
        }

        holder.timeText.setVisibility(View.GONE);

        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two checks are separate ifs, but at most one can match, since a value cannot
                // equal both "1" and "0".
                if (!TextUtils.isEmpty(article.getPurchased()) && article.getPurchased().equals("1")) {
                    CancelSubscribeDialog.show(context);
                }

                if (!TextUtils.isEmpty(article.getPurchased()) && article.getPurchased().equals("0")) {
                    ChargeActivity.start(context, "", article.getMonthFee(), article.getMonthCharge(), article.getId());
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's id is the same value passed to ChargeActivity above.
                MediaHomeActivity.start(context, article.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the six views of the shared monthly row, using the same ids as
     * SubscribeExpiredAdapter's holder.
     */
    public class MonthlyHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView headImage;
        private TextView nameText;
        private TextView labelText;
        private TextView introText;
        private TextView countText;
        private TextView timeText;

        public MonthlyHolder(View itemView) {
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
