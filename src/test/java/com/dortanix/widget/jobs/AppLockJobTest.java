/*
 * Drives the app lock end to end: each test sets or uses a passcode through the lock settings
 * screen, checks what MyShare then holds, and follows the intents the home screen starts for
 * locked apps. Passcodes are typed through enter, which clicks digit buttons on a ViewPassSetup
 * pad and then settles; prompt and padShown read the pad's state back. Tests that need an already
 * locked state call lockScreenWith before any screen is built, because the screens read MyShare
 * during setup. Robolectric only records the activities the app starts, so the tests build them
 * from the captured intent and hand their results back by hand.
 */
package com.dortanix.widget.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.ui.custom.LayoutAppHide;
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.ui.lockapp.ActivityRequestPass;
import com.dortanix.widget.ui.lockapp.AppLockListActivity;
import com.dortanix.widget.ui.lockapp.LockAppActivity;
import com.dortanix.widget.ui.lockapp.ViewLockSetting;
import com.dortanix.widget.ui.lockapp.custom.ViewPassSetup;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.app.BaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** J37: the app lock (settings hub → App Lock), and a locked app asking for the passcode on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLockJobTest {
    /**
     * Application context, the same store MyShare reads and writes for the screens under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Two apps are installed before every test: Notes is the one that gets locked, and Game
        // stays open as the control.
        TestSupport.installApp("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        TestSupport.installApp("com.example.game", "Game", ApplicationInfo.CATEGORY_GAME);
    }

    /** Presses the digits on the passcode pad. */
    private static void enter(ViewPassSetup pad, String digits) {
        // Each digit maps to a button id of 100 plus its value, so "2580" clicks ids 102, 105, 108
        // and 100 in that order.
        for (char digit : digits.toCharArray()) {
            pad.viewPadNumber.findViewById(100 + digit - '0').performClick();
        }
        // One settle after the whole code, so the pad has handled the last digit before the caller
        // reads the prompt or the store.
        TestSupport.settle(100);
    }

    private static String prompt(ViewPassSetup pad) {
        // The status line above the digits names the step the pad is waiting for.
        return pad.viewPadNumber.tvStatus.getText().toString();
    }

    private static boolean padShown(ViewLockSetting setting) {
        // The pad counts as shown only while it is a child of rlMain; indexOfChild gives -1 once
        // it has been removed.
        return setting.rlMain.indexOfChild(setting.viewPassSetup) != -1;
    }

    private static void toggleLock(ViewLockSetting setting) {
        // Both ways go through the pad: turning the lock on asks for a new passcode, and turning
        // it off asks for the current one.
        setting.vEna.switchButton.performClick();
        TestSupport.settle(400);
    }

    /** The screen as a user left it earlier: lock on with the passcode, Notes locked. */
    private LockAppActivity lockScreenWith(String passcode) {
        // Stored before the activity is built, so its setup finds the lock already on with Notes
        // in the list.
        MyShare.putPasswordApp(context, passcode);
        MyShare.putArrLockApp(context, new ArrayList<>(Arrays.asList(new ItemHide("com.example.notes", "com.example.notes.MainActivity"))));
        LockAppActivity screen = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        TestSupport.settle(200);
        return screen;
    }

    private static void tapOnHome(HomeActivity home, String label) {
        View text = JobSteps.withText(home.viewOrg.arrPage.get(home.viewOrg.pageShow), label);
        // Only the page now shown is searched, and the tap goes to the icon of the BaseView
        // holding the label, the way a user starts an app.
        JobSteps.tap(home, JobSteps.ancestor(text, BaseView.class).imIcon);
    }

    @Test
    public void j37_setAPasscode_lockAnApp_andTheAppAsksForIt() {
        HomeActivity home = JobSteps.startHome();
        LockAppActivity screen = JobSteps.openTile(JobSteps.startMain(), R.id.mLLAppLock, LockAppActivity.class);
        ViewLockSetting setting = screen.viewLockSetting;
        // With no passcode set yet, the row for choosing locked apps is hidden.
        assertEquals(View.GONE, setting.vListApp.getVisibility());

        toggleLock(setting);
        ViewPassSetup pad = setting.viewPassSetup;
        assertTrue(padShown(setting));
        assertEquals("Enter new passcode", prompt(pad));
        // The first entry moves the pad to the confirmation step, and the same four digits again
        // save the code.
        enter(pad, "2580");
        assertEquals("Re-enter passcode", prompt(pad));
        enter(pad, "2580");
        TestSupport.settle(400);
        assertEquals("2580", MyShare.getPasswordApp(context));
        assertFalse(padShown(setting));
        assertEquals(View.VISIBLE, setting.vListApp.getVisibility());

        // Pick the locked apps.
        setting.vListApp.performClick();
        // Waits up to two seconds for the list screen that the row's click starts.
        AppLockListActivity list = JobSteps.follow(screen, AppLockListActivity.class, 2000);
        // The app rows load after the screen starts, so the test waits for the Notes row before
        // tapping its action.
        JobSteps.waitFor(() -> JobSteps.withText(list.rlMain, "Notes") != null, 2000);
        JobSteps.ancestor(JobSteps.withText(list.rlMain, "Notes"), LayoutAppHide.class).imAction.performClick();
        TestSupport.settle(300);
        assertEquals("com.example.notes", MyShare.getArrLockApp(context).get(0).pkg);

        // On the home screen Notes asks for the passcode first; Game opens at once.
        tapOnHome(home, "Game");
        // An app that is not locked starts at once.
        assertEquals("com.example.game", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        tapOnHome(home, "Notes");
        // A locked app is not started; home instead asks for the passcode screen and waits for its
        // result.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityRequestPass.class.getName(), ask.intent.getComponent().getClassName());
        // The passcode screen is built from the captured intent, because the start was only
        // recorded.
        ActivityRequestPass request = Robolectric.buildActivity(ActivityRequestPass.class, ask.intent).setup().get();
        enter(request.viewPassSetup, "2580");
        assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
        assertTrue(request.isFinishing());
        // Handing the OK result back to home is what makes it start Notes.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("com.example.notes", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aMismatchedReEntry_isRefused_andNothingIsSaved() {
        LockAppActivity screen = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        ViewLockSetting setting = screen.viewLockSetting;
        toggleLock(setting);
        enter(setting.viewPassSetup, "1111");
        enter(setting.viewPassSetup, "2222");
        // A longer settle lets the refused re-entry play out before anything is checked.
        TestSupport.settle(700);
        assertEquals("", MyShare.getPasswordApp(context));
        // After the mismatch the pad stays on the confirmation step with the first code kept, so
        // entering 1111 again saves it.
        assertTrue(padShown(setting));
        assertEquals("Re-enter passcode", prompt(setting.viewPassSetup));
        assertEquals(0, setting.viewPassSetup.viewPadNumber.str.length()); // the pad is cleared for another try
        enter(setting.viewPassSetup, "1111");
        TestSupport.settle(400);
        assertEquals("1111", MyShare.getPasswordApp(context));
    }

    @Test
    public void aSixDigitPasscode_isChosenOnThePad_andKeptForNextTime() {
        LockAppActivity screen = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        ViewLockSetting setting = screen.viewLockSetting;
        toggleLock(setting);
        // The button names the size not in use, so "6-Digit Code" means the pad starts with four
        // digits.
        assertEquals("6-Digit Code", setting.viewPassSetup.tvSize.getText().toString());
        setting.viewPassSetup.tvSize.performClick();
        assertEquals("4-Digit Code", setting.viewPassSetup.tvSize.getText().toString());
        enter(setting.viewPassSetup, "1234");
        assertEquals("Enter new passcode", prompt(setting.viewPassSetup)); // four digits are not enough now
        // These two digits complete the six, so the next "123456" is the confirmation.
        enter(setting.viewPassSetup, "56");
        enter(setting.viewPassSetup, "123456");
        TestSupport.settle(400);
        assertEquals("123456", MyShare.getPasswordApp(context));
        // The size flag is stored as false once six digits are chosen.
        assertFalse(MyShare.getPassSizeApp(context));
    }

    @Test
    public void changingThePasscode_needsTheCurrentOne() {
        ViewLockSetting setting = lockScreenWith("1234").viewLockSetting;
        // Changing the passcode first asks for the current one, then for a new one twice.
        setting.vChangePass.performClick();
        TestSupport.settle(300);
        ViewPassSetup pad = setting.viewPassSetup;
        assertEquals("Enter Passcode", prompt(pad));
        enter(pad, "9999");
        TestSupport.settle(700);
        // A wrong current code keeps the pad on its first step and saves nothing.
        assertEquals("Enter Passcode", prompt(pad)); // wrong current passcode: asked again
        enter(pad, "1234");
        assertEquals("Enter new passcode", prompt(pad));
        enter(pad, "4321");
        enter(pad, "4321");
        TestSupport.settle(400);
        assertEquals("4321", MyShare.getPasswordApp(context));
        assertFalse(padShown(setting));
    }

    @Test
    public void disablingTheLock_needsThePasscode_thenLockedAppsOpenFreely() {
        ViewLockSetting setting = lockScreenWith("1234").viewLockSetting;
        // A stored passcode alone is enough for the switch to show the lock as on.
        assertTrue(setting.vEna.getSwitchStatus());
        toggleLock(setting);
        // A wrong current passcode leaves the stored value as it was.
        enter(setting.viewPassSetup, "0000");
        TestSupport.settle(700);
        assertEquals("1234", MyShare.getPasswordApp(context));
        enter(setting.viewPassSetup, "1234");
        TestSupport.settle(400);
        // The right passcode clears the stored one and hides the row for choosing apps.
        assertEquals("", MyShare.getPasswordApp(context));
        assertEquals(View.GONE, setting.vListApp.getVisibility());

        HomeActivity home = JobSteps.startHome();
        // With the lock off, tapping Notes starts it directly instead of asking for the passcode.
        tapOnHome(home, "Notes");
        assertEquals("com.example.notes", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aWrongPasscodeOrCancel_atALockedApp_doesNotOpenIt() {
        lockScreenWith("1234");
        HomeActivity home = JobSteps.startHome();
        tapOnHome(home, "Notes");
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        ActivityRequestPass request = Robolectric.buildActivity(ActivityRequestPass.class, ask.intent).setup().get();
        // A wrong code keeps the passcode screen open.
        enter(request.viewPassSetup, "4321");
        TestSupport.settle(700);
        assertFalse(request.isFinishing());
        request.viewPassSetup.viewPadNumber.tvCancel.performClick();
        assertTrue(request.isFinishing());
        // Whatever result the cancelled screen set is handed back to home.
        shadowOf(home).receiveResult(ask.intent, shadowOf(request).getResultCode(), null);
        // Drains every recorded start until getNextStartedActivity returns null; none of them may
        // be Notes.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse("Notes was opened", "com.example.notes".equals(started.getComponent().getPackageName()));
        }
    }
}
