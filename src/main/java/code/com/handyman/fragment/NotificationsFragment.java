/*
 * Reads every notification from DatabaseHelper and shows them in a RecyclerView, refreshing
 * whenever the fragment becomes visible. Each refresh counts the unread rows before marking all of
 * them read, resets the stored badge count to 0, and passes the count to the adapter.
 */
package code.com.handyman.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import code.com.handyman.LocalDatabase.DatabaseHelper;
import code.com.handyman.R;
import code.com.handyman.adapter.NotificationsAdapter;
import code.com.handyman.model.NotificationInfo;
import code.com.handyman.sharedpref.sharedpreferences;

/**
 * The stored notifications, newest first. Each time the list is shown the unread ones are counted
 * (the adapter marks that many rows from the top) and then stored as read (1).
 */
public class NotificationsFragment extends Fragment {
    RecyclerView notificationsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        notificationsList = view.findViewById(R.id.rv_notifications);
        notificationsList.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * MainActivity switches tabs by hide and show, so this callback, not onResume, is what fires
     * when the tab is opened.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) showNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a return from another screen while this tab is showing; a hidden tab isn't
        // refreshed.
        if (!isHidden()) showNotifications();
    }

    void showNotifications() {
        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        // Counted before the rows are marked read below; afterwards it would always be 0.
        int unreadCount = databaseHelper.getNumberOfUnreadNotifications();
        ArrayList<NotificationInfo> notifications = new ArrayList<>();
        Cursor res = databaseHelper.getAllNotifications();
        try {
            while (res.moveToNext()) {
                // Inserting at position 0 reverses the cursor's order. Every item is built with a
                // read flag of 1 and an empty third field.
                notifications.add(0, new NotificationInfo(res.getString(res.getColumnIndex(DatabaseHelper.NOTIFICATION_COLUMN_ID)),
                        res.getString(res.getColumnIndex(DatabaseHelper.NOTIFICATION_COLUMN_MESSAGE)), "",
                        res.getString(res.getColumnIndex(DatabaseHelper.NOTIFICATION_COLUMN_TIME)), 1));
            }
        } finally {
            // The cursor is closed in finally, even when reading a row throws.
            res.close();
        }
        for (NotificationInfo notification : notifications) {
            // Every listed id is parsed as an integer and marked read, including ones that were
            // already read.
            databaseHelper.update_read_unread(Integer.valueOf(notification.getId()), 1);
        }
        databaseHelper.close();
        // The stored notification count is reset to 0 now that every row is marked read.
        sharedpreferences.updatenotificationcount(getContext(), 0);
        notificationsList.setAdapter(new NotificationsAdapter(notifications, getContext(), unreadCount, null));
    }
}
