/*
 * One category record: its id, name, icon, type and channel list.
 */
package com.renrato.worldtvhd;

import java.util.ArrayList;

public class DataModel {
    public String id;
    public String categoryName;
    public String categoryIcon;

    ArrayList<DataModelChannels> channels;
    public String type;
}
