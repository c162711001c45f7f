/*
 * Static state shared between screens for the life of the process. The channel screen reads
 * selected_channel at index 0 and the two credential and token URL sets for channel types "1" and
 * "2"; the category grid reads customArrayList and the favourites grid reads favouritesChannels.
 */
package com.renrato.worldtvhd;

import java.util.ArrayList;
import java.util.Timer;

public class MyGlobals {
    public  static  Timer timer;
    public  static  int counter=0;
    public  static  boolean isOpen=false;
    public  static  boolean live=true;
    public  static  boolean isFirstTime=true;
    public  static  boolean isChannel=false;

    public static ArrayList<DataModel> customArrayList;
    public static ArrayList<DataModelChannels> selected_channel;
    public static ArrayList<String> selected_countries;

    public static ArrayList<DataModelChannels> channelsList;
    public static ArrayList<DataModelChannels> favouritesChannels;
    public static  int adCount;

    public static String password;

    public static String username;
    public static String username2;

    public static String tokenurl;
    public static String tokenurl2;
    public static String password2;


    public static String[] categories;
    public static String[] categories2;

}
