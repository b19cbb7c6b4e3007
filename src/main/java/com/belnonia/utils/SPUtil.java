/*
 * Reads the user's saved wallet address from the app's private preferences file. init must run
 * first (App.onCreate calls it), or preferences is still null.
 */
package com.belnonia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final String KEY_USER_WALLET_ADDRESS = "user_wallet_address";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("belnonia", Context.MODE_PRIVATE);
    }

    public static String getUserWalletAddress() {
        // Returns an empty string when no address has been saved.
        return preferences.getString(KEY_USER_WALLET_ADDRESS, "");
    }
}
