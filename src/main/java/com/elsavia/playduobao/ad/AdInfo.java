/*
 * Plain data holder for one ad's timing, display, link and tracking fields.
 */
package com.elsavia.playduobao.ad;

public class AdInfo {
    public int id;
    public int displaySeconds;
    public long startTime;
    public long endTime;
    public String title;
    public String url;
    public String clickUrl;
    public boolean enabled;
    public String cacheKey;
    public String impressionUrl;
}
