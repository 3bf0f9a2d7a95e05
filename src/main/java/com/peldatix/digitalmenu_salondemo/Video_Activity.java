/*
 * Splits the screen into two equal halves in a vertical LinearLayout: the VideoView with its
 * MediaController on top and the list of video labels below. The labels are built once from the
 * size of the static Selected_Style.videos list. A tap looks up the same index in that list at tap
 * time to get the resource path to play.
 */
package com.peldatix.digitalmenu_salondemo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

/**
 * Lists the videos of Selected_Style.videos; a tap plays that video above the list.
 */
public class Video_Activity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        // Both children use height 0 with weight 1, so each gets half the screen.
        layout.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < Selected_Style.videos.size(); i++) {
            // Labels count from 1, so position 0 shows "Video 1".
            names.add("Video " + (i + 1));
        }
        ListView videoList = new ListView(this);
        videoList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting a new URI replaces whatever was playing, so a second tap switches
                // videos.
                videoView.setVideoURI(Uri.parse(Selected_Style.videos.get(position).getResourcePath()));
                videoView.requestFocus();
                videoView.start();
            }
        });
        layout.addView(videoList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(layout);
    }
}
