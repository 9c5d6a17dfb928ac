/*
 * A search-result row for one contact, with an avatar, the name, an SMS button, a call button and
 * a bottom divider. The call button passes the contact id to ActionUtils.actionCall. The SMS
 * button first loads the contact's numbers: it does nothing for none, texts the only one directly,
 * and for several hands the list and the SMS button's window position to the ContactResult
 * callback. setContact binds the data, and setContactResult supplies that callback. Sizes scale
 * with the screen width.
 */
package com.dortanix.widget.view.search.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.GeneralUtils;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.AvatarMessage;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.item.ItemPhone;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.ContactUtils;
import com.dortanix.widget.view.search.layout.ViewSearchContact;

import java.util.ArrayList;

public class ItemContactSearch extends RelativeLayout {

    public final AvatarMessage av;
    public final TextM tvName;
    public final ImageView imSms;
    public ItemContact itemContact;
    public ViewSearchContact.ContactResult contactResult;
    public final View vDivider;

    public ItemContactSearch(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        int padding = w / 24;
        int sizeIcon = w * 15 / 100;
        int size = w / 10;
        // At w = 1080 the buttons are w / 10 = 108 px square with 30 px inner padding (2.8% of
        // width, truncated to int), and the avatar is 162 px.
        int sizePadding = (int) (2.8f * w / 100);

        av = new AvatarMessage(context);
        av.setId(44);
        LayoutParams params = new LayoutParams(sizeIcon, sizeIcon);
        params.setMargins(padding, padding, padding, padding);
        addView(av, params);


        ImageView imCall = new ImageView(context);
        imCall.setId(45);
        imCall.setOnClickListener(this::onCallClick);
        imCall.setBackgroundResource(R.drawable.sel_item_contact);
        imCall.setImageResource(R.drawable.ic_call);
        imCall.setPadding(sizePadding, sizePadding, sizePadding, sizePadding);
        // The call button is anchored to the parent's end; its side margins and vertical centering
        // are added after the params are created.
        LayoutParams paramsIcon = GeneralUtils.createRelativeParams(size, size, ALIGN_PARENT_END);
        int padding2 = w / 25;
        paramsIcon.setMargins(padding2, 0, padding2, 0);
        paramsIcon.addRule(CENTER_VERTICAL);
        addView(imCall, paramsIcon);

        imSms = new ImageView(context);
        imSms.setId(46);
        imSms.setOnClickListener(this::onSmsClick);
        imSms.setBackgroundResource(R.drawable.sel_item_contact);
        imSms.setImageResource(R.drawable.ic_sms);
        imSms.setPadding(sizePadding, sizePadding, sizePadding, sizePadding);
        LayoutParams paramsSms = new LayoutParams(size, size);
        // The SMS button sits just before the call button, so the pair reads SMS then call from
        // the start.
        paramsSms.addRule(START_OF, imCall.getId());
        paramsSms.setMargins(padding2, 0, 0, 0);
        paramsSms.addRule(CENTER_VERTICAL);
        addView(imSms, paramsSms);

        tvName = new TextM(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * w / 100);
        tvName.setTextColor(Color.WHITE);
        tvName.setPadding(0, 0, w / 25, 0);
        tvName.setMaxLines(2);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams paramsText = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The name spans from the avatar's end to the SMS button's start, matches the avatar's
        // height, and wraps to at most two lines before ellipsizing.
        paramsText.addRule(START_OF, imSms.getId());
        paramsText.addRule(ALIGN_TOP, av.getId());
        paramsText.addRule(ALIGN_BOTTOM, av.getId());
        paramsText.addRule(END_OF, av.getId());
        addView(tvName, paramsText);

        vDivider = new View(getContext());
        vDivider.setBackgroundColor(getResources().getColor(R.color.divider));
        LayoutParams paramsDiv = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The start inset is 23% of width, e.g. 248 px at 1080, close to where the text begins
        // after the avatar: 45 + 162 + 45 = 252.
        paramsDiv.setMargins(w*23/100, 0, padding2, 0);
        paramsDiv.addRule(ALIGN_PARENT_BOTTOM);
        addView(vDivider, paramsDiv);
    }

    /**
     * No method in this class makes the divider visible again once it is hidden.
     */
    public void hideDivider(){
        vDivider.setVisibility(GONE);
    }

    private void actionCall() {
        // Nothing happens until a contact with a non-null id is bound.
        if (itemContact != null && itemContact.getId() != null) {
            ActionUtils.actionCall(getContext(), itemContact.getId());
        }
    }

    private void actionSms() {
        if (itemContact != null && itemContact.getId() != null) {

            // The number of phones decides the path: zero returns, one sends straight to that
            // number, and two or more fall through to the chooser callback.
            ArrayList<ItemPhone> listPhone = ContactUtils.getPhone(getContext().getContentResolver(), itemContact.getId());
            if (listPhone.size() == 0)
                return;
            if (listPhone.size() == 1) {
                ActionUtils.actionSms(getContext(), listPhone.get(0).getPhone());
                return;
            }
            int[] position = new int[2];
            // getLocationInWindow fills x then y, so the callback gets the button's top-left
            // corner in window coordinates to place the number list.
            imSms.getLocationInWindow(position);
            // This path relies on contactResult having been set through setContactResult.
            contactResult.onShowNumber(position[0], position[1], listPhone);
        }
    }

    public void onCallClick (View view){
        actionCall();
    }

    public void onSmsClick (View view){
        actionSms();
    }

    /**
     * A null contact hides the row. Otherwise the row becomes visible only if it was GONE, so an
     * INVISIBLE row keeps that state. The name and photo then go to the text view and the avatar.
     */
    public void setContact (ItemContact contact){
        this.itemContact = contact;
        if (contact == null) {
            setVisibility(View.GONE);
            return;
        }else if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        tvName.setText(contact.getName());
        av.setImage(contact.getPhoto(), contact.getName());
    }

    public void setContactResult(ViewSearchContact.ContactResult contactResult) {
        this.contactResult = contactResult;
    }

}
