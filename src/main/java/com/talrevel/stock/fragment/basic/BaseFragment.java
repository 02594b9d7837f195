package com.talrevel.stock.fragment.basic;

import android.support.v4.app.Fragment;

/**
 * Base of the pages: the screen tells the page it shows when the network comes or goes.
 */
public class BaseFragment extends Fragment {

    public void onNetworkStateChanged(boolean connected) {
    }
}
