package com.quaderia.android.zpcgtimetable;

/**
 * Class containing application settings as final strings
 */
public class Settings {
    /**
     * Callers append "/search" or "/details", which lands inside the r value.
     */
    public static final String API_URL = "http://railway.example/?r=api";
    public static final String CURRENCY = "\u20AC";
    public static final String BULLET = " \u00BB ";
}
