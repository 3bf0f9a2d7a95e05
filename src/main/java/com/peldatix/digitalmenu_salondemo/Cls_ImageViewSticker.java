/*
 * Builds a FrameLayout with the photo filling it and a 200-pixel sticker image on top, then at
 * once asks the camera app for a picture. The picture comes back through onActivityResult and
 * replaces the photo. The sticker's drag state lives in dX and dY, which are set on touch down and
 * used on each move.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Design pic: takes a photo with the camera app and shows it with the salon logo on top as a
 * sticker that a finger drags.
 */
public class Cls_ImageViewSticker extends AppCompatActivity {

    static final int REQUEST_IMAGE_CAPTURE = 1;
    ImageView photoView;
    ImageView stickerView;
    /**
     * Offset from the raw finger position to the sticker's top-left corner, captured at
     * ACTION_DOWN.
     */
    float dX, dY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout layout = new FrameLayout(this);
        photoView = new ImageView(this);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        stickerView = new ImageView(this);
        stickerView.setImageResource(R.drawable.saloon_logo);
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view itself moves, so
                        // coordinates local to it would shift under the finger. Example: with the
                        // sticker at x 100 and the finger at raw x 130, dX is -30. A move to raw x
                        // 200 then puts the sticker at 170, which keeps the grip point under the
                        // finger.
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setX(event.getRawX() + dX);
                        v.setY(event.getRawY() + dY);
                        break;
                }
                // Consuming every event, including the down, is what lets the view receive the
                // ACTION_MOVE events that follow.
                return true;
            }
        });
        layout.addView(stickerView, new FrameLayout.LayoutParams(200, 200));
        setContentView(layout);

        // Launched on every creation, so a recreated activity asks for a new photo.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a reply without extras, leaves the photo view as it was.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // When no output location is given, the camera app returns only a small thumbnail
            // bitmap in the "data" extra.
            photoView.setImageBitmap((Bitmap) data.getExtras().get("data"));
        }
    }
}
