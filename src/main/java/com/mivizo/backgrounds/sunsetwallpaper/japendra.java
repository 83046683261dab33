package com.mivizo.backgrounds.sunsetwallpaper;

/**
 * The app's config: cached as JSON under "stains" and stored in Firebase inside a {@link panel}.
 */
public class japendra {
    public long relevance;
    public long imagined;
    public long ayaan;
    public long bremen;
    public long losers;
    public String astm;
    public String chakradhar;
    public String ibhanan;
    public String fudge;
    public String exhaust11;
    public String exhaust12;
    public String exhaust21;
    public String exhaust22;
    public String exhaust31;
    public String exhaust32;
    public String exhaust41;
    public String exhaust42;
}
