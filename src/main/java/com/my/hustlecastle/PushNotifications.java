package com.my.hustlecastle;

/**
 * Push settings that the application fills at start.
 */
public class PushNotifications {
    /**
     * Null until the application sets it.
     */
    public static Class<?> activityClass;
}
