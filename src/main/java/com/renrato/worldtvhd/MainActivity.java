/*
 * Runs the app's main screen. On creation it sets up the ad SDKs, wires the toolbar, drawer and
 * search views, and starts a background fetch of the channel feed. StartApp waits for a first-run
 * consent choice before it starts. getChannels downloads the feed with MakeHttpRequest, which
 * sends a Basic auth header, and then decrypts it with the password from feedPassword. It parses
 * categories and channels into MyGlobals and builds a ViewPager page for each visible category,
 * plus an optional Favourites page. Values saved in SharedPreferences decide which pages appear,
 * which page opens first and whether settings need a password. The search bar filters the flat
 * channel list that the same fetch fills, so search has data only after loadChannels has run.
 */
package com.renrato.worldtvhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Key in the activity's own preferences file (getPreferences) that marks the consent dialog as
     * answered. While it is false, StartApp is started only from the dialog's buttons.
     */
    private static final String SHARED_PREFS_GDPR_SHOWN = "gdpr_dialog_was_shown";
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    static Context mainContext;
    TextView appNameText;
    ImageButton settingButton, menuButton;
    ImageView backButton;
    Toolbar toolbar;
    RelativeLayout searchLayout, navLayout;
    TabLayout tabLayout;
    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    NavigationView navigationView;
    GridView gridView;
    private AdView bannerAd;
    ListView listView;
    SearchView searchView;
    ImageButton searchButton;
    SearchListAdapter searchAdapter;
    ViewPagerAdapter pagerAdapter;
    Gson gson, categoryGson;
    /**
     * Each of these is a separate SharedPreferences file. onCreate reads them once; categoryExist
     * and loadChannels read some of them again later.
     */
    SharedPreferences boxPrefs, passwordPrefs, countPrefs, categoryPrefs, favTabPrefs;
    /**
     * Both are read once in onCreate. A change saved elsewhere is seen only when a new instance of
     * this activity is created.
     */
    String password, favouriteTab;
    boolean boxChecked;
    /**
     * fragmentList and stringList are parallel lists: index n in both is the same pager page.
     * ViewPagerAdapter reads them directly and addFrag keeps them the same length.
     */
    public List<Fragment> fragmentList;
    public List<String> stringList;
    ArrayList<String> selectedCountries, selectedCategories;
    public InterstitialAd interstitialAd = null;
    int tabIndex = -1;
    private final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * Passes the choice and the current time to StartApp, then sets the shown flag. commit()
     * writes synchronously, so the flag is on disk before the callback starts the SDK.
     */
    private void writePersonalizedAdsConsent(boolean hasUserConsented) {
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                hasUserConsented);
        getPreferences(MODE_PRIVATE).edit().putBoolean(SHARED_PREFS_GDPR_SHOWN, true).commit();
    }

    private void initStartAppSdk(String startAppAppId) {
        StartAppSDK.init(this, startAppAppId, true);

        // Disable the startapp splash ad
        StartAppAd.disableSplash();
    }

    /**
     * One AdMananger per activity. onCreate, onResume and showAd all go through it.
     */
    AdMananger adManager = new AdMananger();
    /**
     * Pager page opened after loadChannels builds the pages. It stays 0 when no page matches the
     * saved favourite tab.
     */
    int selectedPosition = 0;

    /**
     * Asks adManager to display its ad over this activity.
     */
    public void showAd() {
        adManager.DisplayGoogleWallAd(this);
    }

    /**
     * Full-screen consent dialog. Either button records the choice (true for OK, false for Cancel)
     * and then runs the callback, so the SDK starts whatever the user picks. The callback runs
     * before dismiss(). Closing the dialog any other way records nothing and starts nothing.
     */
    private void showGdprDialog(Runnable okCallback) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_gdpr, null);
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(dialogView);
        dialogView.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writePersonalizedAdsConsent(true);
                if (okCallback != null) okCallback.run();
                dialog.dismiss();

            }
        });
        dialogView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writePersonalizedAdsConsent(false);
                if (okCallback != null) okCallback.run();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On later launches the saved flag skips the dialog and StartApp starts at once. On the first
     * launch it starts only after a button in the dialog is tapped.
     */
    private void initStartAppSdkAccordingToConsent(final String startAppAppId) {
        //get consent and initialize startapp sdk
        boolean shownBefore = getPreferences(MODE_PRIVATE).getBoolean(SHARED_PREFS_GDPR_SHOWN, false);
        if (shownBefore) {
            initStartAppSdk(startAppAppId);
        } else {
            showGdprDialog(new Runnable() {
                @Override
                public void run() {
                    initStartAppSdk(startAppAppId);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built anew from each fetch, so the old ones are not restored.
        super.onCreate(null);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, getResources().getString(R.string.appidadmob));
        // The consent dialog is its own Dialog, so it can be shown before setContentView.
        initStartAppSdkAccordingToConsent(getResources().getString(R.string.startappid));
        setContentView(R.layout.activity_main);
        mainContext = this;
        // Cleared on every creation, so onBackPressed can finish the activity until something sets
        // the flag again.
        MyGlobals.isOpen = false;
        searchLayout = findViewById(R.id.searchlayout);
        navLayout = findViewById(R.id.nav_linearlayout);
        adManager.loadInterstitial(this);
        // isFirstTime lives in MyGlobals, so the favourites list is created once per process and
        // kept when this activity is recreated.
        if (MyGlobals.isFirstTime) {
            MyGlobals.favouritesChannels = new ArrayList<>();
            MyGlobals.isFirstTime = false;
        }

        String country, category;
        gson = new Gson();
        categoryGson = new Gson();
        selectedCountries = new ArrayList<>();
        selectedCategories = new ArrayList<>();
        fragmentList = new ArrayList<>();
        stringList = new ArrayList<>();
        boxPrefs = getSharedPreferences("box_checked", MODE_PRIVATE);
        favTabPrefs = getSharedPreferences("fav_tab", MODE_PRIVATE);
        categoryPrefs = getSharedPreferences("select_cate", MODE_PRIVATE);
        passwordPrefs = getSharedPreferences("password", MODE_PRIVATE);
        countPrefs = getSharedPreferences("select_count", MODE_PRIVATE);
        favouriteTab = favTabPrefs.getString("tab", "");
        password = passwordPrefs.getString("passwordtext", "");
        boxChecked = boxPrefs.getBoolean("box", false);
        country = countPrefs.getString("selected_countries", "");
        // Gson returns null for an empty string, so with nothing saved these lists are null rather
        // than empty.
        selectedCountries = gson.fromJson(country, new TypeToken<List<String>>() {
        }.getType());
        category = categoryPrefs.getString("selected_categories", "");
        selectedCategories = categoryGson.fromJson(category, new TypeToken<List<String>>() {
        }.getType());
        favTabPrefs = getSharedPreferences("fav_tab", MODE_PRIVATE);
        favouriteTab = favTabPrefs.getString("tab", "");
        // The adapter is created empty here. loadChannels fills it and then attaches it to the
        // pager.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        drawerLayout = findViewById(R.id.drawerLayoutii);
        navigationView = findViewById(R.id.navigation_view);
        menuButton = findViewById(R.id.manu);
        searchView = findViewById(R.id.searchview);
        listView = findViewById(R.id.list_view);
        appNameText = findViewById(R.id.appname);
        searchButton = findViewById(R.id.search);
        backButton = findViewById(R.id.backbutton);
        settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(settingclick);
        searchButton.setOnClickListener(searchclick);
        backButton.setOnClickListener(backclick);
        menuButton.setOnClickListener(menuclick);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        navigationView.setItemIconTintList(null);
        View header = navigationView.getHeaderView(0);
        RelativeLayout relativeLayout = header.findViewById(R.id.headerLay);
        bannerAd = header.findViewById(R.id.headerad);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerRequest);
        // Each tapped item has its checkable state toggled and the drawer is closed, then the item
        // id picks the action. Every branch returns true, so the tap always counts as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.isCheckable()) {
                    item.setCheckable(false);
                } else {
                    item.setCheckable(true);
                }
                drawerLayout.closeDrawers();
                switch (item.getItemId()) {

                    // All channels are already on the pager, so closing the drawer above is the
                    // whole action.
                    case R.id.allchannels:
                        return true;

                    case R.id.about:
                        AlertDialog aboutDialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("App Description")
                                .setMessage("Universal Sports  app that is to provide best quality services to its users.")
                                .setNegativeButton("OK", null) // dismisses by default
                                .create();
                        aboutDialog.show();

                        return true;
                    case R.id.request:
                        // The dialog's view is a label plus a text field, and the field's text
                        // becomes the mail body.
                        final AlertDialog.Builder requestBuilder = new AlertDialog.Builder(MainActivity.this, R.style.dialogbackground);
                        requestBuilder.setTitle("Channel Request");
                        requestBuilder.setMessage("Just provide the name of channel you want. We will try to add it as soon as possible");
                        LayoutInflater requestInflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View requestView = requestInflater.inflate(R.layout.single_edittext, null);
                        final TextView channelName = requestView.findViewById(R.id.channelrequesttext);
                        final EditText requestText = requestView.findViewById(R.id.report);
                        channelName.setText("Channel Name");
                        requestBuilder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_SENDTO with a mailto: URI limits the chooser to mail
                                // apps. The subject and the typed name go in as extras.
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@apps.example"));
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Channel request");
                                emailIntent.putExtra(Intent.EXTRA_TEXT, requestText.getText());
                                startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
                            }
                        });
                        requestBuilder.setNegativeButton("Cancel", null);
                        requestBuilder.setView(requestView);
                        requestBuilder.create().show();

                        return true;
                    case R.id.report:
                        AlertDialog.Builder reportBuilder = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("Channel Reporting")
                                .setMessage("In order to report a channel that is not streaming properly please long press on the channel icon.")
                                .setNegativeButton("OK", null);
                        reportBuilder.create().show();
                        return true;
                    case R.id.copyrights:
                        AlertDialog.Builder copyBuilder = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("DISCLAIMER")
                                .setMessage("Universal Sports application only contains third party links which are freely available on the world wide web. We are not affiliated in any way with the broadcasting channel nor responsible for their content.All content is copyright of the respective owners.")
                                .setNegativeButton("OK", null);
                        copyBuilder.create().show();
                        return true;

                    case R.id.contactus:
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@apps.example"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact US");
                        startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
                        return true;

                    case R.id.seting:
                        // Opens Setting directly and keeps this activity on the back stack.
                        Intent settingIntent = new Intent(MainActivity.this, Setting.class);
                        startActivity(settingIntent);
                        return true;
                    default:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;


                }
            }
        });
        getApisChannels();

    }

    /**
     * Back closes things in order: the drawer first, then the search bar, then the channel grid.
     * The activity is left only when none of them applies and MyGlobals.isOpen is false.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (searchLayout.isShown()) {
            searchLayout.setVisibility(View.GONE);
            navLayout.setVisibility(View.VISIBLE);

        } else {
            // When MyGlobals.isChannel is set, Back shows gridView again and clears the flag
            // instead of leaving the screen.
            if (MyGlobals.isChannel){
                gridView.setVisibility(View.VISIBLE);
                MyGlobals.isChannel = false;
            }else {
                // While MyGlobals.isOpen is true, Back at this level does nothing.
                if (!MyGlobals.isOpen) {
                    super.onBackPressed();
                }
            }
        }


    }

    /**
     * bringToFront() makes the drawer draw above sibling views before it opens from the start
     * edge.
     */
    public View.OnClickListener menuclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (drawerLayout != null) {
                drawerLayout.bringToFront();
                drawerLayout.openDrawer(GravityCompat.START);

            }

        }
    };
    /**
     * When the saved "box" flag is set, settings sit behind a password dialog. Otherwise Setting
     * opens at once and this activity stays.
     */
    public View.OnClickListener settingclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (boxChecked) {
                AlertDialog.Builder authenticationBuilder = new AlertDialog.Builder(MainActivity.this, R.style.dialogbackground);
                LayoutInflater passwordInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View passwordView = passwordInflater.inflate(R.layout.authentication_layout, null);
                final EditText editText = passwordView.findViewById(R.id.paswd);
                authenticationBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text is trimmed and compared ignoring case, and the saved
                        // password is not trimmed. For example, with "Abc" saved, typing " abc "
                        // matches, while "Abc " saved can never match.
                        if (editText.getText().toString().trim().equalsIgnoreCase(password)) {
                            Intent passwordIntent = new Intent(MainActivity.this, Setting.class);
                            startActivity(passwordIntent);
                            // On success this activity finishes, so Back from Setting does not
                            // return to this instance.
                            MainActivity.this.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid Password", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                authenticationBuilder.setNegativeButton("Cancel", null);
                authenticationBuilder.setView(passwordView);
                authenticationBuilder.create().show();
            } else {
                Intent passwordIntent = new Intent(MainActivity.this, Setting.class);
                startActivity(passwordIntent);
            }


        }
    };
    /**
     * Swaps the toolbar for the search bar and loads a banner into it. It then lists every channel
     * from the last feed and filters the list as the user types. Each tap builds a fresh adapter
     * and fresh listeners.
     */
    public View.OnClickListener searchclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            navLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            // bannerAd now points at the search layout's banner. The header banner keeps the ad it
            // already loaded.
            bannerAd = findViewById(R.id.searchad);
            AdRequest bannerRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(bannerRequest);
            // MyGlobals.channelsList is the flat list that loadChannels fills from every visible
            // category. It is empty until that fetch has finished.
            searchAdapter = new SearchListAdapter(MainActivity.this, MyGlobals.channelsList);
            listView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
            searchView.setActivated(true);
            searchView.setQueryHint("Type your keyword here");
            searchView.onActionViewExpanded();
            searchView.setIconified(false);
            searchView.clearFocus();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Each keystroke filters the adapter. Returning false leaves the view's
                    // default handling in place.
                    searchAdapter.getFilter().filter(newText);
                    return false;
                }
            });
            searchAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    searchAdapter.notifyDataSetChanged();
                    // selected_channel is replaced by a new list that holds a single copy of the
                    // tapped channel, so SearchedChannel sees only that one.
                    MyGlobals.selected_channel = new ArrayList<>();
                    // The item comes from the adapter at the tapped position, so it matches the
                    // row the list shows after any filtering.
                    DataModelChannels channel = (DataModelChannels) adapterView.getAdapter().getItem(i);
                    DataModelChannels selectedChannel = new DataModelChannels();
                    selectedChannel.name = channel.name;
                    selectedChannel.imgurl = channel.imgurl;
                    selectedChannel.type = channel.type;
                    selectedChannel.url = channel.url;
                    selectedChannel.id = channel.id;
                    selectedChannel.channels = channel.channels;

                    MyGlobals.selected_channel.add(selectedChannel);
                    Intent searchIntent = new Intent(MainActivity.this, SearchedChannel.class);
                    startActivity(searchIntent);
                    // The main screen is closed after SearchedChannel starts.
                    finish();

                }
            });

        }
    };
    /**
     * Same change as the search-bar case of onBackPressed: the search bar is hidden and the
     * toolbar row is shown.
     */
    public View.OnClickListener backclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            navLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Every key goes on to the activity's own handling, so Back reaches onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:

                viewPager.getCurrentItem();
        }
        return super.onKeyDown(keycode, e);
    }

    /**
     * Asks adManager to load an interstitial each time the activity comes back to the front, so
     * showAd has a fresh one to show.
     */
    @Override
    public void onResume() {
        super.onResume();
        adManager.loadInterstitial(this);

    }

    /**
     * Serves pages straight from the activity's fragmentList and stringList. It never calls
     * notifyDataSetChanged, so every page must be added before it is attached to the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Adds to both lists together, so the title at index n always belongs to the fragment at
         * index n.
         */
        public void addFrag(Fragment fragment, String title) {
            fragmentList.add(fragment);
            stringList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stringList.get(position);
        }

        /**
         * Returns the stored instance. FragmentPagerAdapter asks for it once per position and then
         * reuses the fragment it has attached.
         */
        @Override

        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

    }

    /**
     * Runs a blocking GET with a fixed Basic auth header and returns the response body with line
     * breaks removed. It returns null on any failure. It must run off the main thread, as
     * getChannels does.
     */
    public static String MakeHttpRequest(String stringUrl) {
        String line;
        String result = "";

        BufferedReader reader = null;

        // Basic auth user name, assembled character by character
        int const1 = 116;
        char ch1 = (char) const1;
        int const2 = 73;
        char ch2 = (char) const2;
        int const3 = 86;
        char ch3 = (char) const3;
        int const4 = 101;
        char ch4 = (char) const4;
        int const5 = 114;
        char ch5 = (char) const5;
        int const6 = 98;
        char ch6 = (char) const6;
        int const7 = 89;
        char ch7 = (char) const7;
        int const8 = 82;
        char ch8 = (char) const8;
        int const9 = 101;
        char ch9 = (char) const9;
        int const10 = 89;
        char ch10 = (char) const10;
        int const11 = 108;
        char ch11 = (char) const11;
        int const12 = 117;
        char ch12 = (char) const12;
        int const13 = 109;
        char ch13 = (char) const13;
        int const14 = 97;
        char ch14 = (char) const14;
        int const15 = 78;
        char ch15 = (char) const15;
        String urlString1 = "";
        boolean isStatement1 = false;
        // Each index from 0 to 14 sets one character to the value it already holds. At 14 the flag
        // is set, and from then on each pass rebuilds the same 15-character string from ch1
        // through ch15 in number order.
        for (int i = 0; i <= 100; i++) {
            if (i == 0) {
                ch1 = (char) const1;
            } else if (i == 3) {
                ch4 = (char) const4;
            } else if (i == 1) {
                ch2 = (char) const2;
            } else if (i == 2) {
                ch3 = (char) const3;
            } else if (i == 4) {
                ch5 = (char) const5;
            } else if (i == 6) {
                ch7 = (char) const7;
            } else if (i == 7) {
                ch8 = (char) const8;
            } else if (i == 5) {
                ch6 = (char) const6;
            } else if (i == 8) {
                ch9 = (char) const9;
            } else if (i == 9) {
                ch10 = (char) const10;
            } else if (i == 13) {
                ch14 = (char) const14;
            } else if (i == 10) {
                ch11 = (char) const11;
            } else if (i == 11) {
                ch12 = (char) const12;
            } else if (i == 12) {
                ch13 = (char) const13;
            } else if (i == 14) {
                ch15 = (char) const15;
                isStatement1 = true;
            }
            if (isStatement1) {
                urlString1 = String.valueOf(ch1) + String.valueOf(ch2) + String.valueOf(ch3) + String.valueOf(ch4)
                        + String.valueOf(ch5) + String.valueOf(ch6) + String.valueOf(ch7) + String.valueOf(ch8) + String.valueOf(ch9) + String.valueOf(ch10)
                        + String.valueOf(ch11) + String.valueOf(ch12) + String.valueOf(ch13) + String.valueOf(ch14) + String.valueOf(ch15);

            }
        }
        // Basic auth password, assembled character by character
        int cons1 = 125;
        char cha1 = (char) cons1;
        int cons2 = 114;
        char cha2 = (char) cons2;
        int cons3 = 45;
        char cha3 = (char) cons3;
        int cons4 = 60;
        char cha4 = (char) cons4;
        int cons5 = 103;
        char cha5 = (char) cons5;
        int cons6 = 65;
        char cha6 = (char) cons6;
        int cons7 = 50;
        char cha7 = (char) cons7;
        int cons8 = 60;
        char cha8 = (char) cons8;
        int cons9 = 38;
        char cha9 = (char) cons9;
        String urlString2 = "";
        boolean isStatement2 = false;
        // Same pattern. The flag is set at 8, and from then on urlString2 is a comma followed by
        // cha1 through cha9, 10 characters in all. The empty branches for 9 to 13 change nothing.
        for (int a = 0; a <= 100; a++) {
            if (a == 0) {
                cha1 = (char) cons1;
            } else if (a == 1) {
                cha2 = (char) cons2;
            } else if (a == 2) {
                cha3 = (char) cons3;
            } else if (a == 3) {
                cha4 = (char) cons4;
            } else if (a == 4) {
                cha5 = (char) cons5;
            } else if (a == 5) {
                cha6 = (char) cons6;
            } else if (a == 6) {
                cha7 = (char) cons7;
            } else if (a == 7) {
                cha8 = (char) cons8;
            } else if (a == 8) {
                cha9 = (char) cons9;
                isStatement2 = true;
            } else if (a == 9) {

            } else if (a == 10) {

            } else if (a == 11) {

            } else if (a == 12) {

            } else if (a == 13) {

            }else if (a == 14) {

                isStatement2 = true;
            }

            if (isStatement2) {
                urlString2 = String.valueOf(',') + String.valueOf(cha1) + String.valueOf(cha2) + String.valueOf(cha3) + String.valueOf(cha4)
                        + String.valueOf(cha5) + String.valueOf(cha6) + String.valueOf(cha7) + String.valueOf(cha8) + String.valueOf(cha9);

            }
        }
        // user:password is joined with a colon as Basic auth requires. getBytes() uses the
        // platform charset, which is UTF-8 on Android.
        String credentials = urlString1+":"+urlString2;
        byte[] data = credentials.getBytes();
        // NO_WRAP keeps the Base64 text on one line. The default flags would append a newline,
        // which does not belong in a header value.
        String base64 = "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);

        try {
            URL url = new URL(stringUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("Authorization", base64);
            StringBuilder buffer = new StringBuilder();
            // getInputStream sends the request. For an error status (400 or above) it throws an
            // IOException, which the catch below handles.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // readLine drops the line terminators, so a body spread over several lines comes back
            // as one string.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            result = buffer.toString();
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The reader is closed on both the success and the failure path.
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reports whether a category is one the user hid in settings. The saved JSON list is parsed
     * again on each call, so edits made since onCreate are seen. With nothing saved the list is
     * null and the answer is false. Names are trimmed and compared ignoring case. If a saved entry
     * is null, its trim() throws, the exception is printed and the result is false.
     */
    private boolean categoryExist(String category) {
        String categoryString = categoryPrefs.getString("selected_categories", "");
        selectedCategories = categoryGson.fromJson(categoryString, new TypeToken<List<String>>() {
        }.getType());
        if (null != selectedCategories) {
            try {
                for (String s : selectedCategories) {
                    if (category.trim().equalsIgnoreCase(s.trim())) {
                        return true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void getApisChannels() {
        // Both global lists are replaced before the fetch, so a recreated activity does not append
        // to the previous lists.
        MyGlobals.customArrayList = new ArrayList<>();
        MyGlobals.channelsList = new ArrayList<>();


        // The system property feed.url points the feed at another address, such as a local stand-in.
        new getChannels().execute(new String[]{System.getProperty("feed.url", "https://feed.example/channels/Json.json")});
    }

    /**
     * Raw AsyncTask. onPreExecute shows a blocking dialog, doInBackground fetches the feed on a
     * worker thread, and onPostExecute parses it and builds the pages on the main thread.
     */
    class getChannels extends AsyncTask {
        ProgressDialog progressDialog;
        private Context context;

        /**
         * Private, so only MainActivity can create one.
         */
        private getChannels() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on the worker thread and returns the body string, or null if the request
            // failed.
            return fetchJson((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so loadChannels can change views directly.
            loadChannels((String) o);
        }

        protected String fetchJson(String... strings) {
            // Only the first URL given to execute is fetched.
            return MakeHttpRequest(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cannot be cancelled with Back. loadChannels always
            // dismisses it.
            progressDialog = ProgressDialog.show(MainActivity.this, "", "Loading...Please Wait...", true);
            progressDialog.setCancelable(false);
        }

        /**
         * Decrypts and parses the feed, fills MyGlobals, then builds and attaches the pager pages.
         * A null response skips everything except dismissing the dialog.
         */
        protected void loadChannels(String response) {
            if (null != response) {
                try {
                    String password = feedPassword();

                    JNCryptor cryptor = new AES256JNCryptor();

                    // The response is Base64 text holding the JNCryptor-encrypted JSON
                    byte[] encryptionData = Base64.decode(response, Base64.DEFAULT);
                    byte[] decryptedData = new byte[0];
                    String decryptedMessage = null;

                    try {
                        // The password is passed as a char array, as JNCryptor expects. If
                        // decryption throws CryptorException, decryptedMessage stays null.
                        decryptedData = cryptor.decryptData(encryptionData, password.toCharArray());
                        decryptedMessage = new String(decryptedData);
                    } catch (CryptorException e) {
                        e.printStackTrace();
                    }

                    JSONObject jsonO = new JSONObject(decryptedMessage);


                    // The feed's top level holds a channelsCategories array. Each entry has id,
                    // categoryName, categoryIcon, type and a channels array.
                    JSONArray jsonA = jsonO.getJSONArray("channelsCategories");
                    MyGlobals.categories = new String[jsonA.length()];
                    // Slots 0 and 1 hold the two fixed names. The feed's names follow at i + 2.
                    MyGlobals.categories[0] = "None";
                    MyGlobals.categories[1] = "Favourites";

                    for (int i = 0; i < jsonA.length(); i++) {

                        DataModel customArraylistModel = new DataModel();
                        JSONObject jsonChannels = jsonA.getJSONObject(i);
                        // Both tests are evaluated (non-short-circuit &). Entries named adsettings
                        // or appsetting, in any case, become neither categories nor pages.
                        if (!(jsonChannels.getString("categoryName").equalsIgnoreCase("adsettings")) &
                                !(jsonChannels.getString("categoryName").equalsIgnoreCase("appsetting"))) {
                            MyGlobals.categories[i + 2] = jsonChannels.getString("categoryName");

                            customArraylistModel.id = jsonChannels.getString("id");
                            customArraylistModel.categoryName = jsonChannels.getString("categoryName");
                            customArraylistModel.categoryIcon = jsonChannels.getString("categoryIcon");
                            customArraylistModel.type = jsonChannels.getString("type");
                            JSONArray jsonArray = jsonChannels.getJSONArray("channels");
                            ArrayList<DataModelChannels> channelsList = new ArrayList<>();

                            for (int j = 0; j < jsonArray.length(); j++) {
                                DataModelChannels channel = new DataModelChannels();
                                JSONObject channelJson = jsonArray.getJSONObject(j);
                                channel.id = channelJson.getString("id");
                                channel.name = channelJson.getString("name");
                                channel.url = channelJson.getString("url");
                                channel.type = channelJson.getString("type");
                                channel.imgurl = channelJson.getString("imgurl");
                                channel.channels = channelJson.getString("channels");

                                // Each channel goes both into the flat list used by search and
                                // into its own category's list.
                                MyGlobals.channelsList.add(channel);
                                channelsList.add(channel);


                            }
                            customArraylistModel.channels = channelsList;
                            MyGlobals.customArrayList.add(customArraylistModel);
                        } else {
                            // For appsetting, each element of its channels array overwrites the
                            // MyGlobals connection fields, so with several elements the last one's
                            // values remain. adsettings entries are skipped entirely.
                            if (jsonChannels.getString("categoryName").equalsIgnoreCase("appsetting")) {

                                JSONArray jsonArray = jsonChannels.getJSONArray("channels");

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject settingJson = jsonArray.getJSONObject(j);
                                    MyGlobals.tokenurl = settingJson.getString("urltype1");
                                    MyGlobals.tokenurl2 = settingJson.getString("urltype2");
                                    MyGlobals.username = settingJson.getString("username1");
                                    MyGlobals.username2 = settingJson.getString("username2");
                                    MyGlobals.password = settingJson.getString("pass1");
                                    MyGlobals.password2 = settingJson.getString("pass2");
                                    // getBoolean throws JSONException when "live" is missing or
                                    // not a boolean. That abandons the rest of the parsing and the
                                    // page setup.
                                    MyGlobals.live = settingJson.getBoolean("live");


                                }
                            }
                        }
                    }

                    // Favourite channels are saved as a JSON list of DataModelChannels in the
                    // "fav_channel" preferences file.
                    SharedPreferences favouritePrefs = getApplicationContext().getSharedPreferences("fav_channel", MODE_PRIVATE);
                    String channels = favouritePrefs.getString("channels", "");
                    ArrayList<DataModelChannels> favs = new Gson().fromJson(channels, new TypeToken<ArrayList<DataModelChannels>>() {
                    }.getType());
                    // A Favourites page is added only when at least one favourite is saved. It is
                    // added first, so it becomes page 0 and every category page moves up by one.
                    if (null != favs && favs.size() > 0) {
                        Fav_Fragment favourites = new Fav_Fragment(MainActivity.this);
                        pagerAdapter.addFrag(favourites, "Favourites");
                    }

                    // Each category page gets its index in customArrayList as "cateinteger". Page
                    // order follows JSON order. categories2 lists every category, hidden ones too,
                    // for Setting's hide-categories dialog; a hidden category gets no page.
                    MyGlobals.categories2 = new String[MyGlobals.customArrayList.size()];
                    for (int k = 0; k < MyGlobals.customArrayList.size(); k++) {
                        MyGlobals.categories2[k] = MyGlobals.customArrayList.get(k).categoryName;
                        if (!(MyGlobals.customArrayList.get(k).categoryName.equalsIgnoreCase("adsettings")) &
                                !(MyGlobals.customArrayList.get(k).categoryName.equalsIgnoreCase("appsetting")) &
                                !categoryExist(MyGlobals.customArrayList.get(k).categoryName)) {
                            Bundle fragmentBundle = new Bundle();
                            fragmentBundle.putInt("cateinteger", k);
                            MyFragment myFragment = new MyFragment(MainActivity.this);
                            myFragment.setArguments(fragmentBundle);
                            // The saved favourite tab name is matched without regard to case and
                            // selects the page that is added for it here.
                            if (favouriteTab.trim().equalsIgnoreCase(MyGlobals.customArrayList.get(k).categoryName)) {
                                // getCount() before addFrag is the index this page will get. For
                                // example, with a Favourites page and the favourite tab being the
                                // third visible category, the pages are 0 Favourites, 1, 2 and 3,
                                // so selectedPosition becomes 3. If two categories match, the
                                // later one wins.
                                selectedPosition = pagerAdapter.getCount();
                            }
                            pagerAdapter.addFrag(myFragment, MyGlobals.customArrayList.get(k).categoryName);
                        }

                    }
                    // Attached only now, after every page has been added, because the adapter
                    // never reports later additions.
                    viewPager.setAdapter(pagerAdapter);

                    // Set before setupWithViewPager, which selects the tab for the pager's current
                    // item.
                    viewPager.setCurrentItem(selectedPosition);


                    // Tabs are created from getPageTitle, one per page and in page order.
                    tabLayout.setupWithViewPager(viewPager);
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The non-cancelable progress dialog is dismissed on every path, a failed fetch too.
            progressDialog.dismiss();
        }
    }

    /**
     * The password that the feed is encrypted with.
     */
    static String feedPassword() {
                    // Decryption password, assembled character by character
                    int cons1 = 51;
                    char cha1 = (char) cons1;
                    int cons2 = 52;
                    char cha2 = (char) cons2;
                    int cons3 = 50;
                    char cha3 = (char) cons3;
                    int cons4 = 51;
                    char cha4 = (char) cons4;
                    int cons5 = 52;
                    char cha5 = (char) cons5;
                    int cons6 = 51;
                    char cha6 = (char) cons6;
                    int cons7 = 45;
                    char cha7 = (char) cons7;
                    int cons8 = 99;
                    char cha8 = (char) cons8;
                    int cons9 = 114;
                    char cha9 = (char) cons9;
                    int cons10 = 105;
                    char cha10 = (char) cons10;
                    int cons11 = 99;
                    char cha11 = (char) cons11;

                    int cons12 = 107;
                    char cha12 = (char) cons12;
                    int cons13 = 101;
                    char cha13 = (char) cons13;

                    int cons14 = 116;
                    char cha14 = (char) cons14;

                    int cons15 = 45;
                    char cha15 = (char) cons15;

                    int cons16 = 115;
                    char cha16 = (char) cons16;

                    int cons17 = 112;
                    char cha17 = (char) cons17;

                    int cons18 = 111;
                    char cha18 = (char) cons18;

                    int cons19 = 114;
                    char cha19 = (char) cons19;

                    int cons20 = 116;
                    char cha20 = (char) cons20;

                    int cons21 = 115;
                    char cha21 = (char) cons21;

                    int cons22 = 45;
                    char cha22 = (char) cons22;

                    int cons23 = 50;
                    char cha23 = (char) cons23;

                    int cons24 = 51;
                    char cha24 = (char) cons24;

                    int cons25 = 49;
                    char cha25 = (char) cons25;
                    int cons26 = 50;
                    char cha26 = (char) cons26;
                    int cons27 = 51;
                    char cha27 = (char) cons27;

                    String password = "";
                    boolean isStatement = false;
                    // Same pattern as MakeHttpRequest. Each index reassigns one character to its
                    // own value, and the order of the tests does not matter because each index
                    // matches only one. At 26 the flag is set, and every later pass rebuilds the
                    // same 27-character string from cha1 through cha27 in number order.
                    for (int i = 0; i <= 100; i++) {

                        if (i == 0) {
                            cha1 = (char) cons1;
                        } else if (i == 1) {
                            cha2 = (char) cons2;
                        } else if (i == 3) {
                            cha4 = (char) cons4;
                        } else if (i == 2) {
                            cha3 = (char) cons3;
                        } else if (i == 4) {
                            cha5 = (char) cons5;
                        } else if (i == 5) {
                            cha6 = (char) cons6;
                        } else if (i == 6) {
                            cha7 = (char) cons7;
                        } else if (i == 7) {
                            cha8 = (char) cons8;
                        } else if (i == 10) {
                            cha11 = (char) cons11;
                        } else if (i == 8) {
                            cha9 = (char) cons9;
                        }  else if (i == 9) {
                            cha10 = (char) cons10;
                        } else if (i == 11) {
                            cha12 = (char) cons12;
                        }  else if (i == 12) {
                            cha13 = (char) cons13;
                        } else if (i == 13) {
                            cha14 = (char) cons14;
                        } else if (i == 14) {
                            cha15 = (char) cons15;
                        }  else if (i == 15) {
                            cha16 = (char) cons16;
                        } else if (i == 16) {
                            cha17 = (char) cons17;
                        } else if (i == 22) {
                            cha23 = (char) cons23;
                        } else if (i == 17) {
                            cha18 = (char) cons18;
                        } else if (i == 18) {
                            cha19 = (char) cons19;
                        } else if (i == 19) {
                            cha20 = (char) cons20;
                        } else if(i==20) {
                            cha21 = (char) cons21;
                        } else if (i == 21) {
                            cha22 = (char) cons22;
                        } else if (i == 23) {
                            cha24 = (char) cons24;
                        } else if (i == 24) {
                            cha25 = (char) cons25;
                        } else if (i == 25) {
                            cha26 = (char) cons26;
                        } else if (i == 26) {
                            cha27 = (char) cons27;
                            isStatement = true;
                        }

                        if (isStatement) {

                            password = String.valueOf(cha1) + String.valueOf(cha2) + String.valueOf(cha3) + String.valueOf(cha4) 
                                    + String.valueOf(cha5) + String.valueOf(cha6) + String.valueOf(cha7) + String.valueOf(cha8) + String.valueOf(cha9) + String.valueOf(cha10) + String.valueOf(cha11) + String.valueOf(cha12) + String.valueOf(cha13) + String.valueOf(cha14) + String.valueOf(cha15) + String.valueOf(cha16) + String.valueOf(cha17) + String.valueOf(cha18) + String.valueOf(cha19) + String.valueOf(cha20) + String.valueOf(cha21) + String.valueOf(cha22) + String.valueOf(cha23) + String.valueOf(cha24) + String.valueOf(cha25) + String.valueOf(cha26) + String.valueOf(cha27);

                        }

                    }
                    // Only the string built once the flag is set is returned. Before that,
                    // password stays empty.
                    return password;
    }
}
