/*
 * Builds the "contacts" section of a search screen: a title, then a themed list holding a
 * permission button and three contact rows. open checks READ_CONTACTS; without it the button shows
 * and the rows are hidden, and with it the button hides and the contacts are reloaded through
 * ContactUtils into onContactsLoaded. onSearch remembers each query so that onContactsLoaded can
 * rerun it after a load. While the button is showing, a non-empty query only makes the section
 * visible; otherwise the first three contacts whose name contains the query fill the rows. The
 * permission request, started by the button, calls open(false) whatever the user answers, so the
 * section redraws for the new permission state.
 */
package com.dortanix.widget.view.search.layout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.item.ItemPhone;
import com.dortanix.widget.utils.CheckUtils;
import com.dortanix.widget.utils.ContactUtils;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.search.custom.ItemContactSearch;

import java.text.Normalizer;
import java.util.ArrayList;

public class ViewSearchContact extends LinearLayout {
    public final LinearLayout ll;
    /**
     * Fixed three row views reused for every query.
     */
    public final ItemContactSearch[] contacts;
    /**
     * Contacts from the last load; open clears it before each load so repeated opens do not
     * duplicate entries.
     */
    public final ArrayList<ItemContact> arrContacts = new ArrayList<>();
    public final TextM tvPer;
    /**
     * Last query, null until the first onSearch; open(true) resets it to "".
     */
    public String search;

    public ViewSearchContact(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        int w = getResources().getDisplayMetrics().widthPixels;
        TextView title = new TextB(context);
        int p = (int) ((4.5f * w) / 100);
        int p1 = (int) ((1.5f * w) / 100);
        title.setPadding(p, p1, p, w * 2 / 100);
        title.setTextColor(Color.WHITE);
        title.setText(R.string.contacts);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (5 * w) / 100);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        boolean theme = MyShare.getTheme(context);
        changeTheme(theme);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p = w / 50;
        lp.setMargins(p, 0, p, 0);
        addView(ll, lp);
        // p is reused as the button's outer margin (w/25) and halved for its padding, e.g. 1080px
        // wide gives a 43px margin and 21px padding.
        p = w / 25;

        tvPer = new TextM(context);
        tvPer.setTextColor(Color.WHITE);
        tvPer.setGravity(Gravity.CENTER_HORIZONTAL);
        tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, (5 * w) / 100);
        tvPer.setBackgroundResource(R.drawable.bg_tv_per);
        tvPer.setText(R.string.request_per);
        tvPer.setOnClickListener(this::onPermissionButtonClick);
        int p2 = p / 2;
        tvPer.setPadding(p2, p2, p2, p2);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(p, p, p, p);
        ll.addView(tvPer, lp);

        contacts = new ItemContactSearch[3];
        for (int i = 0; i < 3; i++) {
            contacts[i] = new ItemContactSearch(context);
            contacts[i].setContact(null);
            // The last row hides its divider since nothing follows it.
            if (i == 2) contacts[i].hideDivider();
            // Each row is 23% of screen width tall.
            ll.addView(contacts[i], LinearLayout.LayoutParams.MATCH_PARENT, w * 23 / 100);
        }
    }

    /**
     * Casts the context to Activity, so this view must be created with an Activity context.
     */
    private void requestPer() {
        Dexter.withActivity((Activity) getContext())
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Both outcomes refresh through open(false), which rechecks the permission
                        // and shows the button or loads contacts.
                        open(false);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        open(false);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    public void changeTheme(boolean theme) {
        int w = getResources().getDisplayMetrics().widthPixels;
        if (theme) {
            ll.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), w * 3 / 25));
        } else {
            ll.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark), w * 3 / 25));
        }
    }

    public void onPermissionButtonClick(View v) {
        requestPer();
    }

    /**
     * Reruns the stored query so results appear for text typed before the load finished.
     */
    public void onContactsLoaded(ArrayList<ItemContact> arr) {
        arrContacts.addAll(arr);
        onSearch(search);
    }

    public void onSearch(String str) {
        search = str;
        // Null or empty hides the section; null happens when contacts load before any query.
        if (str == null || str.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        // The button is visible, meaning no permission: show the section with the button and skip
        // matching.
        if (tvPer.getVisibility() != GONE) {
            setVisibility(VISIBLE);
            return;
        }

        int count = 0;
        for (ItemContact item : arrContacts) {
            // Strips combining marks as in app search, so "José" matches the query "jose".
            String newStr = Normalizer.normalize(item.getName(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
            if (!item.getName().toLowerCase().contains(str.toLowerCase()) && (newStr == null || !newStr.toLowerCase().contains(str.toLowerCase()))) {
                continue;
            }

            if (getVisibility() == GONE) setVisibility(VISIBLE);
            contacts[count].setContact(item);
            count++;
            // Stops at three, the number of rows.
            if (count == 3) break;
        }

        if (count == 0) {
            setVisibility(GONE);
            return;
        }

        // Clears rows left over from an earlier query with more matches.
        for (int i = count; i < 3; i++) {
            contacts[i].setContact(null);
        }
    }

    /**
     * keyEmpty true also clears the stored query and hides the section before the permission
     * check.
     */
    public void open(boolean keyEmpty) {
        if (keyEmpty) {
            search = "";
            setVisibility(GONE);
        }

        if (!CheckUtils.checkPer(getContext(), Manifest.permission.READ_CONTACTS)) {
            tvPer.setVisibility(VISIBLE);
            for (ItemContactSearch item : contacts) {
                item.setVisibility(GONE);
            }
        } else {
            tvPer.setVisibility(GONE);
            arrContacts.clear();
            ContactUtils.getAllContact(getContext(), this::onContactsLoaded);
        }
    }

    /**
     * Passes the same callback to each of the three rows.
     */
    public void setContactResult(ContactResult contactResult) {
        for (ItemContactSearch iContact : contacts) {
            iContact.setContactResult(contactResult);
        }
    }

    /**
     * Callback given to each contact row: two ints and a list of ItemPhone.
     */
    public interface ContactResult {
        void onShowNumber(int x, int y, ArrayList<ItemPhone> obj);
    }
}
