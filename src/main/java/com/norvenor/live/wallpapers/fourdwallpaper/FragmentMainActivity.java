/*
 * Hosts a single fragment whose class arrives as a Serializable Class in the "fragment_key" extra,
 * creates it by reflection and adds it to the window content. Any exception on the way, such as a
 * missing extra, a class that is not a Fragment or one without a public no-argument constructor,
 * closes the activity instead. Permission results are forwarded to the hosted fragment.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentMainActivity extends BaseActivity {

    /**
     * After recreation this holds the restored fragment rather than the new one, so forwarded
     * permission results reach the fragment on screen.
     */
    public Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Class cls = (Class) this.getIntent().getSerializableExtra("fragment_key");
            // A fresh instance is built even when a restored fragment then replaces it, and the
            // unused instance is discarded.
            this.fragment = (Fragment) cls.newInstance();
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction localFragmentTransaction = fm.beginTransaction();
            // After a recreation the fragment manager has already restored the fragment; it is kept.
            Fragment restored = fm.findFragmentById(android.R.id.content);
            if (restored != null) {
                this.fragment = restored;
            } else {
                localFragmentTransaction.add(android.R.id.content, fragment, null);
            }
            localFragmentTransaction.commit();
        } catch (Exception e) {
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
