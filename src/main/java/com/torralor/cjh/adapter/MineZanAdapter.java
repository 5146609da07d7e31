/*
 * Lists CommentInfo entries, each showing the first attached user's name and avatar, the cover and
 * a text label, and changes the layout by how many users are attached. With one user it shows a
 * time and hides the nested list. With more, it hides the time and fills a five-column grid of
 * those users through a new ZanUserAdapter. A tap opens the article detail screen.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.model.CommentInfo;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.app.view.CursorRecyclerView;

import java.util.ArrayList;

public class MineZanAdapter extends RecyclerView.Adapter<MineZanAdapter.ZanViewHolder> {

    private Context context;
    private ArrayList<CommentInfo> zans;

    public MineZanAdapter(Context context, ArrayList<CommentInfo> zans) {
        this.context = context;
        this.zans = zans;
    }

    @Override
    public ZanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_zan_list, parent, false);
        return new ZanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZanViewHolder holder, int position) {
        final CommentInfo item = zans.get(position);
        // The name and avatar come from the first user in getUsers() in both branches below.
        holder.name.setText(item.getUsers().get(0).getNickname());
        ImageLoader.loadAvatar(holder.avatar, context,item.getUsers().get(0).getAvatar());
        ImageLoader.loadRounded(holder.image, context, item.getCover(), 5);
        // Exactly one user: the content is appended straight after the fixed label, the article
        // appear time is shown, and the grid is hidden.
        if (item.getUsers() != null && item.getUsers().size() == 1) {
            holder.tip.setText("赞了您的评论" + item.getContent());
            holder.time.setText(item.getArticleAppearTime());
            holder.time.setVisibility(View.VISIBLE);
            holder.picList.setVisibility(View.GONE);
        } else if (item.getUsers() != null && item.getUsers().size() > 1) {
            holder.time.setVisibility(View.GONE);
            holder.picList.setVisibility(View.VISIBLE);
            ZanUserAdapter zanAdapter = new ZanUserAdapter(context, item.getUsers());
            holder.picList.setLayoutManager(new GridLayoutManager(context, 5));
            holder.picList.setAdapter(zanAdapter);
            holder.tip.setText("等" + item.getUsers().size() + "人赞了您的评论“" + item.getContent() + "”");
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes createTime here, while the one-user row displays articleAppearTime.
                ArticleDetailActivity.start(context, item.getArticleUserId(), item.getArticleId(), item.getCreateTime());
            }
        });
    }

    @Override
    public int getItemCount() {
        return zans.size();
    }

    /**
     * Looks up each child view by id once per inflated row, including the nested grid list.
     */
    public class ZanViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView avatar;
        private TextView name;
        private TextView time;
        private ImageView image;
        private TextView tip;
        private CursorRecyclerView picList;

        public ZanViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = itemView.findViewById(R.id.headImg);
            name = itemView.findViewById(R.id.zanName);
            time = itemView.findViewById(R.id.zanTime);
            image = itemView.findViewById(R.id.zanImg);
            picList = itemView.findViewById(R.id.zanPicRecyclerView);
            tip = itemView.findViewById(R.id.zanTip);
        }
    }
}
