/*
 * Fills each row with the commenter's avatar and nickname, the article cover, the creation time, a
 * label built from the article title, and the comment text. Rows bind straight from the list
 * passed in, held by reference, so getItemCount follows any later change to it. A tap opens
 * ArticleDetailActivity with the article author's id, the article id and the article's appear
 * time, not the comment's own time.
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
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.model.UserComment;
import com.torralor.cjh.util.ImageLoader;

import java.util.ArrayList;

/**
 * Binds the user's own comments, one UserComment per row. The tap target is the commented
 * article.
 */
public class MineCommentAdapter extends RecyclerView.Adapter<MineCommentAdapter.CommentViewHolder> {

    private Context context;
    private ArrayList<UserComment> comments;

    public MineCommentAdapter(Context context, ArrayList<UserComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_comment_list, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final UserComment item = comments.get(position);

        ImageLoader.loadAvatar(holder.avatar, context, item.getULogo());
        ImageLoader.loadRounded(holder.image, context, item.getCover(), 5);

        holder.name.setText(item.getUNickname());
        holder.time.setText(item.getCreateTime());
        // The fixed prefix is joined to the title with string concatenation, so a null title shows
        // as the text "null".
        holder.tip.setText("评论了 " + item.getTitle());
        holder.content.setText(item.getContent());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the item from this bind, and every bind installs a fresh
                // listener, so a recycled holder always opens its current row's article.
                ArticleDetailActivity.start(context, item.getArticleUserId(), item.getArticleId(), item.getArticleAppearTime());
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Looks up each child view by id once per inflated row from item_mine_comment_list.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView avatar;
        private TextView name;
        private TextView time;
        private ImageView image;
        private TextView tip;
        private TextView content;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.headImg);
            name = (TextView) itemView.findViewById(R.id.commentName);
            time = (TextView) itemView.findViewById(R.id.commentTime);
            image = (ImageView) itemView.findViewById(R.id.commentImg);
            tip = (TextView) itemView.findViewById(R.id.commentTip);
            content = (TextView) itemView.findViewById(R.id.commentContent);
        }
    }
}
