/*
 * Shows an order's status history in a RecyclerView, with one row per TimelineInfo in list order.
 * onCreateViewHolder inflates timeline_row and wraps it in timelineViewHolder, which looks up its
 * three text views once. onBindViewHolder then fills in the title, updated date and time for each
 * position.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.model.TimelineInfo;

import java.util.ArrayList;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList<TimelineInfo> statuses;


    public TimelineAdapter(Context context, ArrayList<TimelineInfo> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates timelineViewHolder.
        timelineViewHolder holderfinal = (timelineViewHolder) holder;

        holderfinal.tvstatuses.setText(statuses.get(position).getTitle());
        holderfinal.tvspottedtime.setText(statuses.get(position).getUpdateddate());
        holderfinal.tv_time.setText(statuses.get(position).getTime());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // without adding the view, because RecyclerView attaches it itself.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.timeline_row, viewGroup, false);
        return new TimelineAdapter.timelineViewHolder(layoutView);

    }

    public static class timelineViewHolder extends RecyclerView.ViewHolder {
        private TextView tvstatuses;
        private TextView tvspottedtime;
        private TextView tv_time;

        public timelineViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found once per holder, so binding does no lookups.
            tvstatuses = itemView.findViewById(R.id.tv_statuses);
            tvspottedtime = itemView.findViewById(R.id.tv_spottedtime);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }
}
