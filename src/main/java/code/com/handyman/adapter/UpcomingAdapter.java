/*
 * Lists upcoming orders, one row each, showing status, local order time, service name and image,
 * address, total money and the accepted spotted time. The spotted-time and money sections are
 * hidden when their strings are empty. For orders in an active status, a dots icon opens
 * dotsDialogUpcoming at the touch point, and that dialog's "refresh" result is forwarded to the
 * host's Onrefreshing listener as "refreshfragment". Tapping the row container opens
 * TimelineDialog with the order's status records.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class UpcomingAdapter extends BaseAdapter {
    private final static String TAG = "UpcomingAdapter";
    Context context;
    ArrayList<OrdersData> orders;
    LayoutInflater inflater;
    Onrefreshing refreshListener;
    /**
     * Both fields are reassigned in every getView, so they hold only the views of the row bound
     * most recently.
     */
    LinearLayout spottedTimeLayout;
    LinearLayout totalMoneyLayout;

    public UpcomingAdapter(Context context, ArrayList<OrdersData> orders, Onrefreshing listener ) {
        this.context = context;
        this.orders = orders;
        refreshListener = listener;
    }

    /**
     * Parses a UTC timestamp and formats it in the device's time zone. Null or empty input
     * gives "". A parse failure also gives "" and is only logged.
     */
    private String changeDateFormat(String currentFormat, String requiredFormat, String dateString) {
        String result = "";
        if(Strings.isNullOrEmpty(dateString))
            return "";
        SimpleDateFormat formatterOld = new SimpleDateFormat(currentFormat);
        // The trailing Z in the input pattern is matched as a literal, so UTC has to be set here,
        // or the time would be read in the device zone. For example, 10:30 UTC shows as 01:30 PM
        // on a UTC+3 device.
        formatterOld.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat formatterNew = new SimpleDateFormat(requiredFormat);
        formatterNew.setTimeZone(TimeZone.getDefault());
        Date date = null;
        try {
            date = formatterOld.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            result = formatterNew.format(date);
        }
        return result;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows.
        if (orders != null)
            return orders.size();
        else
            return 0;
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
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.orders_upcoming_single_row, null);
        TextView tvstatus = (TextView) convertView.findViewById(R.id.tvstatus);
        TextView tvdate = (TextView) convertView.findViewById(R.id.tvdate);
        TextView tvservice = (TextView) convertView.findViewById(R.id.tvservicename);
        TextView tvaddress = (TextView) convertView.findViewById(R.id.tvaddress);
        TextView tvprice = (TextView) convertView.findViewById(R.id.tvtotalmoney);
        TextView tv_acceptedspotted = (TextView) convertView.findViewById(R.id.tv_acceptedspotted);
        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeContainer);
        spottedTimeLayout = convertView.findViewById(R.id.ll_spottedtime);
        tv_acceptedspotted.setText(orders.get(position).getSpotedtime());
        ImageView iv_service = (ImageView) convertView.findViewById(R.id.iv_service);
        ImageView iv_dots = (ImageView) convertView.findViewById(R.id.iv_dots);
        totalMoneyLayout = convertView.findViewById(R.id.linearmoney);

        // An empty spotted time hides its whole section, and getSpotedtime has to be non-null
        // here.
        if (orders.get(position).getSpotedtime().equals(""))
            spottedTimeLayout.setVisibility(View.GONE);
        else
            spottedTimeLayout.setVisibility(View.VISIBLE);
        tvstatus.setText(orders.get(position).getStatus());
        // The server's ISO timestamp becomes local text in the pattern "MMM dd, yyyy hh:mm a", and
        // an unparsable value shows as blank.
        tvdate.setText((changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","MMM dd, yyyy hh:mm a",orders.get(position).getDateorder())));
        tvservice.setText(orders.get(position).getService());
        tvaddress.setText(orders.get(position).getAddress());
        tvprice.setText(orders.get(position).getTotalmoney());
        Log.d(TAG, "getView: "+orders.get(position).getTotalmoney());
        // Total money follows the same rule, so an empty string hides the money section.
        if (orders.get(position).getTotalmoney().equals(""))
        {
            totalMoneyLayout.setVisibility(View.GONE);
        } else {
            totalMoneyLayout.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "getView: "+orders.get(position).getStatus());
        // The dots show only for eight exact status strings, four in English and four in Arabic.
        // Matching is case-sensitive, so any other text hides the icon.
        if (orders.get(position).getStatus().equals("Confirmed") || orders.get(position).getStatus().equals("Pending") || orders.get(position).getStatus().equals("Approved & Scheduled") || orders.get(position).getStatus().equals("Assign Worker") || orders.get(position).getStatus().equals("قيد الانتظار") || orders.get(position).getStatus().equals("تعيين عامل") || orders.get(position).getStatus().equals("تم تأكيد") || orders.get(position).getStatus().equals("تمت الموافقة وتعين الموعد"))
            iv_dots.setVisibility(View.VISIBLE);
        else
            iv_dots.setVisibility(View.GONE);
        iv_dots.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, final MotionEvent motionEvent) {

                // The click listener is reinstalled on each touch-down so the dialog uses the
                // coordinates of that touch.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // read now: the event is recycled before the click
                    final float x = motionEvent.getX(), y = motionEvent.getY();
                    iv_dots.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog gDialog = new dotsDialogUpcoming(context, R.style.Theme_AppCompat_Dialog, orders.get(position).getJsonObject(), x, x, new OnButtonSelected() {
                                @Override
                                public void onbuttonChoose(String selected_action) {
                                    if (selected_action.equals("availableGolfers")) {

                                    }
                                }
                            }, new Onrefreshing() {
                                @Override
                                public void refreshactivity(String reason) {
                                    // Only "refresh" is forwarded, and the host receives it as
                                    // "refreshfragment".
                                    if (reason.equals("refresh"))
                                        refreshListener.refreshactivity("refreshfragment");
                                }
                            });
                            gDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            gDialog.setContentView(R.layout.dotsupcomingdialog);

                            WindowManager.LayoutParams wmlp = gDialog.getWindow().getAttributes();

                            // With TOP|LEFT gravity, x and y become offsets from the top-left of
                            // the window. They come from getX/getY, so they are relative to the
                            // dots icon.
                            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
                            wmlp.x = (int) x;   //x position
                            wmlp.y = (int) y;   //y position
                            gDialog.show();
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so normal click handling still runs
                // and fires the click listener installed above.
                return false;
            }
        });
        // Glide loads the service image into the row asynchronously.
        Glide.with(context).load(orders.get(position).getService_image()).into(iv_service);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives this order's status records to list.
                Dialog d = new TimelineDialog(context, R.style.AppTheme, orders.get(position).getStatusRecords());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_timeline);
                d.show();
            }
        });
        return convertView;
    }
}
