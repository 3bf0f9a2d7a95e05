/*
 * Shows a vertical list of YouTube thumbnails, one row per entry in a fixed array of video ids,
 * and opens the standalone YouTube player when a row's play button is tapped. onCreate inflates
 * the layout and attaches a RecyclerAdapter to the list. The adapter inflates each row into a
 * VideoInfoHolder. On bind, it initializes the row's thumbnail view, asks the loader for the video
 * at that position, and reveals the thumbnail and overlay once the image arrives. The key in
 * DeveloperKey is shared by the thumbnail initialization and the player intent.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

public class ViewApmntFragment extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_viewapmnt);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);

        // The row count comes from a fixed array, so item changes never resize the RecyclerView
        // itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed as the context on purpose, because VideoInfoHolder.onClick casts
        // the context to Activity to build the player intent.
        recyclerView.setAdapter(new RecyclerAdapter(ViewApmntFragment.this));
    } private static class DeveloperKey {
        /**
         * The same key is read in two places: thumbnail initialization in onBindViewHolder and
         * createVideoIntent in onClick.
         */
        static String apiKey = "YOUR_YOUTUBE_API_KEY";
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.VideoInfoHolder> {
        /**
         * This array drives the whole list: getItemCount returns its length (3 here), and both
         * binding and clicks index into it by row position.
         */
        String[] videoIds = {"hgwSpajMw3s", "TbliHS_5GhM", "W7uyDjwAsU8"};
        Context context;

        public RecyclerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final VideoInfoHolder holder, final int position) {

            // The thumbnail view and overlay become visible only after a thumbnail has actually
            // loaded; onThumbnailError is empty, so on error both keep the visibility the layout
            // gave them.
            final YouTubeThumbnailLoader.OnThumbnailLoadedListener listener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                @Override
                public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                    youTubeThumbnailView.setVisibility(View.VISIBLE);
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onThumbnailError(
                        YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {

                }
            };
            // Initialization is asynchronous and runs again on every bind; the loader only becomes
            // available in onInitializationSuccess.
            holder.thumbnailView.initialize(DeveloperKey.apiKey, new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                    // The position captured at bind time chooses the video, e.g. position 1 loads
                    // the second id in videoIds.
                    youTubeThumbnailLoader.setVideo(videoIds[position]);
                    youTubeThumbnailLoader.setOnThumbnailLoadedListener(listener);
                }

                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView,
                                                    YouTubeInitializationResult youTubeInitializationResult) {
                    // On failure, the only feedback is a short toast; the row's views are left
                    // unchanged.
                    Toast.makeText(getApplicationContext(), "Failed to Load Video", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public VideoInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view to the parent
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_single_card, parent, false);
            return new VideoInfoHolder(v);
        }

        @Override
        public int getItemCount() {
            return videoIds.length;
        }

        public class VideoInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            YouTubeThumbnailView thumbnailView;
            protected ImageView playButton;
            protected RelativeLayout overlayLayout;

            public VideoInfoHolder(View itemView) {
                super(itemView);
                playButton = (ImageView) itemView.findViewById(R.id.btnYoutube_player);
                // The holder is the play button's click handler, so each click can resolve its own
                // row position.
                playButton.setOnClickListener(this);

                overlayLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
                thumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);
            }

            @Override
            public void onClick(View v) {
                // The row position is read at click time with getLayoutPosition, not captured at
                // bind time. The intent starts playback at 100 ms with autoplay on and lightbox
                // mode off.
                Intent intent = YouTubeStandalonePlayer
                        .createVideoIntent(((Activity) context), DeveloperKey.apiKey,
                                videoIds[this.getLayoutPosition()], 100, true, false);
                context.startActivity(intent);
            }
        }
    }

}
