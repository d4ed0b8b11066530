/*
 * Stand-in for the Compass analytics tracker (com.galrerel.compass), which the registry does not
 * serve (only the library's BuildConfig is in the project): the screen tracker. A plain analytics
 * stand-in that accepts the calls and keeps the user it is told of.
 *
 * The app reads the tracker both as CompassTracking.getInstance() and as CompassTracking.instance.
 */
package com.galrerel.compass.tracker;

import android.content.Context;
import android.widget.ScrollView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.galrerel.compass.core.model.compass.UserType;

public class CompassTracking {

    public static final CompassTracking instance = new CompassTracking();

    private String siteUserId;
    private UserType userType = UserType.Anonymous;

    private CompassTracking() {
    }

    public static void initialize(Context context, String accountId) {
    }

    public static CompassTracking getInstance() {
        return instance;
    }

    public void trackScreen(String pageName) {
    }

    public void trackScreen(String pageName, ScrollView scrollView) {
    }

    public void trackScreen(String pageName, NestedScrollView scrollView) {
    }

    public void trackScreen(String pageName, RecyclerView recyclerView) {
    }

    public String getSiteUserId() {
        return siteUserId;
    }

    public void setSiteUserId(String siteUserId) {
        this.siteUserId = siteUserId;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
