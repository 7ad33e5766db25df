/*
 * Runs once when the app process starts: B9Manager.init builds the shared services first, then a
 * Mint session is started with the key from R.string.config_mint_key.
 */
package com.dorsatia.bloggerapp;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.splunk.mint.Mint;

public class B9Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        B9Manager.init(this);
        Mint.initAndStartSession(getApplicationContext(), getString(R.string.config_mint_key));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded once the app's own code begins running.
        MultiDex.install(this);
    }
}
