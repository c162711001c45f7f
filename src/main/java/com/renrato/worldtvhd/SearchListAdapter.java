/*
 * Lists channels with name and image and filters them by name. items is what the list shows and
 * originalItems is the full list given to the constructor; the filter always searches
 * originalItems and publishResults swaps items for the result, so each new query starts from the
 * full list rather than narrowing the last result.
 */
package com.renrato.worldtvhd;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrato.worldtvhd.databinding.RowItemBinding;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    ArrayList<DataModelChannels> items;
    ArrayList<DataModelChannels> originalItems;
    Context context;
    ValueFilter filter;

    public SearchListAdapter(Context context, ArrayList<DataModelChannels> items) {
        this.items = items;
        this.originalItems = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so the same channel can get another id after a
        // new query.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is taken lazily from the parent's context on the first call.
        if (inflater == null)
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A new row binding is inflated for each call; convertView is not used.
        RowItemBinding binding=DataBindingUtil.inflate(inflater, R.layout.row_item, parent, false);
        final DataModelChannels channel = (DataModelChannels) getItem(position);
        binding.stringName.setText(channel.name);
        // Glide shows the no_image drawable while the image loads.
        Glide.with(context).load(channel.imgurl).apply(new RequestOptions().placeholder(R.drawable.no_image)).into(binding.iconimage);


        return binding.getRoot();

    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ValueFilter();
        }

        return filter;
    }

    class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test on the name: the query "news" keeps
            // "World News HD".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<DataModelChannels> filterList = new ArrayList<DataModelChannels>();

                for (DataModelChannels channel : originalItems) {
                    if (channel.name.toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {

                        filterList.add(channel);

                    }
                }

                results.count = filterList.size();
                results.values = filterList;

            } else {
                // An empty or null query returns the full list, restoring the unfiltered view.
                results.count = originalItems.size();
                results.values = originalItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so replacing items here is seen by getCount and getView on
            // the next redraw.
            items = (ArrayList<DataModelChannels>) results.values;
            notifyDataSetChanged();

        }

    }
}
