/*
 * Binds a list of channel records to grid cells and decides what a tap or a long press does. A tap
 * rereads the player flags from the "selectplayer" preferences. Channel types "1" and "2" copy a
 * credential set and token URL from MyGlobals into static fields and run PaidChannelsSetting,
 * which fetches a token on a background thread, appends it to the channel URL and opens
 * PlayerActivity; any other type opens PlayerActivity with the stored URL. A long press checks the
 * favourites JSON kept under "fav_channel"/"channels" and offers to add or remove the channel, or
 * to send a report by email. The static context, credentials and playerDialog are shared with the
 * static launch helpers, so each new adapter's context replaces the last.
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
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ChannelsAdapter extends BaseAdapter {
    /**
     * Static, and assigned by every constructor call, so the static helpers below build dialogs
     * and start activities with the context of the most recently created adapter.
     */
    static Context context;
    ArrayList<DataModelChannels> channels;
    /**
     * Copies of the "selectplayer" booleans, read in the constructor and read again on every tap,
     * so a choice saved by a chooser dialog is seen without rebuilding the adapter.
     */
    public boolean isMxPlayer, isVlc, isAndroid, isAlways;
    SharedPreferences playerPrefs, selectPlayerPrefs, favouritesPrefs, favouritesReadPrefs;
    boolean isPending = false;
    String reportText;
    /**
     * Holds the favourites list decoded fresh from storage each time a removal is chosen; it is
     * then written back in place of the stored list.
     */
    public ArrayList<DataModelChannels> channels_exist;

    String fallbackImageUrl;
    /**
     * Set on each tap of a type "1" or "2" channel and read later by the static MakeHttpReqforData
     * on the background thread; channelName is set on every tap and becomes the title passed to
     * the external player.
     */
    private static String tokenurl, username, password,channelName;
    /**
     * The tapped channel's URL with the fetched token appended; playNow reads it once the token
     * request has finished.
     */
    static String streamUrl;
    /**
     * Base URL of the last paid channel tapped, kept here until the token arrives so onDataLoaded
     * can append to it.
     */
    public String plainUrl = "";

    InterstitialAd interstitialAd = null;
    AdMananger adManager;
    /**
     * The single chooser dialog currently on screen; both chooser methods dismiss an open one
     * before building another, and the icon listeners close it through this field.
     */
    static AlertDialog playerDialog;

    static String getChannelName() {
        return channelName;
    }

    /**
     * Reads the saved player choice once at construction; a key that was never written reads as
     * false, so with no saved choice all four flags start false.
     */
    public ChannelsAdapter(Context context, ArrayList<DataModelChannels> channels, String fallbackImageUrl) {
        this.context = context;
        adManager = new AdMananger();
        this.channels = channels;
        this.fallbackImageUrl = fallbackImageUrl;
        selectPlayerPrefs = this.context.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
        isMxPlayer = selectPlayerPrefs.getBoolean("mx", false);
        isVlc = selectPlayerPrefs.getBoolean("vlc", false);
        isAndroid = selectPlayerPrefs.getBoolean("android", false);
        isAlways = selectPlayerPrefs.getBoolean("always", false);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views handed back for reuse keep their layout, and only a null view is inflated from
        // griditem; the text, image and listeners are still reset for the new position.
        if (view == null)
            if (inflater != null) {
                view = inflater.inflate(R.layout.griditem, null);
            }
        ImageView imageView = view.findViewById(R.id.channel_image);
        TextView channel_name = view.findViewById(R.id.channel_name);
        channel_name.setText(channels.get(position).name);
        // A null or empty image URL falls back to fallbackImageUrl; both loads show the no_image
        // drawable until Glide has the image.
        if (channels.get(position).imgurl != null && !channels.get(position).imgurl.equalsIgnoreCase("")) {
            Glide.with(context).load(channels.get(position).imgurl).apply(new RequestOptions().placeholder(R.drawable.no_image)).into(imageView);
        } else{
            Glide.with(context).load(fallbackImageUrl).apply(new RequestOptions().placeholder(R.drawable.no_image)).into(imageView);
        }
        // A fresh listener is attached on every bind so it captures this position rather than the
        // one the recycled view last showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad calls run before playback on every tap, whatever the channel type.
                adManager.loadInterstitial(context);
                adManager.DisplayGoogleWallAd(context);
                isMxPlayer = selectPlayerPrefs.getBoolean("mx", false);
                isVlc = selectPlayerPrefs.getBoolean("vlc", false);
                isAndroid = selectPlayerPrefs.getBoolean("android", false);
                isAlways = selectPlayerPrefs.getBoolean("always", false);
                // Types "1" and "2" differ only in which MyGlobals credential set is copied; the
                // comparison ignores case, and every other type value plays the stored URL
                // unchanged.
                if (channels.get(position).type.equalsIgnoreCase("1")) {
                    plainUrl = channels.get(position).url;
                    username = MyGlobals.username;
                    password = MyGlobals.password;
                    tokenurl = MyGlobals.tokenurl;
                    channelName = channels.get(position).name;
                    // The "" argument becomes params[0] in requestData; the request itself is
                    // built from the static tokenurl, username and password set just above.
                    new PaidChannelsSetting().execute("");

                } else if (channels.get(position).type.equalsIgnoreCase("2")) {
                    plainUrl = channels.get(position).url;
                    username = MyGlobals.username2;
                    password = MyGlobals.password2;
                    tokenurl = MyGlobals.tokenurl2;
                    channelName = channels.get(position).name;
                    new PaidChannelsSetting().execute("");

                } else
                {

                    channelName = channels.get(position).name;

                    // Plain channels need no token, so the stored URL goes straight to
                    // PlayerActivity under the "url" extra.
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("url", channels.get(position).url);

                    context.startActivity(intent);
                    ((MainActivity)context).showAd();

                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final DataModelChannels channel = (DataModelChannels) getItem(position);
                // Besides answering the question, channelExist reloads
                // MyGlobals.favouritesChannels from storage, so the add branch below appends to
                // the saved list rather than a stale copy.
                if (channelExist(channel.name)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(channel.name);
                    final String[] items = {"Remove From Favourites", "Report Channel"};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                channels_exist = new ArrayList<DataModelChannels>();
                                favouritesReadPrefs = context.getSharedPreferences("fav_channel", Context.MODE_PRIVATE);
                                String json = favouritesReadPrefs.getString("channels", "");
                                Gson gson = new Gson();
                                // The removal works on its own decoded copy of the stored JSON
                                // instead of MyGlobals.favouritesChannels.
                                channels_exist = gson.fromJson(json, new TypeToken<ArrayList<DataModelChannels>>() {
                                }.getType());
                                for (int j = 0; j < channels_exist.size(); j++) {

                                    // Names match after trimming and ignoring case, the same rule
                                    // channelExist uses; for example " News " matches "news".
                                    if (channels_exist.get(j).name.trim().equalsIgnoreCase(channel.name.trim())) {
                                        channels_exist.remove(j);
                                    }
                                }

                                Toast.makeText(context, "Channel removed successfuly from favourites", Toast.LENGTH_SHORT).show();
                                // The shortened list is serialised back under the same key; apply
                                // writes to disk asynchronously while the in-memory preferences
                                // change at once.
                                favouritesPrefs = context.getSharedPreferences("fav_channel", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = favouritesPrefs.edit();
                                editor.putString("channels", gson.toJson(channels_exist));
                                editor.apply();

                            } else {
                                // Both report dialogs inflate single_edittext as their body and
                                // read its text only when Submit is pressed.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogbackground);
                                builder.setTitle("Report Channel: " + channel.name);
                                builder.setMessage("Add some description about yourproblem or simply tap on submit");
                                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View v = li.inflate(R.layout.single_edittext, null);
                                final EditText report = v.findViewById(R.id.report);
                                builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // An empty field sends the default text.
                                        if (report.getText().length() > 0) {
                                            reportText = report.getText().toString();
                                        } else {
                                            reportText = "reported " + channel.name;
                                        }
                                        // ACTION_SENDTO with a mailto URI limits the chooser to
                                        // apps that handle that scheme; the subject and body
                                        // travel as the standard extras.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:reports@streamapp.example"));
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Report Channel");
                                        intent.putExtra(Intent.EXTRA_TEXT, reportText);
                                        context.startActivity(Intent.createChooser(intent, "Chooser Title"));
                                    }
                                });
                                builder.setNegativeButton("Cancel", null);
                                builder.setView(v);
                                AlertDialog reportDialog = builder.create();
                                reportDialog.show();
                            }
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(channel.name);
                    final String[] items = {"Add To Favourites", "Report Channel"};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // The channel joins the global list, then the whole list is
                                // serialised and overwrites the stored JSON, so storage and memory
                                // stay in step.
                                MyGlobals.favouritesChannels.add(channel);
                                Toast.makeText(context, "Channel added successfuly to favourites", Toast.LENGTH_SHORT).show();
                                favouritesPrefs = context.getSharedPreferences("fav_channel", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = favouritesPrefs.edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(MyGlobals.favouritesChannels);
                                editor.putString("channels", json);
                                editor.apply();
                            } else if (which == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogbackground);
                                builder.setTitle("Report Channel: " + channel.name);
                                builder.setMessage("Add some description about your problem or simply tap on submit");
                                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View v = li.inflate(R.layout.single_edittext, null);
                                final EditText report = v.findViewById(R.id.report);
                                builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // An empty field sends the default text naming the channel
                                        // instead of an empty body.
                                        if (report.getText().length() > 0) {
                                            reportText = report.getText().toString();
                                        } else {
                                            reportText = "this channel has been reported " + channel.name;
                                        }
                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:reports@streamapp.example"));
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Report Channel");
                                        intent.putExtra(Intent.EXTRA_TEXT, reportText);
                                        context.startActivity(Intent.createChooser(intent, "Chooser Title"));
                                    }
                                });
                                builder.setNegativeButton("Cancel", null);
                                builder.setView(v);
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                // The long press is consumed, so it does not also play the channel.
                return true;
            }
        });
        return view;
    }

    /**
     * Returns whether a channel of this name is a favourite, after first refreshing
     * MyGlobals.favouritesChannels from the stored JSON.
     */
    private boolean channelExist(String name) {

        Gson gson;
        try {
            favouritesReadPrefs = context.getSharedPreferences("fav_channel", Context.MODE_PRIVATE);
            String json = favouritesReadPrefs.getString("channels", "");
            gson = new Gson();
            ArrayList<DataModelChannels> channels = gson.fromJson(json, new TypeToken<ArrayList<DataModelChannels>>() {
            }.getType());
            // Gson returns null for an empty string, so with nothing stored yet the in-memory list
            // is kept; JSON that fails to parse is caught below and also leaves it unchanged.
            if (channels != null) {
                MyGlobals.favouritesChannels = channels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matching trims both names and ignores case, and stops at the first hit.
        if (MyGlobals.favouritesChannels != null) {
            for (DataModelChannels channel : MyGlobals.favouritesChannels) {
                if (name.trim().equalsIgnoreCase(channel.name.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on the main thread after the token arrives and opens PlayerActivity with the tokenised
     * streamUrl.
     */
    public void playNow(){
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("url", streamUrl);
        context.startActivity(intent);
        ((MainActivity)context).showAd();
    }

    /**
     * Runs the token request off the main thread and hands the result back to the main thread; one
     * instance per tap, as an AsyncTask can be executed only once.
     */
    public class PaidChannelsSetting extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread, so the blocking network read in MakeHttpReqforData does not
            // hold up the UI.
            return requestData(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, which is why onDataLoaded can show a Toast and start an
            // activity.
            onDataLoaded(result);
        }

        protected String requestData(String... params) {
            return MakeHttpReqforData(params[0]);
        }

        protected void onDataLoaded(String result) {
            super.onPostExecute(result);
            // A failed token request gives null, and the channel is not played.
            if (result == null) {
                Toast.makeText(context, "Channel not available, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The token is joined with no separator, so the base URL must already end where the
            // token goes; for example a base ending in "?t=" and a response of "abc" give a URL
            // ending in "?t=abc".
            streamUrl = plainUrl + result;
            playNow();
        }
    }

    /**
     * Sends a GET to the static tokenurl with Basic authentication built from the static username
     * and password, and returns the response body, or null on any exception.
     */
    public static String MakeHttpReqforData(String params) {
        BufferedReader reader = null;
        String authString = username + ":" + password;
        // "user:pass" is Base64-encoded with NO_WRAP so no newline ends up inside the header
        // value.
        String authStringEnc = "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
        try {

            URL url = new URL(tokenurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("Authorization", authStringEnc);
            // Get the server response
            StringBuilder sb = new StringBuilder();
            // HttpURLConnection throws an IOException from getInputStream for error status codes,
            // so a rejected login lands in the catch and yields null.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;
            // Read Server Response
            while ((line = reader.readLine()) != null) {
                // Append server response in string
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The reader is closed on success and on failure; a failure while closing is only
            // logged and does not change the returned value.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Shows the player chooser without playing anything; tapping an icon only saves that player as
     * the permanent choice when the checkbox is ticked, then closes the dialog.
     */
    public void choosePlayer() {
        if (playerDialog != null)
            if (playerDialog.isShowing()) {
                playerDialog.dismiss();
            }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogbackground);
        builder.setTitle("Choose Player");
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.playerselection, null);
        ImageView mxPlayer = v.findViewById(R.id.mxplayer);
        final CheckBox checkBox = v.findViewById(R.id.mycheck);
        ImageView androidPlayer = v.findViewById(R.id.androidplayer);
        ImageView vlcPlayer = v.findViewById(R.id.vlcplayer);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mxPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each saving branch writes "always" true, exactly one of the three player flags
                // true, and a display name under "player", so the stored flags never name two
                // players at once.
                if (checkBox.isChecked()) {
                    playerPrefs = context.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", true);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Mx Player");
                    editor.apply();
                }
                playerDialog.dismiss();
            }
        });
        androidPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    playerPrefs = context.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", true);
                    editor.putString("player", "Android Player");
                    editor.apply();
                }
                playerDialog.dismiss();
            }
        });
        vlcPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    playerPrefs = context.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", true);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Vlc Player");
                    editor.apply();
                }
                playerDialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.setView(v);
        playerDialog = builder.create();
        playerDialog.show();
    }


    /**
     * Same chooser as choosePlayer, but after saving the optional choice each icon closes the
     * dialog and launches url in the matching external player.
     */
    public void choosePlayerwithUrl(final String url){
        if (playerDialog != null)
            if (playerDialog.isShowing()) {
                playerDialog.dismiss();
            }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogbackground);
        builder.setTitle("Choose Player");
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.playerselection, null);
        ImageView mxPlayer = v.findViewById(R.id.mxplayer);
        final CheckBox checkBox = v.findViewById(R.id.mycheck);
        ImageView androidPlayer = v.findViewById(R.id.androidplayer);
        ImageView vlcPlayer = v.findViewById(R.id.vlcplayer);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mxPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    playerPrefs = context.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", true);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Mx Player");
                    editor.apply();
                }
                playerDialog.dismiss();
                // The dialog is closed before launching, so it is not left behind the player
                // activity.
                PlaywithMXPlayer(url);
            }
        });
        androidPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    playerPrefs = context.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", true);
                    editor.putString("player", "Android Player");
                    editor.apply();
                }
                playerDialog.dismiss();
                PlaywithAndroidPlayer(url);
            }
        });
        vlcPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    playerPrefs = context.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", true);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Vlc Player");
                    editor.apply();
                }
                playerDialog.dismiss();
                // The title comes from channelName, which holds the name of the channel tapped
                // last.
                VLCPlayer(url,getChannelName());
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.setView(v);
        playerDialog = builder.create();
        playerDialog.show();
    }
    /**
     * Launches the HLS playlist type with one package; if that package is missing it retries with
     * the second package name, and only when both fail shows the install dialog.
     */
    public static void PlaywithMXPlayer(String urlTOPlay) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            intent.setDataAndType(Uri.parse(urlTOPlay), "application/x-mpegURL");
            intent.setPackage("com.mxtech.videoplayer.ad");
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                intent.setDataAndType(Uri.parse(urlTOPlay), "application/x-mpegURL");
                intent.setPackage("com.mxtech.videoplayer.pro");
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showMXPlayerNotFoundDialog();
            }
        }
    }

    public static void PlaywithAndroidPlayer(String urlTOPlay) {
        Uri video = Uri.parse(urlTOPlay);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(video, "video/*");
        context.startActivity(intent);
    }

    /**
     * setComponent fixes the exact activity to start, and the normalising setter lowercases the
     * URI scheme and MIME type; a missing app leads to the install dialog.
     */
    public static void VLCPlayer(String urlTOPlay, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            Uri videoUri = Uri.parse(urlTOPlay);
            intent.setPackage("org.videolan.vlc");
            intent.setDataAndTypeAndNormalize(videoUri, "video/*");
            intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            showVLCPlayerNotFoundDialog();
        }
    }

    /**
     * The install button tries the market: URI first and falls back to the web store page when no
     * app handles market links.
     */
    public static void showVLCPlayerNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("VLC Player not installed");
        builder.setMessage("please install VLC Player");
        builder.setPositiveButton("Install VLC player", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc"));
                    context.startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en"));
                    context.startActivity(intent);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The dialog cannot be dismissed by back or an outside touch, so one of its two buttons
        // must be pressed.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Same flow as showVLCPlayerNotFoundDialog, pointing at the first package name tried in
     * PlaywithMXPlayer.
     */
    public static void showMXPlayerNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("MX Player not installed");
        builder.setMessage("Please install Mx player to play video");
        builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                    context.startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad&hl=en"));
                    context.startActivity(intent);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // As above, only the Install or Cancel button can close this dialog.
        builder.setCancelable(false);
        builder.create().show();
    }
}
