/*
 * Reads device contacts from the Android contacts provider. getAllContact queries all contacts on
 * a new thread, keeps those with a non-empty display name, sorts them by name and hands the list
 * back through a Handler. getPhone reads one contact's numbers synchronously, and getFist builds
 * up to two initials for a name.
 */
package com.dortanix.widget.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.item.ItemPhone;

import java.util.ArrayList;
import java.util.Collections;

public class ContactUtils {

    public interface ContactResult{
        void onFillContacts(ArrayList<ItemContact> items);
    };

    public static void getAllContact(Context context, ContactResult listener) {
        ArrayList<ItemContact> items = new ArrayList<>();
        // The Handler binds to the calling thread's Looper, so getAllContact must be called from a
        // thread that has one, and the listener runs there.
        Handler handler = new Handler(msg -> {
            listener.onFillContacts(items);
            return true;
        });
        new Thread(() -> {
            try {
                Cursor cursor = context.getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI,
                        null,
                        null,
                        null,
                        null);
                int count = 0;
                if (cursor != null) {
                    count = cursor.getCount();
                }
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String image_uri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                        if (name != null && !name.isEmpty()) {
                            items.add(new ItemContact(id, name, image_uri));
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e) {
            }
            // The listener is called only when some contact was kept, so no contacts, or a
            // SecurityException before any were read, means no callback at all.
            if (items.size() > 0){
                // String.compareTo orders by character code, so uppercase names sort before
                // lowercase ones, e.g. "Zoe" before "adam".
                Collections.sort(items, (o1, o2) -> o1.getName().compareTo(o2.getName()));
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    public static String getFist(String name){
        if (name == null || name.isEmpty()) return "#";
        // Repeated spaces give empty pieces, which are skipped, and a name of only spaces splits
        // to an empty array: "  ann  lee" gives "AL", " " gives "#".
        String[] split = name.split(" ");
        if (split.length == 0) return "#";
        StringBuilder builder = new StringBuilder();
        for (String item : split){
            if (item != null && !item.isEmpty()) {
                builder.append(item.charAt(0));
            }
            if (builder.length() == 2){
                break;
            }
        }
        if(builder.length() == 0){
            return "#";
        }
        return builder.toString().toUpperCase();
    }

    public static ArrayList<ItemPhone> getPhone(ContentResolver resolver, String id) {
        ArrayList<ItemPhone> arrayPhone = new ArrayList<>();
        Cursor cursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{id},
                null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                // DATA1 holds the number and DATA2 its type code; rows with a null number are
                // dropped, and a null cursor gives an empty list.
                int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2));
                if (phone != null) {
                    arrayPhone.add(new ItemPhone(phone, type));
                }
            }
            cursor.close();
        }
        return arrayPhone;
    }
}
