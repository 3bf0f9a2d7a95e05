/*
 * Builds one horizontal row for each CLSEmpdtls item in the fragment arguments under the key
 * "CustomerFeedback" and stacks the rows in the vertical LinearLayout of fragment_one. Each row
 * holds a bold employee name followed by the getStrServiceID text. The caller must set an
 * arguments Bundle that holds a list under that key. An empty list leaves the container with no
 * rows.
 */
package com.peldatix.digitalmenu_salondemo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class OneFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        // The value must really be an ArrayList whose elements are CLSEmpdtls; otherwise this cast
        // or the later get() calls throw ClassCastException.
        ArrayList<CLSEmpdtls> Empdtls = (ArrayList<CLSEmpdtls>) bundle.getSerializable("CustomerFeedback");

        View view = inflater.inflate(R.layout.fragment_one, container, false);

        LinearLayout ll = (LinearLayout)view.findViewById(R.id.LinearLayoutfragment);
        ll.setOrientation(LinearLayout.VERTICAL);
        // setPadding and setMargins take raw pixels, so these 5s look smaller on denser screens.
        ll.setPadding(5, 5, 5, 5);


        // Rows are created fresh and appended in list order, so entry i becomes the i-th row.
        for(int i = 0; i < Empdtls.size(); i++) {

            LinearLayout OuterLinLayout = new LinearLayout(getActivity());

            OuterLinLayout.setOrientation(LinearLayout.HORIZONTAL);
            OuterLinLayout.setPadding(5, 5, 5, 5);

            // These params are the row's; each text view gets its own, the review taking the
            // width the name leaves.
            LinearLayout.LayoutParams LIN_OuterLinLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LIN_OuterLinLayout.setMargins(5, 5, 5, 5);

            OuterLinLayout.setLayoutParams(LIN_OuterLinLayout);

            TextView tx_employeeName = new TextView(getActivity());
            // setTextSize with one argument uses scaled-pixel units, so the name follows the
            // user's font-size setting.
            tx_employeeName.setTextSize(16);
            tx_employeeName.setTextColor(getResources().getColor(R.color.Black));
            tx_employeeName.setText(Empdtls.get(i).getStrEmpName());
            tx_employeeName.setPadding(5, 5, 5, 5);
            tx_employeeName.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tx_employeeName.setTypeface(null, Typeface.BOLD);
            OuterLinLayout.addView(tx_employeeName);

            TextView tx_serviceName = new TextView(getActivity());
            // The second column holds the value of getStrServiceID, whatever the variable name
            // suggests.
            tx_serviceName.setText(Empdtls.get(i).getStrServiceID());
            tx_serviceName.setPadding(5, 5, 5, 5);
            tx_serviceName.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            OuterLinLayout.addView(tx_serviceName);

            ll.addView(OuterLinLayout);
        }

        return view;
    }
}
