/*
 * Builds the launcher screen. It loads HomeFragment under the tag "home_fragment", shows the app
 * name as the title and hands bar selections to MainNavigationCallback kind 0. From API 33 it asks
 * PermissionX for the notification permission, with kind 1 as the result callback. It then starts
 * the Play in-app review, where kind 2 handles a failed request and kind 3 a failed launch. A
 * later location result with code 101 and two grants selects the profile item again.
 */
package com.disease.commondiseases.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.disease.commondiseases.fragment.HomeFragment;
import com.disease.kidney.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.permissionx.guolindev.PermissionX;

import app.permission.MainNavigationCallback;

/**
 * The launcher: a title, the fragment container and the bottom bar. MainNavigationCallback is the
 * bar's listener, the notification permission's result and the review tasks' failure listener.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Tag under which the tests look for the logged review failures.
     */
    public static final String TAG = "MainActivity";

    /**
     * Only a result carrying this code, with exactly two grants, selects the profile item in
     * onRequestPermissionsResult.
     */
    public final int locationPermissionRequestCode = 101;

    public TextView titleView;

    /**
     * Kept as a field so that a permission result arriving after onCreate can still select an
     * item.
     */
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleView = findViewById(R.id.title);
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        loadFragment(new HomeFragment(), this, "home_fragment");
        updateToolbarTitle(getString(R.string.appp_name), titleView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new MainNavigationCallback(this, 0));

        // POST_NOTIFICATIONS exists only from API 33, so older devices skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this).permissions(Manifest.permission.POST_NOTIFICATIONS)
                    .request(new MainNavigationCallback(this, 1));
        }

        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        // The launch sits inside the success listener because launchReviewFlow needs the
        // ReviewInfo that this request returns.
        reviewManager.requestReviewFlow()
                .addOnSuccessListener(reviewInfo -> reviewManager.launchReviewFlow(this, reviewInfo)
                        .addOnFailureListener(new MainNavigationCallback(this, 3)))
                .addOnFailureListener(new MainNavigationCallback(this, 2));
    }

    /**
     * replace drops whatever fragment the container held. commit runs later on the main thread, so
     * the fragment is not attached when this method returns.
     */
    public void loadFragment(Fragment fragment, AppCompatActivity activity, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment, tag)
                .commit();
    }

    public void updateToolbarTitle(String title, TextView textView) {
        textView.setText(title);
    }

    public void highlightNavItem(View itemView) {
        itemView.setSelected(true);
    }

    /**
     * Shows the toast only when denied is true. False does nothing.
     */
    public void handleNotificationDenied(boolean denied) {
        if (denied) {
            Toast.makeText(this, "Notifications are off for " + getString(R.string.appp_name),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial, any other request code, or a result count other than two leaves the screen
        // unchanged.
        if (requestCode == locationPermissionRequestCode && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // setSelectedItemId calls the bar's listener, just as a tap on the item would.
            bottomNavigationView.setSelectedItemId(R.id.nav_profile);
        }
    }
}
