/*
 * Runs the first-launch walkthrough: five slide layouts in a ViewPager with a row of dot
 * indicators under it. Each page change rebuilds the dots, and on the last page it renames the
 * next button to start and hides skip. Next moves one page forward, or on the last page calls
 * launchHomeScreen. Skip always calls launchHomeScreen, which records the walkthrough through
 * MyShare.putGuild, opens MainActivity and finishes this activity.
 */
package com.dortanix.widget.ui.guild;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.dortanix.widget.R;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;

public class IntroActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public MyViewPagerAdapter myViewPagerAdapter;
    public LinearLayout dotsLayout;
    public TextView[] dots;
    public ImageView[] dotsImg;
    public int[] layouts;
    public MaterialButton mMbtnNext, mMbtnSkip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        mMbtnNext = findViewById(R.id.mMbtnNext);
        mMbtnSkip = findViewById(R.id.mMbtnSkip);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4,
                R.layout.welcome_slide5};

        // adding bottom dots
        addBottomDots(0);

        // The listener is added after the first page is shown, so page 0 gets its dots from the
        // addBottomDots(0) call above rather than from onPageSelected.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    /**
     * The dot row is rebuilt on every call: old dots are removed and one new dot is made per
     * layout, so the count always follows layouts.length.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];
        dotsImg = new ImageView[layouts.length];

        dotsLayout.removeAllViews();
        float widthScreen = OtherUtils.getWidthScreen(this);
        int dp4;

        // Dots are 3.2% of the width with 1% side margins, e.g. 34 px dots and 10 px margins at
        // 1080 px; one params object is shared by all of them.
        dp4 = (int) ((widthScreen * 3.2f) / 100f);

        int marginLeft = (int) ((widthScreen * 1f) / 100);
        int marginRight = (int) ((widthScreen * 1f) / 100);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(dp4, dp4);
        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
        for (int i = 0; i < dotsImg.length; i++) {
            dotsImg[i] = new ImageView(this);
            dotsImg[i].setImageDrawable(getResources().getDrawable(R.drawable.bg_pass_dark_circle));
            dotsLayout.addView(dotsImg[i], layoutParams);
        }

        // The guard only covers an empty array; currentPage must still be a valid index.
        if (dotsImg.length > 0) {
            dotsImg[currentPage].setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.bgClr)));
            // The current dot gets a different drawable plus a tint, and all the others keep the
            // default drawable.
            dotsImg[currentPage].setImageDrawable(getResources().getDrawable(R.drawable.bg_pass_dark_ok));
        }

    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    private int getItem(int i) {
        // No bounds check is done here; onNextClick compares the result with layouts.length
        // itself.
        return viewPager.getCurrentItem() + i;
    }

    private void launchHomeScreen() {
        MyShare.putGuild(this);
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the walkthrough from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    //	viewpager change listener
    public ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // With five layouts the last index is 4.
            if (position == layouts.length - 1) {
                // last page: show the start text and hide skip
                mMbtnNext.setText(getString(R.string.start));
                mMbtnSkip.setVisibility(View.INVISIBLE);
            } else {
                // still pages are left
                mMbtnNext.setText(getString(R.string.next));
                mMbtnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        public LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The layout is inflated without attaching to the container and then added by hand;
            // the returned view is the key that isViewFromObject later compares by identity.
            layoutInflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(layouts[position],
                    container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes exactly the view that instantiateItem added for this position.
            container.removeView(view);
        }
    }

    public void onNextClick(View view) {
        // On the last page, index 4, current becomes 5, which is not less than 5, so the home
        // screen opens instead of paging.
        int current = getItem(+1);
        if (current < layouts.length) {
            // move to next screen
            viewPager.setCurrentItem(current);
        } else {
            launchHomeScreen();
        }
    }

    public void onSkipClick(View view) {
        // Skipping records the walkthrough the same way finishing it does.
        launchHomeScreen();
    }

    public void onPrivacyClick(View view) {
        // Opens the privacy page through an ACTION_VIEW intent, which is handled by another app.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home")));
    }
}
