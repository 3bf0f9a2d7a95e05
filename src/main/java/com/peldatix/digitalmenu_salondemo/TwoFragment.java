/*
 * Expects its arguments Bundle to carry an ArrayList of CLSEmpdtls under "CustomerFeedback". It
 * builds one row per entry, entirely in code, inside the LinearLayout of fragment_one. Rows appear
 * in list order, and an empty list leaves the container with no rows. In each row, the name takes
 * the remaining width and the small five-star bar sits at its natural width on the right.
 */
package com.peldatix.digitalmenu_salondemo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each CLSEmpdtls from the arguments as one horizontal row: the name in bold, then its
 * rating as stars.
 */
public class TwoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Unchecked cast: the Bundle only stores a Serializable, so whoever builds the arguments
        // must put in exactly this list type.
        ArrayList<CLSEmpdtls> Empdtls = (ArrayList<CLSEmpdtls>) bundle.getSerializable("CustomerFeedback");

        View view = inflater.inflate(R.layout.fragment_one, container, false);

        LinearLayout ll = (LinearLayout)view.findViewById(R.id.LinearLayoutfragment);
        // Orientation and padding are set here in code, so they apply whatever fragment_one
        // declares for this container.
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(5, 5, 5, 5);

        for(int i = 0; i < Empdtls.size(); i++) {

            LinearLayout OuterLinLayout = new LinearLayout(getActivity());
            OuterLinLayout.setOrientation(LinearLayout.HORIZONTAL);
            OuterLinLayout.setPadding(5, 5, 5, 5);

            LinearLayout.LayoutParams LIN_OuterLinLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LIN_OuterLinLayout.setMargins(5, 5, 5, 5);
            OuterLinLayout.setLayoutParams(LIN_OuterLinLayout);

            TextView tx_employeeName = new TextView(getActivity());
            tx_employeeName.setTextSize(16);
            tx_employeeName.setTextColor(getResources().getColor(R.color.Black));
            tx_employeeName.setText(Empdtls.get(i).getStrEmpName());
            tx_employeeName.setPadding(5, 5, 5, 5);
            // A width of 0 with weight 1 gives the name all the width the rating bar leaves, which
            // pushes the stars to the right edge.
            tx_employeeName.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tx_employeeName.setTypeface(null, Typeface.BOLD);
            OuterLinLayout.addView(tx_employeeName);

            // The small style keeps each row compact, and setNumStars(5) fixes the scale on which
            // the rating is drawn.
            RatingBar ratingBar = new RatingBar(getActivity(), null, android.R.attr.ratingBarStyleSmall);
            ratingBar.setNumStars(5);
            ratingBar.setRating(Empdtls.get(i).getFloatEmpoyeeRating());
            ratingBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            OuterLinLayout.addView(ratingBar);

            ll.addView(OuterLinLayout);
        }

        return view;
    }
}
