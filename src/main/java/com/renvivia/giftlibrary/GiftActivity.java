/*
 * Hands a deep-link URI to a Unity game. On resume it joins the intent data's host and path into
 * one string and writes it under "url" to two private SharedPreferences files. It then starts the
 * first of three player activities that launches without throwing, and finishes itself. The
 * preference commits run before any launch.
 */
package com.renvivia.giftlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class GiftActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The incoming URI's host and path are stored as "url" in the player prefs,
        // then the Unity player activity is launched.
        Intent intent = getIntent();
        // Attempt to read the current intent if we have a valid one.
        if(intent != null) {
            Uri intentData = intent.getData();
            // Attempt to read our data from the object we received.
            if(intentData != null) {
                String url = intentData.getHost() + intentData.getPath();

                Context applicationContext = getBaseContext();
                try {
                    // commit() writes synchronously, so the value is on disk before a player
                    // activity is started below.
                    SharedPreferences settings = applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("url", url);
                    editor.commit();
                } catch(Exception e) {

                }

                // The second file takes the package name plus ".v2.playerprefs"; each write has
                // its own try, so a failure in the first still lets this one run.
                try {
                    SharedPreferences settings = applicationContext.getSharedPreferences(applicationContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("url", url);
                    editor.commit();
                } catch(Exception e) {

                }
            }
        }

        // Try each known Unity player activity until one starts.
        boolean running = false;
        // startActivity throws ActivityNotFoundException when the named class is not declared in
        // the manifest, which leaves running false and moves on to the next candidate.
        try {
            Intent intentToLaunch = new Intent();
            intentToLaunch.setClassName(getBaseContext(), "com.google.firebase.MessagingUnityPlayerActivity");
            startActivity(intentToLaunch);
            running = true;
        }
        catch(Exception e) {

        }
        try {
            if(!running) {
                Intent intentToLaunch = new Intent();
                intentToLaunch.setClassName(getBaseContext(), "com.unity3d.player.UnityPlayerNativeActivity");
                startActivity(intentToLaunch);
                running = true;
            }
        }
        catch(Exception e) {

        }
        try {
            if(!running) {
                Intent intentToLaunch = new Intent();
                intentToLaunch.setClassName(getBaseContext(), "com.unity3d.player.UnityPlayerActivity");
                startActivity(intentToLaunch);
                running = true;
            }
        }
        catch(Exception e) {

        }
        if(!running) {
            Log.e("giftlibrary", "Unable to find the Unity Player Activity so we can't launch it.");
        }
        // finish() runs whether or not a launch succeeded, so this activity closes in every case.
        finish();
    }
}
