package code.com.handyman.fragment;

import android.support.v4.app.Fragment;

public class OrdersFragment extends Fragment {
}
