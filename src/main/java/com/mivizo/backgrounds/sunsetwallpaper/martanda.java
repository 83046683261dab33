package com.mivizo.backgrounds.sunsetwallpaper;

/**
 * The gallery opened again from the done screen.
 */
public class martanda extends drafts {
}
