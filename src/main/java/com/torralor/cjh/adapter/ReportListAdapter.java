/*
 * Shows a list of TripleText report reasons in which the second field is a "1"/"0" flag for the
 * row's cancel marker and the third field holds free text. Tapping a normal row sets its flag to
 * "1" and tapping the marker resets it to "0"; each change is followed by a full
 * notifyDataSetChanged, so every row rebinds from the flags. The last row works differently: it is
 * drawn in blue, its marker is disabled, and a tap opens a dialog whose non-empty input is stored
 * in that entry's third field.
 */
package com.torralor.cjh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.model.TripleText;
import com.torralor.app.view.CustomDialog;
import com.torralor.app.view.ToastUtils;

import java.util.ArrayList;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ReportViewHolder> {
    private Context context;
    private ArrayList<TripleText> reports;

    public ReportListAdapter(Context context, ArrayList<TripleText> reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_list, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {
        final TripleText report = reports.get(position);
        // The last position is the free-text entry: blue text and a disabled cancel view; other
        // rows are reset to grey and enabled because holders are recycled.
        if (position == reports.size() - 1) {
            holder.content.setTextColor(Color.parseColor("#0346DE"));
            holder.cancel.setEnabled(false);
        } else {
            holder.content.setTextColor(Color.parseColor("#333333"));
            holder.cancel.setEnabled(true);
        }
        holder.content.setText(report.getFirst());
        // Visibility follows the flag; INVISIBLE rather than GONE keeps the space, so the row
        // layout doesn't shift when the marker toggles.
        if(report.getSecond().equals("1")){
            holder.cancel.setVisibility(View.VISIBLE);
        }else{
            holder.cancel.setVisibility(View.INVISIBLE);
        }
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing "0" back to the model is what makes the change last; the immediate
                // INVISIBLE is redone by the rebind that follows.
                holder.cancel.setVisibility(View.INVISIBLE);
                reports.get(position).setSecond("0");
                notifyDataSetChanged();
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On normal rows a tap only selects; tapping a row that is already selected does
                // nothing, so deselecting goes through the cancel view.
                if (position != reports.size() - 1) {
                    if(report.getSecond().equals("0")){
                        holder.cancel.setVisibility(View.VISIBLE);
                        reports.get(position).setSecond("1");
                        notifyDataSetChanged();
                    }
                }
                // A new dialog is built on each tap of the last row, so earlier input is not
                // carried over.
                if (position == reports.size() - 1) {
                    final CustomDialog dialog = new CustomDialog(context, R.layout.dialog_report_edit);
                    final EditText text = (EditText) dialog.findViewById(R.id.reportontentEdit);
                    ((Button) dialog.findViewById(R.id.reportEditBtn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty input shows a toast and keeps the dialog open; only non-empty
                            // text is saved, and saving dismisses the dialog.
                            if (TextUtils.isEmpty(text.getText().toString())) {
                                ToastUtils.showToast("请输入内容");
                            } else {
                                reports.get(position).setThird(text.getText().toString());
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView content;
        private TextView cancel;

        public ReportViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            content = (TextView) itemView.findViewById(R.id.repoteContent);
            cancel = (TextView) itemView.findViewById(R.id.repoteCancel);
        }
    }
}
