/*
 * Builds the UnifyID client on the application with API_KEY, then registers a per-install user id
 * on a new thread. getUserId makes that id on first use and keeps it in the MyPrefs file, so later
 * calls register the same id. The listed build and registration exceptions are logged and not
 * rethrown.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import id.unify.sdk.UnifyID;
import id.unify.sdk.exceptions.DuplicateUnifyIDInitializationException;
import id.unify.sdk.exceptions.ExpiredApiKeyException;
import id.unify.sdk.exceptions.InvalidApiKeyException;
import id.unify.sdk.exceptions.UnifyIDNonRecoverableException;
import id.unify.sdk.exceptions.UnifyIDServiceNotReachableException;
import id.unify.sdk.exceptions.UserRegistrationInProgress;

import java.util.UUID;

/**
 * Starts the UnifyID SDK and registers this install's user with it.
 */
public class UnifyIdUtils {
    private static final String TAG = "UnifyIdUtils";
    private static final String API_KEY = "YOUR_UNIFYID_API_KEY";
    /**
     * Preference key under which the generated user id is stored.
     */
    private static final String USER_ID = "unifyIdUser";

    public static void setupUnifyID(Activity activity) {
        final UnifyID unifyID;
        try {
            unifyID = new UnifyID.Builder(activity.getApplication())
                    .setApiKey(API_KEY)
                    .build();
        } catch (InvalidApiKeyException | ExpiredApiKeyException | DuplicateUnifyIDInitializationException e) {
            Log.w(TAG, "UnifyID not started: " + e.getMessage());
            // Without a built client there is nothing to register, so setup ends here.
            return;
        }
        final String userId = getUserId(activity);
        // Registration runs on its own thread, so the calling Activity returns without waiting for
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    unifyID.registerUser(userId);
                } catch (IllegalArgumentException | UnifyIDServiceNotReachableException
                        | UnifyIDNonRecoverableException | UserRegistrationInProgress e) {
                    Log.w(TAG, "UnifyID user not registered: " + e.getMessage());
                }
            }
        }).start();
    }

    /** @return this install's user id, made on first use */
    private static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String userId = prefs.getString(USER_ID, null);
        // On the first call a random UUID is saved with apply; the in-memory value is visible at
        // once, so an immediate second call reads the same id.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(USER_ID, userId).apply();
        }
        return userId;
    }
}
