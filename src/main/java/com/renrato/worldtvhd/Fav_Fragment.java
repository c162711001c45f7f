/*
 * Shows the saved favourite channels in a grid. Both onCreateView and reloaddata read a JSON array
 * from the "channels" key of the "fav_channel" preferences, parse it with Gson into
 * DataModelChannels, store a non-empty result in MyGlobals.favouritesChannels and bind that shared
 * list to a ChannelsAdapter with an empty icon string. reloaddata depends on onCreateView having
 * run first, since it reuses the grid and the context set there.
 */
package com.renrato.worldtvhd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * MainActivity passes its context. A fragment that the system recreates comes through the no-arg
 * constructor and takes its activity as the context in onCreateView.
 */
@SuppressLint("ValidFragment")
public class Fav_Fragment extends Fragment {
    Context context;
    GridView gridView;
    SharedPreferences preferences;
    public Fav_Fragment(Context context){
        this.context=context;
    }
    public Fav_Fragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fav_fragment,container,false);

        gridView=view.findViewById(R.id.gridview);
        if (context == null) {
            context = getActivity();
        }
        preferences=context.getSharedPreferences("fav_channel",Context.MODE_PRIVATE);
        String json = preferences.getString("channels", "");
        Gson gson = new Gson();
        ArrayList<DataModelChannels> list = gson.fromJson(json, new TypeToken<ArrayList<DataModelChannels>>() {
        }.getType());
        // Gson returns null when nothing has been saved yet
        if (list != null && list.size() > 0) {
            // An empty saved array leaves the earlier global list in place, so the grid keeps
            // showing the previous favourites.
            MyGlobals.favouritesChannels = list;
        }
        // The global can still be null when nothing was ever saved; the grid then stays without an
        // adapter.
        if (MyGlobals.favouritesChannels != null) {
            ChannelsAdapter adapter = new ChannelsAdapter(context, MyGlobals.favouritesChannels,"");
            gridView.setAdapter(adapter);
        }


        return view;
    }
    public void reloaddata(){
        preferences=context.getSharedPreferences("fav_channel",Context.MODE_PRIVATE);
        String json = preferences.getString("channels", "");
        Gson gson = new Gson();
        ArrayList<DataModelChannels> list = gson.fromJson(json, new TypeToken<ArrayList<DataModelChannels>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            MyGlobals.favouritesChannels = list;
        }
        if (MyGlobals.favouritesChannels != null) {
            // A new adapter is built on each reload so the grid picks up the newly read list.
            ChannelsAdapter adapter = new ChannelsAdapter(context, MyGlobals.favouritesChannels,"");
            gridView.setAdapter(adapter);
        }
    }
}
