/*
 * Backs a grid of service tiles and narrows it by a search string. The constructor keeps the
 * caller's list as the displayed list and copies its items into a snapshot. filter rebuilds the
 * displayed list from that snapshot and notifies the grid, and getView then draws whatever the
 * displayed list holds. A stored user preference picks both the tile layout and which image URL is
 * loaded, and tapping a tile's image hands its item to the listener.
 */
package code.com.handyman.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.interfaces.onClickedService;
import code.com.handyman.model.ServiceInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.constants;
import code.com.handyman.util.conversion;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Locale;

public class GridServiceseradapter extends BaseAdapter {
    private static final String TAG = "GridServiceseradapter";
    ArrayList<ServiceInfo> serviceInfos;
    Context context;
    private LayoutInflater inflater;
    onClickedService listener;
    /**
     * Snapshot of the services at construction time; filter reads only this list, so items added
     * to the displayed list later are dropped by the next filter call.
     */
    private ArrayList<ServiceInfo> allServices = null;

    public GridServiceseradapter(Context context, ArrayList<ServiceInfo> serviceInfos, onClickedService listener) {
        this.context = context;
        this.serviceInfos = serviceInfos;
        allServices = new ArrayList<>();
        allServices.addAll(serviceInfos);
        this.listener = listener;
    }

    /**
     * Tags crash reports with the stored user's token, email and full name.
     */
    private void logUser() {
        Crashlytics.setUserIdentifier(sharedpreferences.getuserinfo(context).getToken());
        Crashlytics.setUserEmail(sharedpreferences.getuserinfo(context).getEmail());
        Crashlytics.setUserName(sharedpreferences.getuserinfo(context).getFullName());
    }

    /**
     * Works in place on the displayed list, which is the same list the caller passed in, so the
     * caller sees the filtered items too; charText must not be null. An empty query restores every
     * snapshot item. Otherwise a service is kept only when it has a sub-category field with a
     * dropdown item whose English name, or the service's own English name, contains the query,
     * ignoring case.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        serviceInfos.clear();

        if (charText.length() == 0) {
            serviceInfos.addAll(allServices);
        } else

        {
            for (int i = 0; i < allServices.size(); i++) {
                for (int y = 0; y < allServices.get(i).getServiceFields().size(); y++) {
                    if (allServices.get(i).getServiceFields().get(y).isSubCategory()) {
                        for (int j = 0; j < allServices.get(i).getServiceFields().get(y).getDropdown_items().size(); j++) {
                            // Example: query "Plumb" becomes "plumb". A service named "Plumbing"
                            // matches on the first item of its first non-empty sub-category field,
                            // but a service with no such field never matches, even by name.
                            if (allServices.get(i).getServiceFields().get(y).getDropdown_items().get(j).getName_en().toLowerCase().contains(charText.toLowerCase())
                                    || allServices.get(i).getServiceName_en().toLowerCase().contains(charText.toLowerCase())) {
                                ServiceInfo serviceInfoNew = new ServiceInfo(allServices.get(i).getServiceFields(), allServices.get(i).get_id()
                                        , allServices.get(i).getServiceName_en(), allServices.get(i).getServiceName_ar(), allServices.get(i).getCat_image()
                                        , allServices.get(i).getCat_icon(), allServices.get(i).getServiceName_original());
                                Log.d(TAG, "filter: cat-image" + serviceInfoNew.toString());
                                // Each sub-category field of a service can match again, so repeats
                                // are dropped only as far as ServiceInfo's equality tells two
                                // copies apart.
                                if (!serviceInfos.contains(serviceInfoNew)) {
                                    serviceInfos.add(serviceInfoNew);
                                }
                                // Leaves only the dropdown loop; the next sub-category field of
                                // the same service is still checked.
                                break;
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serviceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The layout is chosen only when a new row is inflated; a recycled view keeps the layout
        // it was created with, even if the preference has changed since.
        if (convertView == null) {
            if (sharedpreferences.getuserIcons(context).equals("cat-image"))
                convertView = inflater.inflate(R.layout.custom_gridview_service_catimage, parent, false);
            else
                convertView = inflater.inflate(R.layout.custom_gridview_service, parent, false);
        }
        Log.d("serviceInfos-adap", serviceInfos.get(position).toString() + "");
        ImageView serviceUrl_imageview = (ImageView) convertView.findViewById(R.id.ivserviceUrl);
        RelativeLayout relativeLayout = convertView.findViewById(R.id.relativegrid);
        // The cast needs the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        conversion.setLayoutHeightImageGridsingle((Activity) context,relativeLayout);
        TextView servicename_textview = (TextView) convertView.findViewById(R.id.tvserviceName);

        // load the service image with Glide
        servicename_textview.setText(constants.isRTL(context) ? serviceInfos.get(position).getServiceName_ar() : serviceInfos.get(position).getServiceName_en());
        if (sharedpreferences.getuserIcons(context).equals("cat-image")) {
            Glide.with(context.getApplicationContext()).load(serviceInfos.get(position).getCat_image()
            ).into(serviceUrl_imageview);
        } else
            Glide.with(context.getApplicationContext()).load(serviceInfos.get(position).getCat_icon()
            ).into(serviceUrl_imageview);

        // The item is read from the displayed list at tap time, at this tile's position.
        serviceUrl_imageview.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                listener.getservice(serviceInfos.get(position));
            }
        });
        return convertView;
    }
}
