package com.renrato.worldtvhd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

/** Test helper: the feed stand-in, launching MainActivity, and waiting for the app's work. */
class Feeds {
    /** A feed with three categories, plain channels and channels of types "1" and "2". */
    static final String FEED = "{'channelsCategories':["
            + "{'id':'1','categoryName':'News','categoryIcon':'','type':'0','channels':["
            + "{'id':'11','name':'World HD','url':'http://s.example/world','type':'0','imgurl':'','channels':'1'},"
            + "{'id':'12','name':'City','url':'http://s.example/city','type':'0','imgurl':'','channels':'1'}]},"
            + "{'id':'2','categoryName':'Sports','categoryIcon':'','type':'0','channels':["
            + "{'id':'21','name':'Sports Hd','url':'http://s.example/sport?t=','type':'1','imgurl':'','channels':'2'},"
            + "{'id':'22','name':'Arena','url':'http://s.example/arena?t=','type':'2','imgurl':'','channels':'2'}]},"
            + "{'id':'3','categoryName':'Movies','categoryIcon':'','type':'0','channels':["
            + "{'id':'31','name':'Classic','url':'http://s.example/classic','type':'0','imgurl':'','channels':'3'}]},"
            + "{'id':'4','categoryName':'adsettings','categoryIcon':'','type':'0','channels':[]},"
            + "{'id':'5','categoryName':'appsetting','categoryIcon':'','type':'0','channels':["
            + "{'urltype1':'http://127.0.0.1:PORT/t1','urltype2':'http://127.0.0.1:PORT/t2','username1':'u1',"
            + "'pass1':'p1','username2':'u2','pass2':'p2','live':true}]}]}";

    /**
     * Starts the stand-in on the given feed file and points the app's feed address at it. The
     * favourites list is made anew, as in a new process.
     */
    static FeedServer serve(Path feedFile) throws Exception {
        MyGlobals.isFirstTime = true;
        FeedServer server = new FeedServer(feedFile, MainActivity.feedPassword());
        System.setProperty("feed.url", server.feedUrl());
        return server;
    }

    /** Starts the stand-in on FEED, on a free port. */
    static FeedServer serve() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path file = Files.createTempFile("feed", ".json");
        Files.write(file, FEED.replace('\'', '"').replace("PORT", String.valueOf(port)).getBytes(StandardCharsets.UTF_8));
        return serve(file);
    }

    /** Rule: the stand-in on FEED for each test. */
    static class Served extends ExternalResource {
        FeedServer server;

        @Override
        protected void before() throws Exception {
            server = serve();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Starts MainActivity, answers the consent dialog and waits until the feed has loaded. */
    static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.okBtn).performClick();
        settle();
        return activity;
    }

    /** The channel grid of the given tab, once that tab is shown. */
    static GridView grid(MainActivity activity, int tab) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        settle();
        GridView grid = (GridView) activity.pagerAdapter.getItem(tab).getView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /** The tab titles, each followed by a semicolon. */
    static String titles(MainActivity activity) {
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.append(tabs.getPageTitle(i)).append(';');
        }
        return titles.toString();
    }

    /** A press on a dialog button; the dialog hands the press on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 5 seconds at most. */
    static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the AsyncTasks started so far are done, then runs what they posted. */
    static void settle() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
