/*
 * Drives a list of reward choices, each a KeyValue whose key is the flower label and whose value
 * is the price; the last item is a custom entry with a price input. One position is highlighted as
 * selected, starting at 0. Tapping a row records it, reports that row's price to the
 * RewardSelectListener and rebinds everything so the highlight moves. On the custom row a text
 * watcher turns the typed price into a flower count and writes both back into the item, so the
 * list itself holds the current custom amount.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.model.KeyValue;
import com.torralor.cjh.util.TextInputUtils;

import java.util.ArrayList;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {
    /**
     * Shared across all binds; it decides which row gets the selected background and dark text.
     */
    private int selectedPosition = 0;

    private Context context;
    private ArrayList<KeyValue> rewards;

    private RewardAdapter.RewardSelectListener listener;

    public void setRewardSelectListener(RewardAdapter.RewardSelectListener listener) { this.listener = listener; }

    /**
     * Must be registered before any tap, since the click handler calls it without a null check.
     */
    public interface RewardSelectListener {
        void onRewardSelected(String price);
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rewardLayout;
        private TextView flowerText,priceLabel,priceText;
        private EditText priceInput;
        View root;

        public RewardViewHolder(View v) {
            super(v);
            root = v;
            rewardLayout = (LinearLayout)v.findViewById(R.id.rewardLinear);
            flowerText = (TextView)v.findViewById(R.id.flowerTv);
            priceLabel = (TextView)v.findViewById(R.id.priceLabel);
            priceInput = (EditText)v.findViewById(R.id.priceEt);
            priceText = (TextView)v.findViewById(R.id.priceTv);
        }
    }

    public RewardAdapter(Context context, ArrayList<KeyValue> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public RewardAdapter.RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public RewardAdapter.RewardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        /********* 这里是鲜花打赏item布局 ***********/
        View view = inflater.inflate(R.layout.item_flower_reward, parent, false);

        RewardAdapter.RewardViewHolder holder = new RewardAdapter.RewardViewHolder(view);
        // Once per input, as binds repeat on every tap and while scrolling.
        TextInputUtils.addDecimalWatcher(holder.priceInput);
        return holder;
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        bindReward(holder, position);
    }

    public void bindReward(final RewardViewHolder holder, final int position) {
        final KeyValue item = rewards.get(position);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all rows so the old selection is redrawn
                // unselected. The price is read from the list at tap time, which for the custom
                // row is the last value the watcher wrote.
                selectedPosition = position;
                listener.onRewardSelected(rewards.get(position).getValue());
                notifyDataSetChanged();
            }
        });

        // Any focus change on the input, whether gained or lost, paints this row in the unselected
        // style; selectedPosition is not changed here.
        holder.priceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                holder.rewardLayout.setBackground(context.getResources().getDrawable(R.drawable.flower_select_0));
                holder.flowerText.setTextColor(context.getResources().getColor(R.color.red_30));
                holder.priceLabel.setTextColor(context.getResources().getColor(R.color.red_30));
                holder.priceInput.setTextColor(context.getResources().getColor(R.color.red_30));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.red_30));
            }
        });

        // The previous watcher is kept in the input's tag, and removing it before adding a new one
        // stops a recycled input from carrying several watchers that write into other positions.
        if (holder.priceInput.getTag() instanceof TextWatcher) {
            holder.priceInput.removeTextChangedListener((TextWatcher) holder.priceInput.getTag());
        }

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "12.345" is cut to "12.3" for the arithmetic, which gives
                // formatFloat of about 123 flowers and a value of 12.3. A lone "." becomes "0",
                // and text with no dot that starts with "0", such as "05", also becomes "0". Only
                // temp changes; the input keeps the text as typed.
                if (!TextUtils.isEmpty(s)) {
                    String temp = s.toString();
                    // 判断小数点后一位的数字的长度
                    if (temp.contains(".")) {
                        String arr[] = temp.split("\\.");

                        if(temp.equals(".")){
                            temp = "0";
                        }else if (arr.length >= 2 && !TextUtils.isEmpty(arr[1]) && (arr[1].length() > 1)) {
                            Log.i("sysout", arr[0] + ":" + arr[1].substring(0, 1));
                            temp = arr[0] + "." + arr[1].substring(0, 1);
                        }
                    } else if(temp.substring(0, 1).equals("0")){
                        temp = "0";
                    }

                    holder.priceLabel.setVisibility(View.VISIBLE);
                    String flower = TextInputUtils.formatFloat(Float.parseFloat(temp) * 10);
                    holder.flowerText.setText(flower + "朵");
                    rewards.get(position).setValue(TextInputUtils.formatFloat(Float.parseFloat(temp)));
                    // The key is read from flowerText after it has been set, so it stores the
                    // label with the 朵 suffix.
                    rewards.get(position).setKey(holder.flowerText.getText().toString());
                }else {
                    // Empty input shows the 自定义 label and hides the currency sign, but leaves the
                    // item's stored key and value unchanged.
                    holder.priceLabel.setVisibility(View.GONE);
                    holder.flowerText.setText("自定义");
                }
            }
        };
        // The watcher is attached before the text is set below, so setting the custom row's text
        // also runs it and rewrites that item's key and value from the stored price.
        holder.priceInput.addTextChangedListener(watcher);
        holder.priceInput.setTag(watcher);
        // The last position is always treated as the custom entry with an editable price; every
        // other row shows a fixed price text.
        if (position == (rewards.size() - 1)) {
            holder.flowerText.setText(item.getKey());
            holder.priceLabel.setText("￥");
            holder.priceInput.setHint("请输入");
            holder.priceInput.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getValue())) {
                holder.priceInput.setText("");
                holder.priceLabel.setVisibility(View.GONE);
            } else {
                holder.priceInput.setText(item.getValue());
                holder.priceLabel.setVisibility(View.VISIBLE);
            }
        } else {
            holder.flowerText.setText(item.getKey());
            holder.priceLabel.setText("￥");
            holder.priceLabel.setVisibility(View.VISIBLE);
            holder.priceInput.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(item.getValue());
        }

        if (selectedPosition == position) {
            holder.rewardLayout.setBackground(context.getResources().getDrawable(R.drawable.flower_select_1));
            holder.flowerText.setTextColor(context.getResources().getColor(R.color.color_33));
            holder.priceLabel.setTextColor(context.getResources().getColor(R.color.color_33));
            holder.priceInput.setTextColor(context.getResources().getColor(R.color.color_33));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.color_33));
        } else {
            holder.rewardLayout.setBackground(context.getResources().getDrawable(R.drawable.flower_select_0));
            holder.flowerText.setTextColor(context.getResources().getColor(R.color.red_30));
            holder.priceLabel.setTextColor(context.getResources().getColor(R.color.red_30));
            holder.priceInput.setTextColor(context.getResources().getColor(R.color.red_30));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.red_30));
        }
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }
}
