/*
 * Keeps a Gson-serialized list of contacts for a widget. Callers can append, replace or read the
 * live list. subList cuts the list down based on getSizeView().
 */
package com.dortanix.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.itemapp.ItemWidget;

import java.util.ArrayList;

public class ItemWidgetContact extends ItemWidget {
    @SerializedName("arrContact")
    public final ArrayList<ItemContact> arrContact = new ArrayList<>();

    public ItemWidgetContact(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    public void addItemContact(ItemContact itemBase) {
        arrContact.add(itemBase);
    }

    public ArrayList<ItemContact> getArrContact() {
        return arrContact;
    }

    /**
     * Returns null, not an exception, when the list is empty.
     */
    public ItemContact getOneContact() {
        return arrContact.size() == 0 ? null : arrContact.get(0);
    }

    // Trims the contact list to what the current widget size can show
    public void subList() {
        // Only view sizes 4 and 8 change the list: 4 keeps the first contact, 8 keeps the first
        // four, and 0 or any other value leaves it as is. For example, six contacts at size 8
        // become four, while two contacts stay two. Any exception is printed, not rethrown.
        try {
            if (getSizeView() != 0) {
                if (getSizeView() == 4) {
                    if (arrContact.size() > 0) {
                        ItemContact item = arrContact.get(0);
                        arrContact.clear();
                        arrContact.add(item);
                    }

                } else if (getSizeView() == 8) {
                    ArrayList<ItemContact> arr = new ArrayList<>();
                    if (arrContact.size() > 0) {
                        for (int i = 0; i < 4; i++) {
                            if (i < arrContact.size()) {
                                arr.add(arrContact.get(i));
                            }
                        }
                    }

                    arrContact.clear();
                    if (arr.size() > 0) {
                        arrContact.addAll(arr);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears, then copies every element from item; a null argument throws NullPointerException
     * here, since nothing catches it.
     */
    public void updateList(ArrayList<ItemContact> item) {
        arrContact.clear();
        arrContact.addAll(item);
    }
}
