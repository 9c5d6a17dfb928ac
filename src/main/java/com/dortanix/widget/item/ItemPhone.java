/*
 * Plain pair of a phone number string and its type code, set in the constructor and read through
 * the getters or the public fields.
 */
package com.dortanix.widget.item;

/**
 * One phone number of a contact with its type code (a ContactsContract Phone.TYPE_* value).
 */
public class ItemPhone {
    public String phone;
    public int type;

    public ItemPhone(String phone, int type) {
        this.phone = phone;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }
}
