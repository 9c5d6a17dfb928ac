/*
 * Provides a contact card that lists the widget's contacts in a RecyclerView below a CONTACTS
 * label and a description text. setViewWidget picks a column count from the kind of contact view
 * the widget shows, then builds the adapter over the item's contact list. Tapping an entry records
 * its position and asks the host to pick a contact. The host returns that contact through
 * updateContact, which replaces the entry at the recorded position. onClose copies the adapter's
 * list back into the widget item and redraws the contact view.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetContact;
import com.dortanix.widget.widget.W_contact.custom.ViewContactBig;
import com.dortanix.widget.widget.W_contact.custom.ViewContactSmall;
import com.dortanix.widget.widget.editwidget.adapter.AdapterContact;
import com.dortanix.widget.widget.editwidget.adapter.SimpleItemTouchContact;

public class ContactSetting extends BaseSetting {
    public final RecyclerView rvContact;
    public final TextM tvC;
    public AdapterContact adapterContact;
    /**
     * Position of the last tapped entry; updateContact writes the picked contact there, so it
     * holds a meaningful value only after pickContact has run.
     */
    public int posClick;

    public ContactSetting(@NonNull Context context) {
        super(context);
        int sc = getResources().getDisplayMetrics().widthPixels;
        int padding = (int) ((3.7f * sc) / 100);


        rvContact = new RecyclerView(context);
        rvContact.setId(155);
        rvContact.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, (int) ((49.5f * sc) / 100));
        int margin = (int) ((3.8f * sc) / 100);
        param.setMargins(margin, 0, margin, (int) ((4.4f * sc) / 100));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(rvContact, param);


        tvC = new TextM(context);
        tvC.setId(134);
        // Upper-cased at runtime from the localized string, using the default locale.
        tvC.setText(context.getString(R.string.contacts).toUpperCase());
        tvC.setTextColor(Color.parseColor("#98989e"));
        tvC.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.8f * sc) / 100);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.ABOVE, rvContact.getId());
        p.setMargins((int) ((8.2f * sc) / 100), 0, 0, (int) ((2.2f * sc) / 100));
        rl.addView(tvC, p);


        TextView tvContent = new TextM(context);
        tvContent.setText(R.string.contact_content);
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.8f * sc) / 100);
        tvContent.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -1);
        params1.setMargins(padding, 0, padding, 0);
        params1.addRule(RelativeLayout.BELOW, 121);
        // The description fills the space between the title row (id 121) and the CONTACTS label.
        params1.addRule(RelativeLayout.ABOVE, tvC.getId());
        rl.addView(tvContent, params1);

    }

    private void setData(int numberColumn) {
        // Only multi-column layouts get the rounded grey background; a single column shows the
        // list without it.
        if (numberColumn != 1)
            rvContact.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), getResources().getDisplayMetrics().widthPixels * 12.4f / 100));
        // The adapter receives the item's contact list and the column count, while the vertical
        // LinearLayoutManager below is used for every column count.
        adapterContact = new AdapterContact(((ItemWidgetContact) viewWidget.getApps()).getArrContact(), numberColumn, new AdapterContact.OnItemContactClick() {
            @Override
            public void onContactClick(int pos) {
                pickContact(pos);
            }
        });
        rvContact.setAdapter(adapterContact);

        rvContact.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));


        // Row touch gestures are handled by SimpleItemTouchContact, working on this adapter and
        // this list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchContact(adapterContact, rvContact));
        itemTouchHelper.attachToRecyclerView(rvContact);
    }

    public void pickContact(int pos) {
        posClick = pos;
        onWidgetSetting.onPickContact(this);
    }

    @Override
    public void onClose() {
        // Requires setViewWidget to have run first, so that adapterContact exists and its current
        // list can be written back before the view is redrawn.
        super.onClose();
        ((ItemWidgetContact) viewWidget.getApps()).updateList(adapterContact.getArrContact());
        ((ViewWidgetContact)viewWidget).updateView();
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        setTitle(R.drawable.contact_icon, viewWidget.getApps().getLabel(), R.string.contacts);
        // Four columns by default; a ViewContactSmall gives 1 column and hides the label, and a
        // ViewContactBig gives 6.
        int col = 4;
        if (((ViewWidgetContact) viewWidget).getBaseViewContact() instanceof ViewContactSmall) {
            col = 1;
            tvC.setVisibility(View.GONE);
        } else {
            if (((ViewWidgetContact) viewWidget).getBaseViewContact() instanceof ViewContactBig) {
                col = 6;
            }
            tvC.setVisibility(View.VISIBLE);
        }
        setData(col);
    }

    public void updateContact(ItemContact itemContact) {
        // Replaces the entry at posClick, the position of the most recent tap.
        adapterContact.changeData(posClick, itemContact);
    }
}
