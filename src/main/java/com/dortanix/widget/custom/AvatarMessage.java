/*
 * Contact avatar that stacks a full-size ImageView and TextView, with only one visible at a time.
 * setImage picks a circular photo loaded by Glide from a URI, a text placeholder built by
 * ContactUtils.getFist from the name, or a default icon when both are empty. Each touch event
 * reports idPhone to the PhoneClickResult listener before normal touch handling.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;
import com.dortanix.widget.utils.ContactUtils;

public class AvatarMessage extends RelativeLayout {
    public ImageView im;
    public TextView tv;
    public String idPhone;
    public PhoneClickResult phoneClickResult;

    public AvatarMessage(Context context) {
        super(context);
        init();
    }

    public AvatarMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.im = new ImageView(getContext());
        this.tv = new TextView(getContext());
        this.tv.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + "SpotMono_1" + ".otf"));
        // 17 is Gravity.CENTER (CENTER_VERTICAL 16 plus CENTER_HORIZONTAL 1), and text color -1 is
        // opaque white.
        this.tv.setGravity(17);
        this.tv.setTextColor(-1);
        // Unit 0 is pixels, so the size is 7% of screen width: 75.6 px on a 1080 px wide screen.
        this.tv.setTextSize(0, getResources().getDisplayMetrics().widthPixels * 7.0f / 100.0f);
        addView(this.im, new LayoutParams(-1, -1));
        // Both children fill the view; the text is added last, so it draws above the image.
        addView(this.tv, new LayoutParams(-1, -1));
    }

    private void setImageContact() {
        this.im.setVisibility(View.VISIBLE);
        this.tv.setVisibility(View.GONE);
        this.im.setImageResource(R.drawable.icon_no_contact);
    }

    public String getIdPhone() {
        return this.idPhone;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.phoneClickResult != null) {
            // Runs for every MotionEvent the view receives, including move and up, not only the
            // first down.
            this.phoneClickResult.onTouchDown(this.idPhone);
        }
        return super.onTouchEvent(event);
    }

    public void setIdPhone(String idPhone) {
        this.idPhone = idPhone;
    }

    public void setImage(String uri, String nameContact) {
        if (uri == null || uri.isEmpty()) {
            // With no URI, a non-empty name gives a text placeholder, and an empty or null name
            // gives the default icon.
            if (nameContact == null || nameContact.isEmpty()) {
                setImageContact();
                return;
            }
            this.im.setVisibility(View.GONE);
            this.tv.setVisibility(View.VISIBLE);
            this.tv.setBackgroundResource(R.drawable.bg_no_contacts);
            this.tv.setText(ContactUtils.getFist(nameContact));
            return;
        }
        this.im.setVisibility(View.VISIBLE);
        this.tv.setVisibility(View.GONE);
        try {
            RequestOptions mRequestOptions = new RequestOptions()
                    .transforms(new CenterInside(), new CircleCrop());
            // Decodes at 200x200 px, fits the image inside, then crops it to a circle.
            Glide.with(getContext()).load(Uri.parse(uri)).override(200, 200).apply(mRequestOptions).into(this.im);
        } catch (IllegalArgumentException e) {
            setImageContact();
        }
    }

    public void setPhoneClickResult(PhoneClickResult phoneClickResult) {
        this.phoneClickResult = phoneClickResult;
    }

    public void setTextSize(float s) {
        this.tv.setTextSize(0, s);
    }

    public interface PhoneClickResult {
        void onTouchDown(String str);
    }
}
