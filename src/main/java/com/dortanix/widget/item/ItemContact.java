/*
 * Plain contact record used both in lists and in stored JSON through Gson. The @SerializedName
 * keys fix the JSON names, so renaming a Java field does not break data already saved.
 */
package com.dortanix.widget.item;

import com.google.gson.annotations.SerializedName;

/**
 * One contact as the contact widget and the search list show it: the contact id (not a phone
 * number), its display name and its photo Uri (null when it has none). Stored inside the contact
 * widget's JSON, keyed "id", "name" and "photo".
 */
public class ItemContact {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("photo")
    public String photo;

    /**
     * photo may be passed as null for a contact without a photo, and nothing here replaces it.
     */
    public ItemContact(String id, String name, String photo) {
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
