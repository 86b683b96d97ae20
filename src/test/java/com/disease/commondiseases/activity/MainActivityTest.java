/*
 * Robolectric tests that drive MainActivity as a user would. Each test starts the activity through
 * the manifest's launcher intent, picks bar items, feeds permission results and reads back the
 * title, the fragments found by tag, toasts and logs. The helpers idle the main looper after each
 * step, so queued fragment commits and listener work have run before anything is asserted. The
 * notification test launches three times in a row, so the denial count stored in preferences
 * carries over between those launches.
 */
package com.disease.commondiseases.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.disease.commondiseases.CommonDisease;
import com.disease.commondiseases.fragment.ArticlesFragment;
import com.disease.commondiseases.fragment.HomeFragment;
import com.disease.commondiseases.fragment.MapFragment;
import com.disease.commondiseases.fragment.MoreFragment;
import com.disease.commondiseases.fragment.TreatmentFragment;
import com.disease.commondiseases.utils.SharedPrefManager;
import com.disease.kidney.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.permission.MainNavigationCallback;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity that the manifest names, as Android does. */
    private MainActivity launch() {
        // Resolving the launch intent from the manifest also checks that MainActivity is the
        // declared launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup carries the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the posted fragment commit, so the home fragment exists before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Goes through setSelectedItemId, which fires the listener set in onCreate.
     */
    private static void select(MainActivity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsHome() {
        MainActivity activity = launch();

        // Confirms that the manifest names CommonDisease as the Application class.
        assertTrue(app instanceof CommonDisease);
        assertEquals("Kidney Disease", activity.titleView.getText().toString());
        assertTrue(fragment(activity, "home_fragment") instanceof HomeFragment);
        assertEquals(5, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu().size());
    }

    @Test
    public void barLoadsEachTaggedFragmentAndTitle() {
        MainActivity activity = launch();

        // Each row holds a menu id, its fragment tag, the expected fragment class and the expected
        // title. Home comes last, which checks the way back to the start.
        Object[][] items = {
                {R.id.nav_article, "article_fragment", ArticlesFragment.class, "Articles"},
                {R.id.nav_Treatment, "treatment_fragment", TreatmentFragment.class, "Treatment"},
                {R.id.nav_more, "more_fragment", MoreFragment.class, "More"},
                {R.id.nav_home, "home_fragment", HomeFragment.class, "Kidney Disease"}};
        for (Object[] item : items) {
            select(activity, (int) item[0]);
            assertTrue(((Class<?>) item[2]).isInstance(fragment(activity, (String) item[1])));
            assertEquals(item[3], activity.titleView.getText().toString());
        }

        // An id that is not in the menu must make the listener return false.
        assertFalse(new MainNavigationCallback(activity, 0).onNavigationItemSelected(new RoboMenuItem(12345)));
    }

    @Test
    public void nearbyUsersAsksForLocationThenOpensMap() {
        MainActivity activity = launch();

        // Without location permission, the profile item only asks for it: two permissions under
        // code 101, and no map fragment yet.
        select(activity, R.id.nav_profile);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.locationPermissionRequestCode, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        assertNull(fragment(activity, "map_fragment"));

        // Grants the permissions in the shadow application first, so any check that runs after the
        // result sees them as granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity, "map_fragment") instanceof MapFragment);
        assertEquals("Nearby Users", activity.titleView.getText().toString());
        assertTrue(activity.findViewById(R.id.nav_profile).isSelected());
    }

    @Test
    public void nearbyUsersWithNoProviderOnLoadsNothing() {
        // Permission is granted before launch, but with both providers off, picking profile must
        // load no map and keep the home title.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = launch();

        select(activity, R.id.nav_profile);
        assertNull(fragment(activity, "map_fragment"));
        assertEquals("Kidney Disease", activity.titleView.getText().toString());
    }

    /** Launches the app and denies the notification permission that it asks for. */
    private void launchAndDenyNotifications() {
        MainActivity activity = launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This step depends on the test SDK being 33 or higher, since only then does onCreate send
        // the notification request.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationDenialsAreCountedUpToTheThreshold() {
        launchAndDenyNotifications();
        // The first two denials set the flag and show no toast.
        assertTrue(CommonDisease.notificationDontAllow);
        launchAndDenyNotifications();
        assertTrue(CommonDisease.notificationDontAllow);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The third denial, which equals Utility.notificationDeniedCount, clears the flag, stores
        // 3 under "notiDeniedCount" and shows the toast.
        launchAndDenyNotifications();
        assertFalse(CommonDisease.notificationDontAllow);
        assertEquals(3, SharedPrefManager.getInstance(app).getIntPref("notiDeniedCount"));
        assertEquals("Notifications are off for Kidney Disease", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedReviewRequestIsLoggedByKind() {
        MainActivity activity = launch();
        // The review request fails in this environment, so the launch itself already leaves a kind
        // 2 log entry.
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("reviewInfo Exception: ")));

        // Calls kind 3 directly, because the launch path is only reached after a successful
        // request.
        new MainNavigationCallback(activity, 3).onFailure(new Exception("no flow"));
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("completeFlow Exception: no flow")));
    }
}
