/*
 * Serves MainActivity in three roles: selecting bottom navigation items, listening for task
 * failures, and receiving a permission request result. Selecting a tab loads its fragment under a
 * fixed tag and sets the toolbar title through the activity's titleView. The profile tab opens the
 * map only when both location permissions are held and the GPS or network provider is on. Without
 * the permissions, it asks the system for them with the activity's locationPermissionRequestCode.
 * Denied results are counted in shared preferences under notiDeniedCount.
 */
package app.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.disease.commondiseases.CommonDisease;
import com.disease.commondiseases.activity.MainActivity;
import com.disease.commondiseases.fragment.ArticlesFragment;
import com.disease.commondiseases.fragment.HomeFragment;
import com.disease.commondiseases.fragment.MapFragment;
import com.disease.commondiseases.fragment.MoreFragment;
import com.disease.commondiseases.fragment.TreatmentFragment;
import com.disease.commondiseases.utils.SharedPrefManager;
import com.disease.commondiseases.utils.Utility;
import com.disease.kidney.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

public final class MainNavigationCallback implements RequestCallback, BottomNavigationView.OnNavigationItemSelectedListener, OnFailureListener {

    /**
     * Selects the log prefix in onFailure: 2 gives the reviewInfo prefix, and any other value
     * gives the completeFlow prefix.
     */
    public final int kind;

    public final MainActivity activity;

    public MainNavigationCallback(MainActivity main, int kind) {
        this.kind = kind;
        this.activity = main;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        String title = "";
        switch (item.getItemId()) {
            case R.id.nav_article:
                activity.loadFragment(new ArticlesFragment(), activity, "article_fragment");
                title = activity.getString(R.string.articles);
                activity.updateToolbarTitle(title, activity.titleView);
                break;
            case R.id.nav_Treatment:
                activity.loadFragment(new TreatmentFragment(), activity, "treatment_fragment");
                title = "Treatment";
                activity.updateToolbarTitle(title, activity.titleView);
                break;

            case R.id.nav_home:
                Log.e(activity.TAG, "onNavigateItem Home");
                activity.loadFragment(new HomeFragment(), activity, "home_fragment");
                title = activity.getResources().getString(R.string.appp_name);
                activity.updateToolbarTitle(title, activity.titleView);
                break;
            case R.id.nav_more:
                activity.loadFragment(new MoreFragment(), activity, "more_fragment");
                title = "More";
                activity.updateToolbarTitle(title, activity.titleView);
                break;
            case R.id.nav_profile:
                //check for location permission

                boolean locationGranted = false;
                // Coarse and fine location are both required. Holding only one counts as not
                // granted and leads to the request below.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationGranted = true;
                }

                if (locationGranted) {
                    //check if location is on
                    LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    // Either provider being on is enough. If both are off, no fragment or title
                    // changes, and the item is still reported as handled.
                    boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER) || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (enabled) {
                        activity.highlightNavItem(activity.findViewById(R.id.nav_profile));
                        title = activity.getString(R.string.nearby_users);
                        activity.updateToolbarTitle(title, activity.titleView);
                        activity.loadFragment(new MapFragment(), activity, "map_fragment");
                    }
                } else {
                    // The answer goes to the activity's own permission result handling, matched by
                    // locationPermissionRequestCode, not to this class's onResult.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, activity.locationPermissionRequestCode);
                }
                // Returning true lets the navigation view show the item as selected, even when the
                // map was not loaded.
                return true;
            default:
                // An id outside the handled cases returns false, so the navigation view keeps the
                // current selection.
                return false;
        }
        return true;

    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Only the log prefix differs between kinds. Both branches log the exception message and
        // return.
        switch (kind) {
            case 2:
                Log.e(activity.TAG, "reviewInfo Exception: " + e.getMessage());
                return;
            default:
                Log.e(activity.TAG, "completeFlow Exception: " + e.getMessage());
                return;
        }
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {

        // A full grant leaves both the stored counter and notificationDontAllow untouched.
        if (!allGranted) {
            // Each denied result reads the stored count, adds one and writes it back, so the count
            // builds up across requests. For example, a stored 1 becomes 2.
            int deniedCount = SharedPrefManager.getInstance(activity).getIntPref("notiDeniedCount") + 1;
            SharedPrefManager.getInstance(activity).saveIntPref("notiDeniedCount", deniedCount);
            Log.e(activity.TAG, "deniedCount " + deniedCount);

            // Once the count reaches Utility.notificationDeniedCount, the flag is cleared and the
            // activity is told through handleNotificationDenied(true). Below the threshold, the
            // flag is set to true. With a threshold of 3, the third denial takes the first branch.
            if (deniedCount >= Utility.notificationDeniedCount) {
                CommonDisease.notificationDontAllow = false;
                activity.handleNotificationDenied(true);
            } else {
                CommonDisease.notificationDontAllow = true;
            }

        }
    }
}
