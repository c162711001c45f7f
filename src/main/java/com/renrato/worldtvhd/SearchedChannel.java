/*
 * Shows the one channel held in MyGlobals.selected_channel and plays it in an external player when
 * its image is tapped. Channels of type "1" or "2" first fetch a token on a background AsyncTask
 * with the matching credential set from MyGlobals, then append the response to the stream URL;
 * other types play the URL directly. The player is either the one saved under "always" in the
 * "selectplayer" preferences, read once in onCreate, or picked in a dialog that can save the
 * choice. The static credential fields must be set before the task runs, because the static
 * request method reads them.
 */
package com.renrato.worldtvhd;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SearchedChannel extends AppCompatActivity {
    String url;
    TextView channelName;
    ImageView channelImage;
    /**
     * Player flags are read once in onCreate; choices saved in the dialog apply only after this
     * activity is created again.
     */
    public  boolean isMxPlayer;
    public  boolean isVlc;
    public  boolean isAndroid;
    public  boolean isAlways;
    /**
     * Static so that the static MakeHttpReqforData can read the values the click handler sets.
     */
    private static String username;
    private static String password;
    private static String tokenurl;
    private static String channelTitle;
    SharedPreferences selectPlayerPrefs;
    SharedPreferences editorPrefs;
    AlertDialog playerDialog=null;
    AdMananger adManager=new AdMananger();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searched_channel);
        adManager.loadInterstitial(SearchedChannel.this);
        channelImage=findViewById(R.id.channel_image);
        channelName=findViewById(R.id.channel_name);

        selectPlayerPrefs=getSharedPreferences("selectplayer",MODE_PRIVATE);
        isMxPlayer=selectPlayerPrefs.getBoolean("mx",false);
        isVlc=selectPlayerPrefs.getBoolean("vlc",false);
        isAndroid=selectPlayerPrefs.getBoolean("android",false);
        isAlways=selectPlayerPrefs.getBoolean("always",false);
        // Only the first entry of selected_channel is shown and played, so the list must hold at
        // least one channel.
        channelName.setText(MyGlobals.selected_channel.get(0).name);
        Glide.with(getApplicationContext()).load(MyGlobals.selected_channel.get(0).imgurl).into(channelImage);
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.DisplayGoogleWallAd(SearchedChannel.this);
                // Type is compared as text, so "1" and "2" select the first or second credential
                // set; any other value skips the token request.
                if (MyGlobals.selected_channel.get(0).type.equalsIgnoreCase("1")) {
                    url = MyGlobals.selected_channel.get(0).url;
                    username = MyGlobals.username;
                    password = MyGlobals.password;
                    tokenurl = MyGlobals.tokenurl;
                    channelTitle = MyGlobals.selected_channel.get(0).name;
                    // url and the static fields are set before execute because the task reads them
                    // on its worker thread and again when it finishes.
                    new PaidChannelsSetting().execute(new String[]{""});
                }
                else if (MyGlobals.selected_channel.get(0).type.equalsIgnoreCase("2")) {
                    url = MyGlobals.selected_channel.get(0).url;
                    username = MyGlobals.username2;
                    password = MyGlobals.password2;
                    tokenurl = MyGlobals.tokenurl2;
                    channelTitle = MyGlobals.selected_channel.get(0).name;
                    new PaidChannelsSetting().execute(new String[]{""});
                }
                else {
                    channelTitle = MyGlobals.selected_channel.get(0).name;
                    // With always set but no player flag true, none of the three branches runs and
                    // nothing is launched.
                    if (isAlways) {
                        if (isMxPlayer) {
                            PlaywithMXPlayer(MyGlobals.selected_channel.get(0).url);
                        } else if (isAndroid) {
                            PlaywithAndroidPlayer(MyGlobals.selected_channel.get(0).url);
                        } else if (isVlc) {
                            VLCPlayer(MyGlobals.selected_channel.get(0).url,channelTitle);
                        }
                    } else {
                        choosePlayer(MyGlobals.selected_channel.get(0).url);
                    }

                }
            }
        });

    }
    /**
     * Sends the URL to any app that handles video; with no such app startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    public void PlaywithAndroidPlayer(String url) {

        Uri intentUri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(intentUri, "video/*");

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Back always starts a new MainActivity and closes this screen instead of popping the
        // stack.
        startActivity(new Intent(SearchedChannel.this,MainActivity.class));
        finish();
    }

    /**
     * Tries the first MX package, then the second; if neither is installed nothing plays and no
     * message is shown.
     */
    public void PlaywithMXPlayer(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The HLS playlist MIME type is given so the player treats the URL as a stream
            // playlist.
            i.setDataAndType(Uri.parse(url), "application/x-mpegURL");
            i.setPackage("com.mxtech.videoplayer.ad");
            startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), "application/x-mpegURL");
                i.setPackage("com.mxtech.videoplayer.pro");
                startActivity(i);

            } catch (android.content.ActivityNotFoundException ex1) {


            }
        }
    }

    //FOR MAKING HTTP REQ FOR DATA
    public static String MakeHttpReqforData(String val) {
        //create the HttpURLConnection
        HttpURLConnection connection = null;
        // Builds a Basic Authorization header from username:password; for user "a" and password
        // "b" the header is "Basic YTpi". NO_WRAP keeps the encoded text on one line, since a line
        // break would corrupt the header.
        byte[] data = (username + ":" + password).getBytes();
        String authHeader = "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
        BufferedReader reader = null;
        try {
            URL url = new URL(tokenurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.addRequestProperty("Authorization", authHeader);
            StringBuilder builder = new StringBuilder();
            String line = null;
            // Reading the response performs the GET; every line is joined with no separators, so
            // the token comes back as one string.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a non-success status that makes getInputStream throw, yields
            // null, which playResult reports as unavailable.
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    //ASYNCTASK FOR HELPING IN MAKING HTTP REQ FOR DATA
    public class PaidChannelsSetting extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Runs on the worker thread; the raw AsyncTask passes the String[] from execute as
         * Object[], hence the cast.
         */
        @Override
        protected String doInBackground(Object[] objects) {
            return requestData((String[]) objects);


        }

        /**
         * Called on the UI thread with the response or null.
         */
        protected void onPostExecute(Object value) {
            playResult((String) value);
        }

        protected String requestData(String... params) {

            return MakeHttpReqforData(params[0]);

        }

        protected void playResult(String value) {

            super.onPostExecute(value);
            // Nothing plays once this screen is left, nor without a token.
            if (isFinishing()) {
                return;
            }
            if (value == null) {
                Toast.makeText(SearchedChannel.this, "Channel not available, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The response is appended as-is, so the token endpoint must return the exact suffix;
            // for url ".../live.m3u8" and response "?t=abc" the player gets ".../live.m3u8?t=abc".
            String tokenizedUrl = url + value;
            // Same player choice as the direct path in onCreate, applied to the tokenized URL.
            if (isAlways) {
                if (isMxPlayer) {
                    PlaywithMXPlayer(tokenizedUrl);

                } else if (isAndroid) {
                    PlaywithAndroidPlayer(tokenizedUrl);

                } else if (isVlc) {
                    VLCPlayer(tokenizedUrl,channelTitle);
                }
            }
            else {
                choosePlayer(tokenizedUrl);
            }
        }
    }

    /**
     * Targets VLC's video player activity by explicit component, passing the title as an extra;
     * setDataAndTypeAndNormalize lowercases the scheme and MIME type. If the component is missing,
     * the install dialog is shown.
     */
    public void VLCPlayer(String url,String channelTitle) {
        Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
        try {
            Uri uri = Uri.parse(url);
            vlcIntent.setPackage("org.videolan.vlc");
            vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
            vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            vlcIntent.putExtra("title", channelTitle);
            startActivity(vlcIntent);
        } catch (ActivityNotFoundException e) {
            showVLCPlayerNotFoundDialog();
        }

    }

    //ALERT MESSAGE
    public void showVLCPlayerNotFoundDialog() {
        // Offers the store app page first and falls back to the web store page when no app handles
        // the market scheme; the dialog can only be closed with its buttons.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("VLC Player not installed");
        builder.setMessage("please install VLC Player");
        builder.setPositiveButton("Install VLC player", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en")));
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }


    public void choosePlayer(final String url) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogbackground);
        builder.setTitle("Choose Player");

        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog takes the view through setView.
        final View view = factory.inflate(R.layout.playerselection, null);
        ImageView mxplayer = view.findViewById(R.id.mxplayer);
        final CheckBox alwaysCheckBox = view.findViewById(R.id.mycheck);
        ImageView androidPlayer = view.findViewById(R.id.androidplayer);
        ImageView vlcPlayer = view.findViewById(R.id.vlcplayer);


        alwaysCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // Each icon plays the given URL and dismisses the dialog; if the checkbox is ticked it
        // first saves that player as the always-used one.
        mxplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved flags are exclusive: the chosen player is true and the other two
                // false, so onCreate's branch order never sees two players at once. apply writes
                // in the background.
                if (alwaysCheckBox.isChecked()) {
                    editorPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = editorPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", true);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Mx Player");
                    editor.apply();

                }
                // playerDialog was assigned when the dialog was created, so it is set by the time
                // any icon can be clicked.
                PlaywithMXPlayer(url);
                playerDialog.dismiss();

            }
        });
        androidPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alwaysCheckBox.isChecked()) {
                    editorPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = editorPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", true);
                    editor.putString("player", "Android Player");
                    editor.apply();

                }
                PlaywithAndroidPlayer(url);
                playerDialog.dismiss();

            }
        });

        vlcPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alwaysCheckBox.isChecked()) {
                    editorPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = editorPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", true);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Vlc Player");
                    editor.apply();

                }
                VLCPlayer(url,channelTitle);
                playerDialog.dismiss();

            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.setView(view);
        // Stored in the field so the icon listeners, created before it, can dismiss it.
        playerDialog=builder.create();
        playerDialog.show();

    }
}
