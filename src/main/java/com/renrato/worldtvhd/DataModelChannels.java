/*
 * One channel record: id, name, stream url, image url, type and a channels string.
 */
package com.renrato.worldtvhd;

public class DataModelChannels {
    public String id;
    public String name;
    public String url;
    public String imgurl;
    public String channels;
    public String type;

}
