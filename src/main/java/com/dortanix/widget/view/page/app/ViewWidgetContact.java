/*
 * Hosts a contact view inside the card: small for size code 4, medium for 8 and big for any other
 * code. The inner view reports touches through notifyTouchDown and records a tapped phone number,
 * which onClick dials and then clears. changeTheme switches both the inner view and the card
 * between light and dark, and setApps applies the saved theme at the end. The drag shadow, drag
 * local state and preview drawable all come from the card rather than the whole view.
 */
package com.dortanix.widget.view.page.app;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_contact.custom.BaseViewContact;
import com.dortanix.widget.widget.W_contact.custom.ViewContactBig;
import com.dortanix.widget.widget.W_contact.custom.ViewContactMedium;
import com.dortanix.widget.widget.W_contact.custom.ViewContactSmall;

public class ViewWidgetContact extends ViewWidgetAds {
    public BaseViewContact baseViewContact;
    public ViewWidgetContact(Context context) {
        super(context);
    }

    public void changeTheme(boolean isLight) {
        baseViewContact.setTheme(isLight);

        if (isLight) cv.setCardBackgroundColor(Color.parseColor("#f2ffffff"));
        else cv.setCardBackgroundColor(Color.parseColor("#f0111111"));
    }

    public BaseViewContact getBaseViewContact() {
        return baseViewContact;
    }

    @Override
    public Drawable getDrawableIm() {
        // Renders the card's current look into a bitmap, so theme and data changes show in the
        // preview.
        return new BitmapDrawable(getResources(), OtherUtils.loadBitmapFromView(cv));
    }

    public void notifyTouchDown() {
        itemTouchResult.onTouchDown(this);
    }

    @Override
    public void makeClipData() {
        // The clip carries only an empty plain-text item; the card is passed as the drag's local
        // state.
        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData.Item item = new ClipData.Item("");
        ClipData data = new ClipData("", mimeTypes, item);

        View.DragShadowBuilder shadow = new View.DragShadowBuilder(cv);

        // With flag 0 the drag is not global, so it stays within this app.
        startDrag(data, shadow, cv, 0 /*no flag*/);
    }

    public void onClick() {
        String phone = baseViewContact.getPhoneClick();
        // Without a recorded number, nothing is dialed.
        if (phone == null || phone.isEmpty()) return;

        ActionUtils.actionCall(getContext(), phone);
        // Clearing after dialing stops the same number from being called again on the next tap.
        baseViewContact.resetPhone();
    }

    public void resetPhoneClick() {
        baseViewContact.resetPhone();
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        checkAds();
    }

    @Override
    public void setApps(BaseItem baseItem) {
        super.setApps(baseItem);
        ItemWidgetContact item = (ItemWidgetContact) baseItem;

        if (item.getSizeView() == 4) {
            baseViewContact = new ViewContactSmall(getContext());
        } else if (item.getSizeView() == 8) {
            baseViewContact = new ViewContactMedium(getContext());
        } else {
            baseViewContact = new ViewContactBig(getContext());
        }
        baseViewContact.setData(item);
        baseViewContact.setItemTouchResult(this::notifyTouchDown);
        rlView.addView(baseViewContact, -1, -1);
        // The theme is applied last because it needs both baseViewContact and cv, which are set up
        // above.
        changeTheme(MyShare.getTheme(getContext()));
    }

    public void updateView() {
        // Reloads the inner view from apps, which must be an ItemWidgetContact.
        baseViewContact.setData((ItemWidgetContact) apps);
    }
}
