/*
 * Covers the splash's fallbacks and the intro's other controls. Without a config server the splash
 * keeps its defaults in Global and GoogleAds. A fetch that completes while the splash is stopped
 * still leads on to the intro once the splash is restarted, and with no network no app-open ad is
 * requested. The intro tests build IntroActivity directly and check three things: where Skip
 * leads, that paging back from the last slide restores its buttons without storing the seen flag,
 * and that the privacy link opens a browser.
 */
package com.dortanix.widget.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.ui.guild.IntroActivity;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.ui.splash.SplashActivity;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

/** J2/J3: the splash without its config server or offline, and the intro's Skip, Back and privacy link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SplashIntroRulesTest extends ShellBase {

    @Test
    public void configServerUnreachable_defaultsApplyAndTheSplashGoesOn() {
        // No server is started here, so the fetch fails and the splash still moves on to the intro
        // with default config.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntroActivity.class.getName(), screen(splash));
        assertTrue(Global.isEmptyStr(Global.wp_url));
        assertTrue(Global.isEmptyStr(Global.mApp1));
        assertFalse(Global.mFlagA);
        assertEquals(3, GoogleAds.ads_counter);
        assertFalse(GoogleAds.RewordAds_FLAG);
        assertTrue(GoogleAds.GoogleFLAG);
    }

    @Test
    public void sentAwayDuringTheFetch_theSplashGoesOnWhenTheUserComesBack() throws Exception {
        // The latch holds back the server's answer until the splash has been paused and stopped,
        // so the answer arrives while the splash is in the background.
        CountDownLatch answer = startSlowServer();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop();
        answer.countDown();
        // The 300 ms settle lets the late answer be handled before the restart and resume.
        TestSupport.settle(300);
        splash.restart().resume();
        assertEquals(IntroActivity.class.getName(), screen(splash.get()));
    }

    @Test
    public void offline_noAppOpenAdIsRequestedAndTheSplashGoesOn() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The intro is marked seen, so the splash's target is MainActivity and only the ad request
        // is under test.
        MyShare.putGuild(app());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), screen(splash));
        assertNull(MyApplication.appOpenManager.loadCallback);
    }

    @Test
    public void skipOnTheFirstSlideStoresTheFlagAndOpensMain() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        tap(intro, R.id.mMbtnSkip);
        assertFalse(MyShare.isGuild(intro));
        assertEquals(MainActivity.class.getName(), screen(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void goingBackFromTheLastSlideBringsBackNextAndSkip() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        // Moving to slide 4 and then back to 3 checks that leaving the last slide undoes its Start
        // label and its hidden Skip.
        pager.setCurrentItem(4);
        pager.setCurrentItem(3);
        assertEquals("Next", ((TextView) intro.findViewById(R.id.mMbtnNext)).getText().toString());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.mMbtnSkip).getVisibility());
        // Paging alone stores nothing, so the seen flag still reads true.
        assertTrue(MyShare.isGuild(intro));
    }

    @Test
    public void privacyLinkOpensThePolicyInABrowser() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View link = null;
        // The privacy link is found among the window's touchable views by matching its text to
        // R.string.privacy_policy.
        for (View v : intro.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(intro.getString(R.string.privacy_policy))) {
                link = v;
            }
        }
        tap(link);
        Intent browser = next(intro);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://privacy-policy.example/home", browser.getDataString());
        // Opening the policy leaves the intro running.
        assertFalse(intro.isFinishing());
    }
}
