/*
 * Shows notifications in a RecyclerView with two row kinds, chosen by each item's read_unread
 * value. getItemViewType reports that value, and onCreateViewHolder turns 1 and 2 into the two
 * holder types. onBindViewHolder fills them: the first kind gets a formatted date and time, a
 * title, and a dot whose colour depends on the unread count given to the constructor. The second
 * kind shows the raw time text.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.com.handyman.LocalDatabase.DatabaseHelper;
import code.com.handyman.R;
import code.com.handyman.interfaces.Onrefreshing;
import code.com.handyman.model.NotificationInfo;

import com.google.common.base.Strings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<NotificationInfo> notifications;
    Context context;
    Onrefreshing refreshListener;
    DatabaseHelper databaseHelper;
    /**
     * Number of leading rows drawn with the orange dot; it is fixed at construction.
     */
    int unreadCount;

    public NotificationsAdapter(ArrayList<NotificationInfo> notifications, Context context, int unreadCount, Onrefreshing refreshListener) {
        this.notifications = notifications;
        this.context = context;
        this.refreshListener = refreshListener;
        this.unreadCount = unreadCount;
    }

    /**
     * Parses date as UTC and formats it in the device's time zone, using the default locale
     * through SimpleDateFormat's one-argument constructor. Null, empty or unparseable text gives
     * an empty string.
     */
    private String changeDateFormat(String oldFormat, String newFormat, String date) {
        String dateStr;
        if (Strings.isNullOrEmpty(date))
            dateStr = "";
        else {
            DateFormat originalFormat = new SimpleDateFormat(oldFormat);
            originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            DateFormat targetFormat = new SimpleDateFormat(newFormat);
             targetFormat.setTimeZone(TimeZone.getDefault());
            Date dateTo = null;
            try {
                dateTo = originalFormat.parse(date);
                // Reached only when parse succeeds, since a ParseException jumps straight to the
                // catch.
                Log.d("formatterOld", "old " + dateTo.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateStr = "";
            if (dateTo != null)
                dateStr = targetFormat.format(dateTo);
            Log.d("formatterOld", "result " + dateStr);
        }
        return dateStr;
    }


    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 when the list is null. The values 1 and 2 pick the holder in
        // onCreateViewHolder, and any other value gets no holder.
        int type = 0;
        if (notifications != null) {
            type = notifications.get(position).getRead_unread();
        }

        return type;
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder viewHolder, final int position) {
        databaseHelper = new DatabaseHelper(context);
        final NotificationInfo temp = notifications.get(position);
        if (viewHolder instanceof notificationReadViewHolder) {
                //Cast Holder
                final notificationReadViewHolder holder = (notificationReadViewHolder) viewHolder;
                holder.tvmessage.setText(temp.getMessage());
                // Both halves come from the same timestamp: the date as MMM dd, yyyy and the time
                // as 24-hour HH:mm, joined by a hyphen. If the timestamp is empty or fails to
                // parse, both halves are empty and only the hyphen shows.
                holder.tvtime.setText(changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy", temp.getTime()) + "-" + changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "HH:mm", temp.getTime()));

                holder.tvtitle.setText(temp.getType());
                Log.d("unreadnotif",""+unreadCount);
                // Position decides the dot, not the item. With unreadCount 3, rows 0 to 2 get the
                // orange dot and row 3 onward gets grey, so unread notifications must come first
                // in the list.
                if (unreadCount==0||unreadCount<=position)
                    holder.orangeDot.setBackgroundResource(R.drawable.ic_greydot);
                else
                    holder.orangeDot.setBackgroundResource(R.drawable.ic_orangedot);

        } else {
                notificationUnreadViewHolder holderTwo = (notificationUnreadViewHolder) viewHolder;
                holderTwo.tvmessage.setText(temp.getMessage());
                // This row kind shows the time string exactly as stored, without the reformatting
                // used above.
                holderTwo.tvtime.setText(temp.getTime());
                holderTwo.notificationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        // viewType is the item's read_unread value from getItemViewType. 1 inflates the off
        // layout, which has title and dot views; 2 inflates the on layout, which has neither.
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.notification_single_row_off, viewGroup, false);
                holder = new notificationReadViewHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.notification_single_row_on, viewGroup, false);
                holder = new notificationUnreadViewHolder(v);
                break;

            default:
                holder = null;
        }
        return holder;

    }

    /**
     * Holds the views of a type-1 row, including the title and the dot image.
     */
    public static class notificationReadViewHolder extends RecyclerView.ViewHolder {
        private TextView tvmessage;
        private TextView tvtime;
        LinearLayout notificationLayout;
        private TextView tvtitle;
        ImageView orangeDot;

        public notificationReadViewHolder(View itemView) {
            super(itemView);
            tvmessage = (TextView) itemView.findViewById(R.id.tvmessage);
            tvtime = (TextView) itemView.findViewById(R.id.tvtime);
            notificationLayout = (LinearLayout) itemView.findViewById(R.id.linearNotification);
            tvtitle= (TextView) itemView.findViewById(R.id.tvtitle);
            orangeDot = (ImageView) itemView.findViewById(R.id.iv_orangedot);
        }
    }

    /**
     * Holds the views of a type-2 row: the message, the time and the clickable container only.
     */
    public static class notificationUnreadViewHolder extends RecyclerView.ViewHolder {
        private TextView tvmessage;
        private TextView tvtime;
        LinearLayout notificationLayout;

        public notificationUnreadViewHolder(View itemView) {
            super(itemView);
            tvmessage = (TextView) itemView.findViewById(R.id.tvmessage);
            tvtime = (TextView) itemView.findViewById(R.id.tvtime);
            notificationLayout = (LinearLayout) itemView.findViewById(R.id.linearNotification);
        }
    }

}
