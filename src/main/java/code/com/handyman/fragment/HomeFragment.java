/*
 * Requests the service categories with the user's token and version code, then shows them in a
 * grid with a search box. The grid's adapter is built only when the services arrive, and the
 * search box filters through that adapter. A tap on a service starts OrderServiceActivity with the
 * ServiceInfo as its "service" extra.
 */
package code.com.handyman.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;

import code.com.handyman.R;
import code.com.handyman.activity.MainActivity;
import code.com.handyman.activity.OrderServiceActivity;
import code.com.handyman.adapter.GridServiceseradapter;
import code.com.handyman.interfaces.onClickedService;
import code.com.handyman.model.ServiceInfo;
import code.com.handyman.remote.ApiContract;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.constants;
import code.com.handyman.viewmodel.servicesViewModel;

/**
 * The services grid with its search box. A tap on a service opens its order screen.
 */
public class HomeFragment extends Fragment implements servicesViewModel.ViewListener {
    GridView servicesGrid;
    GridServiceseradapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        servicesGrid = view.findViewById(R.id.gv_services);
        EditText search = view.findViewById(R.id.ed_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until services arrive, so typing before then filters
                // nothing.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The view model belongs to this fragment, but its listener callbacks are given the
        // hosting activity as context.
        servicesViewModel viewModel = ViewModelProviders.of(this).get(servicesViewModel.class);
        viewModel.setViewListener(this, getActivity(), getActivity());
        // The request runs each time the view is created, and the answer comes back through
        // onFetchSuccess or onFetchFail.
        viewModel.getservices(sharedpreferences.getuserinfo(getActivity()).getToken(), MainActivity.versionCode(getActivity()), ApiContract.GET_CATEGORY);
        return view;
    }

    @Override
    public void onFetchSuccess(ArrayList<ServiceInfo> arr) {
        // The services are stored, and a new adapter replaces any earlier one on every success.
        sharedpreferences.saveServices(getActivity(), arr);
        adapter = new GridServiceseradapter(getActivity(), arr, new onClickedService() {
            @Override
            public void getservice(ServiceInfo serviceInfo) {
                // The whole ServiceInfo travels as a Serializable extra, which
                // OrderServiceActivity reads back as "service".
                startActivity(new Intent(getActivity(), OrderServiceActivity.class).putExtra("service", serviceInfo));
            }
        });
        servicesGrid.setAdapter(adapter);
    }

    @Override
    public void onFetchFail(String message) {
        constants.showerrorDialog(getActivity(), message);
    }

    /**
     * The progress callbacks do nothing, so the grid stays empty while the request runs.
     */
    @Override
    public void onShowProgressBar() {
    }

    @Override
    public void onHideProgressBar() {
    }
}
