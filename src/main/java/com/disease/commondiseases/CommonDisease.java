package com.disease.commondiseases;

import android.app.Application;

/**
 * The app's Application. notificationDontAllow is set by the notification permission's result.
 */
public class CommonDisease extends Application {

    public static boolean notificationDontAllow;
}
