/*
 * Shows followed MediaProfile entries with avatar, name and description, and lets the user
 * unfollow one through a confirmation dialog. Tapping a row's label builds a CenterDialog whose
 * confirm button calls unfollow, which sends the stored user's id and the profile's tuId through
 * ContentApi.operateAttention and handles the reply in an RxJava Observer. A success flag removes
 * the profile from the shared list and redraws the whole list; a reply carrying another flag, or
 * an error, shows a toast, and both onNext and onError dismiss the dialog. Tapping elsewhere on
 * the row opens the media home screen.
 */
package com.torralor.cjh.adapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.model.MediaProfile;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.app.view.CenterDialog;
import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.util.AppConstants;

import java.util.ArrayList;

public class SubscribeFollowAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MediaProfile> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FollowHolder) holder, position);
    }

    public SubscribeFollowAdapter(Context context, ArrayList<MediaProfile> items) {
        this.context = context;
        this.items = items;
    }

    public FollowHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subscribe_follow_list, parent, false);
        return new FollowHolder(view);
    }

    /**
     * position is final so the nested confirm listener can capture it and hand it to unfollow.
     */
    public void bindHolder(FollowHolder holder, final int position) {

        final MediaProfile profile = items.get(position);

        ImageLoader.loadAvatar(holder.headImage, context, profile.getLogo());
        holder.nameText.setText(profile.getNickname());
        // The description is set as given, with no placeholder for an empty value.
        holder.introText.setText(profile.getDescription());
        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every label tap and held as final so the button
                // listeners can dismiss it.
                final CenterDialog dialog = new CenterDialog(context, R.layout.dialog_remove_follow);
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
                        // Confirm leaves the dialog open until the request answers; unfollow
                        // dismisses it in onNext or onError.
                        unfollow(profile, position, dialog);
                    }
                });
                dialog.show();
            }
        });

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

    public class FollowHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView headImage;
        private TextView nameText;
        private TextView labelText;
        private TextView introText;

        public FollowHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.headImg);
            nameText = (TextView) itemView.findViewById(R.id.followName);
            labelText = (TextView) itemView.findViewById(R.id.followLabel);
            introText = (TextView) itemView.findViewById(R.id.followIntroduction);
        }
    }

    // Sends the request for this media and removes the row once the server reports success
    private void unfollow(final MediaProfile profile, final int position, final CenterDialog dialog) {
        // The user id is read from the stored user info through a new PreferenceStore on each
        // call, and operateAttention delivers its reply to the Observer below.
        new ContentApi().operateAttention(new PreferenceStore(context).getUserInfo().getUserId(), profile.getTuId(), new Observer<StringResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(StringResponse result) {
                // A null reply, or one without a flag, shows no toast and changes nothing, but
                // still falls through to dismiss the dialog.
                if (result != null && result.flag != null) {
                    // "10000" is the success flag
                    if (result.flag.equals(AppConstants.successCode)) {
                        ToastUtils.showToast(result.message);
                        // Removes this media's own row, wherever earlier removals have moved it,
                        // then refreshes the whole list rather than a single row.
                        items.remove(profile);
                        notifyDataSetChanged();
                    } else {
                        // A failed reply with no message shows a fixed fallback text instead of an
                        // empty toast.
                        if (TextUtils.isEmpty(result.message)) {
                            ToastUtils.showToast("操作失败");
                        } else {
                            ToastUtils.showToast(result.message);
                        }
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // An error shows the throwable's message and closes the dialog, leaving the list
                // unchanged.
                ToastUtils.showToast(e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
