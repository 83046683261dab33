package com.mivizo.backgrounds.sunsetwallpaper;

/**
 * One ad slot's settings, read from a config string of eight comma-separated fields: most shows a
 * day, most clicks a day, calls before the first show, calls between shows, launch-draw limit,
 * network name, placement id and grace period in milliseconds. A string without the eight fields
 * leaves the numbers 0 and the texts empty, which switches the slot off.
 */
public class statute {
    public long showsPerDay;
    public long clicksPerDay;
    public long callsBeforeFirstShow;
    public long callsBetweenShows;
    public long drawLimit;
    public String network = "";
    public String placementId = "";
    public long gracePeriodMillis;

    public statute(String settings) {
        String[] fields = settings.split(",");
        if (fields.length == 8) {
            showsPerDay = Long.parseLong(fields[0].trim());
            clicksPerDay = Long.parseLong(fields[1].trim());
            callsBeforeFirstShow = Long.parseLong(fields[2].trim());
            callsBetweenShows = Long.parseLong(fields[3].trim());
            drawLimit = Long.parseLong(fields[4].trim());
            network = fields[5].trim();
            placementId = fields[6].trim();
            gracePeriodMillis = Long.parseLong(fields[7].trim());
        }
    }
}
