/*
 * Shows the settings screen: a SettingsFragment is added into root_view with "is_vip_user" fixed
 * to false in its arguments, and a RatingDialog bound to this activity is created.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.background.android.pictures.R;

import app.rating.RatingDialog;
import app.lighting.SettingsFragment;

public class SettingActivity extends AppCompatActivity {

    public RatingDialog ratingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        // The fragment and its arguments are built even after a recreation, when the restored
        // fragment is kept and this one is discarded.
        Fragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_vip_user", false);
        fragment.setArguments(bundle);
        // After a recreation the fragment manager has already restored the settings fragment.
        if (fragmentManager.findFragmentById(R.id.root_view) == null) {
            localFragmentTransaction.add(R.id.root_view, fragment, null);
        }
        // The commit runs even when nothing was added, leaving an empty transaction.
        localFragmentTransaction.commit();
        ratingDialog = new RatingDialog(this);
    }

}
