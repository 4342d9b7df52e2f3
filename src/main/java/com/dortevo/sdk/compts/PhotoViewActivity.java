/*
 * Displays one image full screen. It loads the URL from the KEY_IMAGE_URL extra into a
 * TouchImageView with Glide, and tapping the image closes the activity.
 */
package com.dortevo.sdk.compts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dortevo.sdk.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dortevo.sdk.views.TouchImageView;

public class PhotoViewActivity extends Activity {

    private String imageUrl;

    private TouchImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_sdk_photo_view);

        photoView = findViewById(R.id.iv);
        photoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageUrl = getIntent().getStringExtra("KEY_IMAGE_URL");

        // Without the extra, the view stays empty. A URL containing ".gif" anywhere, including a
        // query string, is loaded at no more than 800 by 800; any other URL at no more than 3120
        // by 3120. Both are fit-centred and bypass Glide's disk cache.
        if (imageUrl != null) {
            if (imageUrl.contains(".gif")) {
                RequestOptions options = new RequestOptions().override(800, 800).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load(imageUrl).apply(options).into(photoView);
            } else {
                RequestOptions options = new RequestOptions().override(3120, 3120).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load(imageUrl).apply(options).into(photoView);
            }
        }
    }

}
