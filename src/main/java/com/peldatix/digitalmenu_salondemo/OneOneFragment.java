/*
 * Shows one feedback string, taken from the "CustomerFeedback" argument, as a single centred,
 * bold, black line inside fragment_one's vertical container. The caller must set an arguments
 * Bundle. A missing key yields null, which TextView shows as empty text.
 */
package com.peldatix.digitalmenu_salondemo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OneOneFragment extends Fragment {

    String noReviewText = "No Review ";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        View view;
        String customerFeedback = bundle.getString("CustomerFeedback");

        view = inflater.inflate(R.layout.fragment_one, container, false);

        LinearLayout ll = (LinearLayout)view.findViewById(R.id.LinearLayoutfragment);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(5, 5, 5, 5);

        LinearLayout OuterLinLayout = new LinearLayout(getActivity());

        OuterLinLayout.setOrientation(LinearLayout.HORIZONTAL);
        OuterLinLayout.setPadding(5, 5, 5, 5);

        LinearLayout.LayoutParams LIN_OuterLinLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LIN_OuterLinLayout.setMargins(5, 5, 5, 5);
        // The weight of 1 together with MATCH_PARENT makes the row take the container's space, so
        // the centred text sits in the middle of the area instead of at the top left.
        LIN_OuterLinLayout.weight = 1;

        OuterLinLayout.setLayoutParams(LIN_OuterLinLayout);

        TextView tx_employeeName = new TextView(getActivity());
        tx_employeeName.setTextSize(16);
        tx_employeeName.setTextColor(Color.BLACK);
        tx_employeeName.setGravity(Gravity.CENTER);

        tx_employeeName.setText(customerFeedback);
        tx_employeeName.setPadding(5, 5, 5, 5);
        // The same LayoutParams object is set on both the row and the text view, so the 5-pixel
        // margins and the weight apply to each, and any later change to that object reaches both
        // views.
        tx_employeeName.setLayoutParams(LIN_OuterLinLayout);
        tx_employeeName.setTypeface(null, Typeface.BOLD);
        OuterLinLayout.addView(tx_employeeName);


        ll.addView(OuterLinLayout);
        return view;
    }

}
