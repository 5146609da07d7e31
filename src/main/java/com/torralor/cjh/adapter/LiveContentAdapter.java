/*
 * Renders a timeline of LiveMessage entries, each with a send time, an optional HTML text body and
 * an optional rounded image, picking the parts to show from the message type string. Text goes
 * through showHtmlText, which rewrites span tags and parses HTML with emoji and color handlers.
 * Images go through showImage, whose click opens a picture viewer with the URL list supplied
 * earlier through setImageUrls. The first row hides its top line and the last row gets extra
 * bottom padding, so both depend on position in the shared list. An exception during a bind is
 * caught and printed, leaving that row only partly bound.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.ShowPicDetailActivity;
import com.torralor.cjh.model.LiveMessage;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.ScreenSize;
import com.torralor.cjh.util.TimeUtil;
import com.torralor.app.view.ColorTagHandler;
import com.torralor.app.view.EmojiImageGetter;

import java.util.ArrayList;
import java.util.List;

public class LiveContentAdapter extends RecyclerView.Adapter<LiveContentAdapter.LiveViewHolder> {

    private Context context;
    private ArrayList<LiveMessage> items;
    /**
     * Screen width minus 64dp, computed once in the constructor; it is the width budget for image
     * rows.
     */
    private int contentWidth = 0;
    /**
     * Fixed 150dp height that fitHeightToRatio uses as the target height.
     */
    private int imageHeight = AppUtil.dpToPxInt(150);
    /**
     * The adapter's own list of image URLs for the picture viewer; it starts empty and is replaced
     * as a whole by setImageUrls.
     */
    private ArrayList<String> imageUrls;

    public LiveContentAdapter(Context context, ArrayList<LiveMessage> items) {
        this.context = context;
        this.items = items;
        imageUrls = new ArrayList<>();
        contentWidth = ScreenSize.getInstance(context).getWidth() - AppUtil.dpToPxInt(64);
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_live_content, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        try {
            final LiveMessage message = items.get(position);

            // The same screen-minus-64dp width as contentWidth caps the image so it stays inside
            // the content column.
            holder.mainPic.setMaxWidth(ScreenSize.getInstance(context).getWidth()
                    - AppUtil.dpToPxInt(64));
            holder.sendTime.setText(TimeUtil.getTimeOrDate(message.getAddTime()));
            // Only row 0 hides its top connector line; the value is reset on every bind because
            // holders are recycled.
            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }

            //文字内容的显示
            //0文字，1图片，2带内容的图片
            switch (message.getType()) {
                // Type "0" is text only, so the image is hidden.
                case "0":
                    holder.mainPic.setVisibility(View.GONE);
                    showHtmlText(holder.content, message);
                    break;
                // Type "1" is image only, so the text view is hidden.
                case "1":
                    holder.mainPic.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    showImage(holder.mainPic, message);
                    break;
                // Type "2" always shows text and shows the image only when the image URL is
                // non-empty.
                case "2":
                    showHtmlText(holder.content, message);
                    if (TextUtils.isEmpty(message.getImg())) {
                        holder.mainPic.setVisibility(View.GONE);
                    } else {
                        holder.mainPic.setVisibility(View.VISIBLE);
                        showImage(holder.mainPic, message);
                    }
                    break;
            }

            // Only the last row gets 30dp of bottom padding; with 5 messages that is position 4,
            // and every other row is reset to zero.
            if (position == items.size() - 1) {
                holder.layout.setPadding(0, 0, 0, AppUtil.dpToPxInt(30));
            } else {
                holder.layout.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every "span" substring in the content, closing tags included, becomes "myspan" before
     * parsing, so Html hands those tags to ColorTagHandler as unknown tags. On API 24 and up it
     * parses in compact mode with line-break list separators; older versions use the legacy
     * overload. The view is made visible last because type "2" does not set it otherwise.
     */
    private void showHtmlText(TextView content, LiveMessage message) {
        String replace = message.getContent().replace("span", "myspan");
        EmojiImageGetter emojiImageGetter = new EmojiImageGetter(content, false);
        ColorTagHandler colorTagHandler = new ColorTagHandler(context,
                AppUtil.getColorStateList(R.color.color_33));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content.setText(Html.fromHtml(replace,
                    Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST, emojiImageGetter
                    , colorTagHandler));
        } else {
            content.setText(Html.fromHtml(replace, emojiImageGetter, colorTagHandler));
        }
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Binds a click that sends the whole imageUrls list plus this message's URL, so the viewer can
     * open at that image. The listener reads imageUrls only when clicked, so a setImageUrls call
     * made after binding still takes effect.
     */
    private void showImage(ImageView iv, final LiveMessage message) {
        ImageLoader.loadRounded(iv, context, message.getImg(), 3);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowPicDetailActivity.class);
                intent.putStringArrayListExtra("images", imageUrls);
                intent.putExtra("currentUrl", message.getImg());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sets the view to contentWidth wide and scales its height from the given dimensions; width
     * 200 and height 400 give 400 / 200 = 2, so the height is 2 * contentWidth.
     */
    private void fitWidthToRatio(ImageView iv, int width, int height) {
        iv.getLayoutParams().width = contentWidth;
        iv.getLayoutParams().height = height / width * contentWidth;
    }

    /**
     * Fixes the height at imageHeight and scales the width; width 600 and height 300 give 600 /
     * 300 = 2, so the width is 2 * imageHeight.
     */
    private void fitHeightToRatio(ImageView iv, int width, int height) {
        iv.getLayoutParams().height = imageHeight;
        iv.getLayoutParams().width = width / height * imageHeight;
    }


    /**
     * Clears and then copies, so the adapter's list stays separate from the caller's and an empty
     * argument empties it.
     */
    public void setImageUrls(List<String> imageUrls){
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
    }

    /**
     * Caches the row's child views from item_media_live_content once, for reuse across binds.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView mainPic;
        private TextView sendTime;
        private TextView content;
        private View topLine;
        private LinearLayout layout;

        public LiveViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            mainPic = (ImageView) itemView.findViewById(R.id.mainPic);
            sendTime = (TextView) itemView.findViewById(R.id.sendTime);
            content = (TextView) itemView.findViewById(R.id.mainContent);
            topLine = itemView.findViewById(R.id.topLine);
            layout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
        }
    }
}
