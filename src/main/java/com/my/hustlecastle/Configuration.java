/*
 * Static slots that start as null or 0. The application has to assign them before
 * AndroidCoreApplication.onCreate reads the channel IDs and names.
 */
package com.my.hustlecastle;

/**
 * Settings that the application fills before its base setup runs.
 */
public class Configuration {
    public static String MRGS_APP_ID;
    public static String MRGS_SECRET;
    public static String SUPPORT_SECRET;

    public static String DEFAULT_NOTIFICATION_CHANNEL_ID;
    public static String DEFAULT_NOTIFICATION_CHANNEL_NAME;
    public static String IMPORTANT_NOTIFICATION_CHANNEL_ID;
    public static String IMPORTANT_NOTIFICATION_CHANNEL_NAME;

    /**
     * These are Android resource IDs for the notification's text, title, icon and layout, and each
     * stays 0 until it is set.
     */
    public static int NOTIFICATION_TEXT_ID;
    public static int NOTIFICATION_TITLE_ID;
    public static int NOTIFICATION_ICON_ID;
    public static int NOTIFICATION_LAYOUT_ID;
}
