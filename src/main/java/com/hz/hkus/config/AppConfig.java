package com.hz.hkus.config;

/**
 * The library's display settings: night mode (2 = night) and colour mode (2 = the alternative
 * up/down colours). The app sets neither, so the library shows by day in the standard colours.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private int nightMode = 1;
    private int colorMode = 1;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public int getNightMode() {
        return nightMode;
    }

    public int getColorMode() {
        return colorMode;
    }
}
