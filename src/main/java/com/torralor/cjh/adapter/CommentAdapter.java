/*
 * Binds a list of Comment objects to comment rows and routes the row actions: opening the reply
 * thread, liking, and signing in. The caller sets the article id, article URL and display mode;
 * each bind copies the id and URL into the comment so the detail screen receives them. Liking goes
 * through a login check and a network check. The actual like request is left to the ZanListener
 * the caller registers, which must be set before any row's like icon is tapped.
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
import com.torralor.cjh.activity.CommentDetailActivity;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.model.Comment;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.view.effect.PraiseView;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context context;
    private ArrayList<Comment> comments;
    private PreferenceStore preferenceStore;
    /**
     * One popup is shared by all rows; it is shown anchored to the tapped like icon when the
     * comment was already liked.
     */
    private PraiseView zanPopup;
    /**
     * Mode 1 hides the reply link on every row; the default of 0 shows it.
     */
    private int displayMode;
    /**
     * Must be non-null, because the bind unboxes it; true leaves the row without its own click
     * listener.
     */
    private Boolean readOnly;
    private String articleId;
    private String articleUrl;

    private CommentAdapter.ZanListener zanListener;

    public void setZanListener(CommentAdapter.ZanListener listener) { zanListener = listener; }

    /**
     * Receives the row position, the comment id as a string, the page number, and the row's like
     * icon and count views.
     */
    public interface ZanListener {
        void onZanClick(int position, String commentId, String pageNo, ImageView view, TextView countText);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText,nickText,contentText,replyText,zanCountText,replyCountText;
        private ImageView avatarImage,zanImage;
        View root;

        public CommentViewHolder(View v) {
            super(v);
            root = v;
            timeText = (TextView)v.findViewById(R.id.commentTime);
            nickText = (TextView)v.findViewById(R.id.commentNick);
            contentText = (TextView)v.findViewById(R.id.commentContent);
            replyText = (TextView)v.findViewById(R.id.commentReply);
            zanCountText = (TextView)v.findViewById(R.id.commentZanCount);
            replyCountText = (TextView)v.findViewById(R.id.commentReplyCount);
            avatarImage = (ImageView)v.findViewById(R.id.commentAvatar);
            zanImage = (ImageView)v.findViewById(R.id.commentZanImg);
        }
    }

    public CommentAdapter(Context context, ArrayList<Comment> comments, Boolean readOnly) {
        this.context = context;
        this.comments = comments;
        this.readOnly = readOnly;
        this.zanPopup = new PraiseView(context);
        this.preferenceStore = new PreferenceStore(context);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CommentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        /********* 这里是评论item布局 ***********/
        View view = inflater.inflate(R.layout.item_article_comment, parent, false);

        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindComment(holder, position);
    }

    public void bindComment(final CommentViewHolder holder, final int position) {
        final Comment comment = comments.get(position);

        // These overwrite tagTwo and tagThree on every bind, so setArticleId and setArticleUrl
        // must run before the rows are bound, or the comment carries null into
        // CommentDetailActivity.
        comment.setTagTwo(articleId);
        comment.setTagThree(articleUrl);

        holder.timeText.setText(comment.getCreateTime());
        holder.nickText.setText(comment.getUNickname());
        holder.contentText.setText(comment.getContent());
        // Concatenated with "" so setText gets a String rather than an int resource id.
        holder.zanCountText.setText(comment.getZanNum()+"");

        // A null or empty children list clears the text so a recycled row does not keep another
        // comment's count; three children, for example, show "3 条回复，请点击查看".
        if (comment.getChildren() != null && comment.getChildren().size() > 0) {
            holder.replyCountText.setText(comment.getChildren().size() + " 条回复，请点击查看");
        } else {
            holder.replyCountText.setText("");
        }

        // Only an isZan of "1" counts as liked; null, empty or any other value shows the unliked
        // icon.
        if (!TextUtils.isEmpty(comment.getIsZan()) && comment.getIsZan().equals("1")) {
            holder.zanImage.setBackground(context.getResources().getDrawable(R.mipmap.zan_1));
        } else {
            holder.zanImage.setBackground(context.getResources().getDrawable(R.mipmap.zan_0));
        }

        ImageLoader.loadAvatar(holder.avatarImage, context, comment.getULogo());

        if (displayMode == 1) {
            holder.replyText.setVisibility(View.GONE);
        } else {
            holder.replyText.setVisibility(View.VISIBLE);
        }

        holder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailActivity.start(context, comment);
            }
        });

        holder.zanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. A signed-out user goes to login before the network or like
                // state is checked, and an already-liked comment only shows the popup and never
                // reaches the listener.
                if (preferenceStore.isLoggedIn()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtils.showToast(context.getResources().getString(R.string.network_error));
                    } else if (!TextUtils.isEmpty(comment.getIsZan()) && comment.getIsZan().equals("1")) {
                        zanPopup.setText("已赞过！");
                        zanPopup.show(v);
                    } else {
                        // The page number comes from tagOne. The holder's icon and count views are
                        // passed so the listener can update the row in place without a rebind.
                        zanListener.onZanClick(position, comments.get(position).getCommentId()+"", comments.get(position).getTagOne(), holder.zanImage, holder.zanCountText);
                    }
                } else {
                    LoginActivity.start(context);
                }
            }
        });

        // Because readOnly is fixed at construction, a read-only adapter opens the thread only
        // through the reply link.
        if (!readOnly) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentDetailActivity.start(context, comment);
                }
            });
        }
    }

    /**
     * Read during bind, so after changing it the caller must notify the adapter for rows already
     * on screen.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setArticleId(String id) {
        articleId = id;
    }

    public void setArticleUrl(String url) {
        articleUrl = url;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
