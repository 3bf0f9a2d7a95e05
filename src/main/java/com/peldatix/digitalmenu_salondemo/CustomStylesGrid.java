/*
 * Turns a list of detailOfServcCategory items into grid cells. Each cell shows the service
 * picture, loaded and rounded by ImageLoader, or a bundled drawable when the path is empty, plus
 * the service name. The list is kept by reference, so later changes to it appear only once the
 * grid is refreshed, for example through notifyDataSetChanged. Recycled cells are reused, and
 * ImageLoader is initialised only when a new cell is inflated.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

class CustomStylesGrid extends BaseAdapter {

    Context context;
    ArrayList<detailOfServcCategory> services;
    public  CustomStylesGrid(Context context, ArrayList<detailOfServcCategory> services)
    {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View cell_sample, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a null cell is inflated. ImageLoader is initialised at that point so that
        // displayImage below has a configuration; a recycled cell is refilled as is.
        if (cell_sample == null)
        {
            cell_sample = new View(context);
            cell_sample  = layoutInflater.inflate(R.layout.cell_sample, null);
            ImageLoaderConfiguration imgLoadConfig = new ImageLoaderConfiguration.Builder(context).build();
            ImageLoader.getInstance().init(imgLoadConfig);
        }

        ImageView profile_pic = (ImageView) cell_sample.findViewById(R.id.ProfilePic);
        // Rounds the picture's corners with an 80-pixel radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(80))
                .build();
        // An empty path shows the bundled profile picture instead of starting a download.
        if (services.get(position).getServicePicPath().isEmpty())
        {
            profile_pic.setImageResource(R.drawable.profile_pic);
        }
        else
        {
            ImageLoader.getInstance().displayImage(services.get(position).getServicePicPath(), profile_pic, options);
        }

        TextView style_name = (TextView)cell_sample.findViewById(R.id.TvStyleName);
        style_name.setText(services.get(position).getServiceName());
        TextView style_Price = (TextView)cell_sample.findViewById(R.id.TvStylePrice);
        // The price view receives the service's gender value and is then hidden, so it takes no
        // space in the cell.
        style_Price.setText(services.get(position).getServiceForGender());
        style_Price.setVisibility(View.GONE);
        return cell_sample;
    }
}
