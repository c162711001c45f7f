/*
 * Plays a stream full screen in a VideoView from the "url" intent extra, with a banner ad on the
 * same screen. The progress bar stays visible until the player is prepared, then hides and
 * playback starts. The position is saved when state is saved and restored by seeking after the URI
 * is set, so a recreated activity resumes near where it was.
 */
package com.renrato.worldtvhd;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlayerActivity extends AppCompatActivity {
    private VideoView myVideoView;
    String url = "";
    ProgressBar progressBar;
    RelativeLayout startAppBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.player_layout);
        progressBar = findViewById(R.id.progressBar11);
        startAppBanner=findViewById(R.id.startAppBanner);
        Intent i = getIntent();
        url = i.getStringExtra("url");


        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // If the banner fails to load, its space goes to the startAppBanner container
                // instead.
                adView.setVisibility(View.GONE);
                startAppBanner.setVisibility(View.VISIBLE);
            }


            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        myVideoView = findViewById(R.id.video_view);

        // Raises the spinner above its siblings so the video view does not cover it.
        progressBar.bringToFront();

        // Failures here are logged and onCreate continues with the listener setup below.
        try {
            myVideoView.setVideoURI(Uri.parse(url));
            // After a rotation playback goes on from the saved position.
            if (savedInstanceState != null) {
                myVideoView.seekTo(savedInstanceState.getInt("Position"));
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        myVideoView.requestFocus();
        // start() waits for preparation, since a stream can't play before the media player has
        // loaded it.
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                myVideoView.start();
            }
        });

    }

    @Override

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The position is read before pausing; "Position" is the key onCreate reads back.
        savedInstanceState.putInt("Position", myVideoView.getCurrentPosition());
        myVideoView.pause();
    }
}
