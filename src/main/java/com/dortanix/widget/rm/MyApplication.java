/*
 * Application subclass that stores itself in static fields during onCreate so other code can reach
 * the context and the app object, starts Mobile Ads initialization, and creates the shared
 * AppOpenManager. It also holds a list of ItemApp built from ItemApplication entries: makeArr
 * refills it, getArrApp creates an empty list on demand, and clear releases it.
 */
package com.dortanix.widget.rm;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dortanix.widget.ads.AppOpenManager;
import com.dortanix.widget.item.ItemApp;
import com.dortanix.widget.itemapp.ItemApplication;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {
    /**
     * Both static references stay null until onCreate runs, so getContext and getInstance return
     * null if called before that.
     */
    public static Context context;
    public Activity currentActivity;
    public static MyApplication myApp;
    public static Context getContext() {
        return context;
    }
    public static MyApplication getInstance(){
        return myApp;
    }
    public static AppOpenManager appOpenManager;
    public ArrayList<ItemApp> arrApp;
    /**
     * Setting the field to null after clearing means the next getArrApp or makeArr call starts
     * from a fresh empty list.
     */
    public void clear(){
        if (arrApp != null) {
            arrApp.clear();
            arrApp = null;
        }
    }
    public ArrayList<ItemApp> getArrApp() {
        if (arrApp == null) arrApp = new ArrayList<>();
        return arrApp;
    }
    /**
     * The existing list object is reused and emptied, so callers holding it see the new items; a
     * null arrFilter throws NullPointerException in the for-each.
     */
    public void makeArr(ArrayList<ItemApplication> arrFilter){
        if (arrApp == null) arrApp = new ArrayList<>();
        else arrApp.clear();
        for (ItemApplication i: arrFilter) arrApp.add(new ItemApp(i));
    }
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        myApp = this;
        // The completion callback is empty, so the initialization status is ignored.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }
}
