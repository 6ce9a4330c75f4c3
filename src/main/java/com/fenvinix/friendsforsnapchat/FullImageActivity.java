/*
 * Builds its one view in code: a bare ImageView that the shared ImageLoader fills asynchronously
 * from the given address.
 */
package com.fenvinix.friendsforsnapchat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the image at the "url" extra over the whole screen.
 */
public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        // Cached in memory and on disk; default_avatar is shown while loading, for a null url and
        // when loading fails.
        ImageLoaderUtils.getImageLoader(this).displayImage(getIntent().getStringExtra("url"), imageView,
                ImageLoaderUtils.getDisplayImageOptions(true, R.drawable.default_avatar));
    }
}
