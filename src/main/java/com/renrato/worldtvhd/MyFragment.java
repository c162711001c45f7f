/*
 * Shows the channels of one category in a grid. The category position comes from the "cateinteger"
 * argument and indexes MyGlobals.customArrayList, which must already be filled when the view is
 * created.
 */
package com.renrato.worldtvhd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("ValidFragment")
public class MyFragment extends Fragment {
    Context context;
    GridView channelGrid;
    /**
     * Stays 0 when no arguments are set, so the first category is shown.
     */
    int categoryIndex;
    ChannelsAdapter adapter;
    public InterstitialAd interstitialAd = null;


    public MyFragment() {
    }

    public MyFragment(Context context) {
        this.context = context;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);

        channelGrid = view.findViewById(R.id.channelgrid);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            categoryIndex = bundle.getInt("cateinteger");

        }

        // The adapter gets the category's channel list and its icon, and uses the activity rather
        // than the constructor's context.
        adapter = new ChannelsAdapter(getActivity(), MyGlobals.customArrayList.get(categoryIndex).channels, MyGlobals.customArrayList.get(categoryIndex).categoryIcon);
        channelGrid.setAdapter(adapter);

        return view;
    }

}
