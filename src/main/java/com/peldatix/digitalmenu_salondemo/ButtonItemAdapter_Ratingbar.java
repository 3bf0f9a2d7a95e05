/*
 * RecyclerView adapter that shows one row per entry of the employees list, inflating
 * dialog_customlistitem for each holder and writing the employee's name into that row's title.
 */
package com.peldatix.digitalmenu_salondemo;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

class ButtonItemAdapter_Ratingbar extends RecyclerView.Adapter<ButtonItemAdapter_Ratingbar.ButtonVH> {

    /**
     * Never assigned in this class; it must be set before the RecyclerView queries the adapter,
     * since getItemCount calls size() on it.
     */
    ArrayList<SampleAlertDialogBox.CLSEmpdtls> employees;

    @Override
    public int getItemCount() {
        return employees.size();
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ButtonVH holder, int position) {

        holder.title.setText(employees.get(position).getStrEmpName());

    }

    @Override
    public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_customlistitem, parent, false);
        return new ButtonVH(v);
    }

    public class ButtonVH extends RecyclerView.ViewHolder {
        final TextView title;

        final RatingBar ratingBar;

        /**
         * Looks the views up once per holder, so later binds reuse them.
         */
        public ButtonVH(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.md_title);
            ratingBar = (RatingBar) itemView.findViewById(R.id.md_Ratingbar);
        }


    }


}
