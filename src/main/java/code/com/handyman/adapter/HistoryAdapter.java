/*
 * Renders past orders one row each and opens dialogs from each row. getView fills a row from the
 * order at its position, reformats the order date through changeDateFormat, and hides the money
 * and spotted-time sections when those values are empty strings. Tapping the row shows the order's
 * status timeline. Pressing the dots icon records the touch point and arms a click that opens a
 * dialog placed at that point, and that dialog's refresh callback is passed on to the listener
 * given to the constructor.
 */
package code.com.handyman.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.dialogs.TimelineDialog;
import code.com.handyman.dialogs.dotsDialogUpcoming;
import code.com.handyman.interfaces.OnButtonSelected;
import code.com.handyman.interfaces.Onrefreshing;
import code.com.handyman.model.OrdersData;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<OrdersData> orders;
    Onrefreshing refreshListener;
    LayoutInflater inflater;
    /**
     * Both layout fields are overwritten by each getView call, so they point at the most recently
     * bound row and are read only within that same call.
     */
    LinearLayout spottedTimeLayout;
    LinearLayout moneyLayout;

    public HistoryAdapter(Context context, ArrayList<OrdersData> orders, Onrefreshing refreshListener) {
        this.context = context;
        this.orders = orders;
        this.refreshListener = refreshListener;
    }


    /**
     * Parses date as UTC in oldFormat and rewrites it in newFormat. Null or empty input, or text
     * that does not parse, gives an empty string; a parse failure prints its stack trace first.
     * Both patterns use the default locale, so month names follow the device language.
     */
    private String changeDateFormat(String oldFormat, String newFormat, String date) {
        String dateStr;
        if (Strings.isNullOrEmpty(date))
            dateStr = "";
        else {
            DateFormat originalFormat = new SimpleDateFormat(oldFormat, Locale.getDefault());
            // The quoted 'Z' in the caller's pattern is matched as a literal letter, not read as
            // an offset, so this line is what makes the input count as UTC.
            originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            final DateFormat targetFormat = new SimpleDateFormat(newFormat, Locale.getDefault());
            // Output uses the device's time zone at that date. For example, 10:00 UTC shows as
            // 03:30 PM at GMT+05:30.
            targetFormat.setTimeZone(TimeZone.getDefault());
            Date dateTo = null;
            try {
                dateTo = originalFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateStr = "";
            if (dateTo != null)
                dateStr = targetFormat.format(dateTo);
        }
        return dateStr;
    }


    @Override
    public int getCount() {
        return orders.size();
    }


    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous order's values, so every view is looked up
        // again and rebound on each call.
        if (inflater == null)
            inflater = (LayoutInflater) this
                    .context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.orders_history_single_row, null);
        TextView status = (TextView) convertView.findViewById(R.id.tvstatus);
        TextView date = (TextView) convertView.findViewById(R.id.tvdate);
        moneyLayout = (LinearLayout) convertView.findViewById(R.id.linearmoney);
        TextView service = (TextView) convertView.findViewById(R.id.tvservicename);
        TextView address = (TextView) convertView.findViewById(R.id.tvaddress);
        TextView totalMoney = (TextView) convertView.findViewById(R.id.tvtotalmoney);
        ImageView imgSevice = (ImageView) convertView.findViewById(R.id.iv_service);
        ImageView dotsIcon = (ImageView) convertView.findViewById(R.id.iv_dots);
        TextView spottedTime = (TextView) convertView.findViewById(R.id.tv_acceptedspotted);
        spottedTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_spottedtime);

        spottedTime.setText(orders.get(position).getSpotedtime());
        status.setText(orders.get(position).getStatus());
        //on tap open timeline dialog
        RelativeLayout relativeContainer = (RelativeLayout) convertView.findViewById(R.id.relativeContainer);
        relativeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new TimelineDialog(context, R.style.AppTheme,orders.get(position).getStatusRecords());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_timeline);
                dialog.show();
            }
        });
        // getTotalmoney and getSpotedtime must not be null; an empty string hides the matching
        // section, and anything else shows it.
        if (orders.get(position).getTotalmoney().equals(""))
            moneyLayout.setVisibility(View.GONE);
        else
            moneyLayout.setVisibility(View.VISIBLE);
        if (!orders.get(position).getSpotedtime().equals(""))
            spottedTimeLayout.setVisibility(View.VISIBLE);
        else spottedTimeLayout.setVisibility(View.GONE);

        // The input must have milliseconds and a trailing Z exactly; a value without the .SSS part
        // fails to parse, and the date shows blank.
        date.setText(changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy hh:mm a", orders.get(position).getDateorder()));
        service.setText(orders.get(position).getService());
        address.setText(orders.get(position).getAddress());
        totalMoney.setText(orders.get(position).getTotalmoney());

        // The touch listener only arms the click. On ACTION_DOWN it installs a click listener that
        // remembers this press's position. Returning false leaves the event unconsumed, so the
        // icon's own click handling still runs and fires that listener.
        dotsIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // read now: the event is recycled before the click
                        final float x = event.getX(), y = event.getY();
                        dotsIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The dialog receives the order's JSON object, the press position
                                // and two callbacks.
                                Dialog dialog = new dotsDialogUpcoming(context, R.style.Theme_AppCompat_Dialog, orders.get(position).getJsonObject(), x, x, new OnButtonSelected() {
                                    @Override
                                    public void onbuttonChoose(String value) {
                                        if (value.equals("availableGolfers")) {
                                        }


                                    }
                                }, new Onrefreshing() {
                                    @Override
                                    public void refreshactivity(String value) {
                                        // This check holds for any non-null value, so every
                                        // refresh from the dialog reaches the adapter's listener
                                        // as "refreshfragment".
                                        if (value.equals(value)){
                                            refreshListener.refreshactivity("refreshfragment");
                                        }

                                    }
                                });
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dotsupcomingdialog);
                                // x and y come from getX and getY, so they are measured within the
                                // dots icon, and with TOP|LEFT gravity the window is offset by
                                // those amounts from the top-left corner.
                                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                params.gravity = Gravity.TOP | Gravity.LEFT;
                                params.x = (int) x;
                                params.y = (int) y;
                                dialog.show();

                            }
                        });
                }
                return false;
            }
        });
        Glide.with(context).load(orders.get(position).getService_image()).into(imgSevice);
        return convertView;

    }
}
