/*
 * Builds the settings entry for the contacts widget, with small, medium and big preview views in
 * cards 0 to 2. Contacts arrive through ContactUtils.getAllContact, which hands its list to
 * setContacts. setContacts shuffles the list, adds up to six contacts to the one shared
 * ItemWidgetContact, and passes that same item to all three views. When MyShare.getTheme returns
 * false, every card gets a nearly opaque black background.
 */
package com.dortanix.widget.widget.W_contact;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.utils.ContactUtils;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.widget.W_contact.custom.ViewContactBig;
import com.dortanix.widget.widget.W_contact.custom.ViewContactMedium;
import com.dortanix.widget.widget.W_contact.custom.ViewContactSmall;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

import java.util.ArrayList;
import java.util.Collections;

public class SettingContact extends BaseSettingWidget {

    public final ViewContactSmall viewContactSmall;
    public final ViewContactMedium viewContactMedium;
    public final ViewContactBig viewContactBig;

    public SettingContact(Context context) {
        super(context);
        setApp(getResources().getString(R.string.contacts), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.contact_icon);
        setTextWidget(new int[] {R.string.contacts}, new int[] {R.string.content_contact});
        // The item must exist before loadContact runs, because setContacts casts and fills it.
        itemWidget = new ItemWidgetContact(2, 2, context.getString(R.string.contacts));

        viewContactSmall = new ViewContactSmall(context);
        getCv(0).addView(viewContactSmall, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewContactMedium = new ViewContactMedium(context);
        getCv(1).addView(viewContactMedium, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewContactBig = new ViewContactBig(context);
        getCv(2).addView(viewContactBig, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Called only after all three preview fields are assigned, since setContacts calls setData
        // on each of them.
        loadContact();

        // The colour is ARGB with alpha f9, which is black at 249 of 255 opacity.
        if(!MyShare.getTheme(context)) {
            getCv(0).setCardBackgroundColor(Color.parseColor("#f9000000"));
            getCv(1).setCardBackgroundColor(Color.parseColor("#f9000000"));
            getCv(2).setCardBackgroundColor(Color.parseColor("#f9000000"));
        }
    }

    private void loadContact() {
        ContactUtils.getAllContact(getContext(), this::setContacts);
    }

    /**
     * The list is raw, and each element is cast to ItemContact. An empty list returns early and
     * leaves the views as built. Collections.shuffle reorders the caller's list in place.
     */
    public void setContacts(ArrayList arrayListContact) {
        if(arrayListContact.size() == 0) return;

        Collections.shuffle(arrayListContact);

        // The loop stops at six or at the list's end. With 4 contacts it adds indices 0 to 3 and
        // breaks at i = 4. With 10 contacts it adds the first six after shuffling.
        for(int i = 0; i < 6; i++) {
            if(i >= arrayListContact.size()) break;
            ((ItemWidgetContact)itemWidget).addItemContact((ItemContact) arrayListContact.get(i));
        }

        // Each view takes what it has room for. The medium view shows the first four, the big view
        // all six, and the small view whatever getOneContact returns.
        viewContactSmall.setData((ItemWidgetContact) itemWidget);
        viewContactMedium.setData((ItemWidgetContact) itemWidget);
        viewContactBig.setData((ItemWidgetContact) itemWidget);
    }
}
