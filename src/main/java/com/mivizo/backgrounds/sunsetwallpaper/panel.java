package com.mivizo.backgrounds.sunsetwallpaper;

/**
 * The versioned config stored at the Firebase path: the version and the config itself.
 */
public class panel {
    public long evolved;
    public japendra xemacs;
}
