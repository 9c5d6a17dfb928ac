/*
 * Lists device contacts by name, keeping a full list and a filtered copy that the rows actually
 * show. The constructor asks ContactUtils for all contacts, and onContactsLoaded fills both lists.
 * search rebuilds the filtered list, and a row tap passes the contact at that filtered position to
 * ContactResult.
 */
package com.dortanix.widget.widget.editwidget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.utils.ContactUtils;

import java.util.ArrayList;

public class AdapterPickContact extends RecyclerView.Adapter<AdapterPickContact.Holder> {
    public final ContactResult contactResult;
    public final ArrayList<ItemContact> arrContact = new ArrayList<>();
    public final ArrayList<ItemContact> arrFilter = new ArrayList<>();


    public AdapterPickContact(Context context, ContactResult contactResult) {
        this.contactResult = contactResult;
        // Contacts arrive through onContactsLoaded; until then the list has no rows.
        ContactUtils.getAllContact(context, this::onContactsLoaded);
    }

    public void onContactsLoaded(ArrayList<ItemContact> itemContacts) {
        // Each call appends to both lists, so a second call would show every contact twice.
        arrContact.addAll(itemContacts);
        arrFilter.addAll(itemContacts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrFilter.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ItemWorldClock(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemContact item = arrFilter.get(position);
        // Null or empty names show the unknown string instead.
        if (item.getName() != null && !item.getName().isEmpty()) {
            holder.itemWorldClock.setTextCity(item.getName());
        } else {
            holder.itemWorldClock.setTextCity(holder.itemWorldClock.getContext().getString(R.string.unknown));
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ItemWorldClock itemWorldClock;

        public Holder(@NonNull View itemView) {
            super(itemView);
            itemWorldClock = (ItemWorldClock) itemView;
            itemWorldClock.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            contactResult.onItemClick(arrFilter.get(getLayoutPosition()));
        }
    }

    public interface ContactResult {
        void onItemClick(ItemContact itemContact);
    }

    public void search(String s) {
        arrFilter.clear();
        for (ItemContact item : arrContact) {
            // s must already be lowercase; a contact with a null name never matches, not even an
            // empty query, so clearing the search hides nameless contacts that were listed at
            // load.
            if (item.getName() != null && item.getName().toLowerCase().contains(s))
                arrFilter.add(item);
        }
        notifyDataSetChanged();
    }
}
