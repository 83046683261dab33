package com.mivizo.backgrounds.sunsetwallpaper;

/**
 * One ad slot's settings, read from a config string of eight comma-separated fields: most shows a
 * day, most clicks a day, calls before the first show, calls between shows, launch-draw limit,
 * network name, placement id and grace period in milliseconds. A string without the eight fields
 * leaves the numbers 0 and the texts empty, which switches the slot off.
 */
public class statute {
    public long substitute;
    public long stray;
    public long oath;
    public long pseudo;
    public long foreman;
    public String supplying = "";
    public String ensures = "";
    public long unusually;

    public statute(String settings) {
        String[] fields = settings.split(",");
        if (fields.length == 8) {
            substitute = Long.parseLong(fields[0].trim());
            stray = Long.parseLong(fields[1].trim());
            oath = Long.parseLong(fields[2].trim());
            pseudo = Long.parseLong(fields[3].trim());
            foreman = Long.parseLong(fields[4].trim());
            supplying = fields[5].trim();
            ensures = fields[6].trim();
            unusually = Long.parseLong(fields[7].trim());
        }
    }
}
