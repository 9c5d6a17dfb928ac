/*
 * Checks two ad rules when no ad can be loaded. First, with an interstitial unit set, every tap up
 * to GoogleAds.ads_counter still opens the wallpaper set, including the tap on which the
 * interstitial is tried. Second, with a rewarded unit and RewordAds_FLAG on, pressing Set
 * wallpaper shows a RewardDialog; pressing Watch there closes the dialog with a "try again" toast
 * and downloads nothing. Both tests use ShellBase's server and tap helpers and set the GoogleAds
 * statics directly, after freshProcess has reset them.
 */
package com.dortanix.widget.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.dialog.RewardDialog;
import com.dortanix.widget.ui.splash.SplashActivity;
import com.dortanix.widget.ui.wallpaper.ShowallpaperActivity;
import com.dortanix.widget.ui.wallpaper.SubCategoryActivity;
import com.dortanix.widget.ui.wallpaper.WPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J41: the interstitial tried every ads_counter-th time, and the rewarded gate before setting a wallpaper, with no fill. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdsRulesTest extends ShellBase {

    @Test
    public void wallpaperSetsOpenOnEveryTap_theInterstitialTapIncluded() throws Exception {
        startServer();
        // Running the splash and taking its next intent lets remote config load from the server
        // before the wallpaper screen opens.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Set only after the splash has run, so this is the value in force when the grid is
        // tapped.
        GoogleAds.sinterstitial_ad = "interstitial-unit";
        WPActivity wp = Robolectric.buildActivity(WPActivity.class).setup().get();
        RecyclerView grid = wp.findViewById(R.id.recyclerView);
        // Polls up to 100 × 50 ms, about 5 s, until the first card exists.
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            TestSupport.settle(50);
        }
        // Counts from 1 to ads_counter, so the tap that tries the interstitial falls inside the
        // loop. screen() uses up the started intent, so each tap is checked against its own
        // intent.
        for (int tapNo = 1; tapNo <= GoogleAds.ads_counter; tapNo++) {
            tap(grid.getChildAt(0));
            assertEquals("tap " + tapNo, SubCategoryActivity.class.getName(), screen(wp));
        }
    }

    @Test
    public void rewardedAdWithNoFill_saysSoAndLeavesTheWallpaperUnset() throws Exception {
        startServer();
        // Remote config gave a rewarded ad unit, so setting a wallpaper is behind a rewarded ad.
        GoogleAds.GoogleFLAG = true;
        GoogleAds.srewarded_ad = "rewarded-unit";
        GoogleAds.RewordAds_FLAG = true;
        Intent intent = new Intent(app(), ShowallpaperActivity.class)
                .putExtra("data_show_app", server.baseUrl() + "/wallpapers/images/blue.png");
        ShowallpaperActivity show = Robolectric.buildActivity(ShowallpaperActivity.class, intent).setup().get();

        tap(((ViewGroup) show.findViewById(R.id.mLLBtm)).getChildAt(1)); // "Set wallpaper"
        // dialogOf finds the dialog through the fragment manager and fails if RewardDialog is not
        // showing.
        Dialog reward = dialogOf(show, RewardDialog.class);
        tap(reward.findViewById(R.id.linWatch));
        assertEquals(show.getString(R.string.ad_not_load_try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(reward.isShowing());
        // Nothing was fetched to set: no download, no "done" message.
        TestSupport.settle(500);
        // pathImage stays null because no download began. The second toast check shows that no
        // later message replaced the ad failure.
        assertNull(show.pathImage);
        assertEquals(show.getString(R.string.ad_not_load_try_again), ShadowToast.getTextOfLatestToast());
    }
}
