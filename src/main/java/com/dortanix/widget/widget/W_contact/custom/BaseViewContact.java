/*
 * Base for the contact preview layouts. It stores the phone id of the last avatar clicked,
 * notifies an optional listener on every touch event handled here, and offers setupView. That
 * shared helper fills an avatar and name pair from a contact, or shows a placeholder when there is
 * no contact.
 */
package com.dortanix.widget.widget.W_contact.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.AvatarMessage;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;

public abstract class BaseViewContact extends LinearLayout {

    /**
     * When null, touches are handled with no notification.
     */
    public TouchDownView itemTouchResult;
    /**
     * Subclasses fill this from their avatars, and resetPhone clears it back to null.
     */
    public String phoneClick;

    public BaseViewContact(Context context) {
        super(context);
    }

    public String getPhoneClick() {
        return phoneClick;
    }

    abstract public void setTheme(boolean isLight);
    abstract public void setData(ItemWidgetContact item);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(itemTouchResult != null) {
            itemTouchResult.onTouchDown();
        }

        return super.onTouchEvent(event);
    }

    public void setItemTouchResult(TouchDownView itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public interface TouchDownView {
        void onTouchDown();
    }

    public void resetPhone() {
        phoneClick = null;
    }

    /**
     * A null item shows a "?" avatar, clears the avatar's phone id and shows the unknown string. A
     * null or empty name also falls back to unknown text, but the avatar still receives the raw
     * name.
     */
    public void setupView(AvatarMessage av, TextView tvName, ItemContact item) {
        if(item == null) {
            av.setImage(null, "?");
            av.setIdPhone(null);
            tvName.setText(R.string.unknown);
        } else {
            av.setImage(item.getPhoto(), item.getName());
            av.setIdPhone(item.getId());

            if(item.getName() != null && !item.getName().isEmpty())
                tvName.setText(item.getName());
            else
                tvName.setText(R.string.unknown);
        }
    }
}
