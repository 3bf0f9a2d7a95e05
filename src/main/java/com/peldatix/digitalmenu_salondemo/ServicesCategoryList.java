/*
 * Adapter that shows each service category as one categorylist row, with its service name in the
 * title view. getItem returns the detailOfServcCategory at that position, and getItemId returns
 * the position itself.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class ServicesCategoryList extends BaseAdapter {

    Context context;
    ArrayList<detailOfServcCategory> ServicesCat;

    public ServicesCategoryList(Context context, ArrayList<detailOfServcCategory> ServicesCat) {

        this.context = context;
        this.ServicesCat = ServicesCat;

    }

    @Override
    public int getCount() {return ServicesCat.size();}

    @Override
    public Object getItem(int position) {return ServicesCat.get(position);}

    @Override
    public long getItemId(int id) {return id;}

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as it is and only its title is reset; a new row is inflated
        // without a parent, so the list's layout params aren't applied at inflate time.
        if (view == null) {
            view = inflater.inflate(R.layout.categorylist, null);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(ServicesCat.get(position).getServiceName());
        return view;
    }

}
