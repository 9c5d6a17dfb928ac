/*
 * Holds a fixed number of contact slots for a reorderable list, where empty slots are null and
 * every slot is still shown as a row. onItemMove moves rows and sets a flag that onUp uses to
 * rebind all rows once. changeData replaces one slot, and getArrContact returns the filled slots
 * in their current order. Row taps report only the position to OnItemContactClick.
 */
package com.dortanix.widget.widget.editwidget.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.editwidget.edit.ViewItemContact;

import java.util.ArrayList;
import java.util.Collections;

public class AdapterContact extends RecyclerView.Adapter<AdapterContact.Holder> {
    public final OnItemContactClick onItemContactClick;
    public final ArrayList<ItemContact> arrContact = new ArrayList<>();
    /**
     * Slot count; getItemCount always returns it, whatever the list holds.
     */
    public final int size;
    public boolean change;

    public AdapterContact(ArrayList<ItemContact> itemContacts, int size, OnItemContactClick onItemContactClick) {
        this.size = size;
        // Fill up to the fixed slot count, empty slots are null
        for (int i = 0; i < size; i++) {
            // Example: two contacts with size 3 gives [a, b, null]; contacts beyond size are
            // dropped.
            this.arrContact.add(i < itemContacts.size() ? itemContacts.get(i) : null);
        }
        this.onItemContactClick = onItemContactClick;
    }

    public interface OnItemContactClick {
        void onContactClick(int pos);
    }

    public void onUp() {
        // After moves, rebinds every row once so dividers match the new positions, since
        // notifyItemMoved alone does not rebind rows.
        if (change) {
            change = false;
            notifyItemRangeChanged(0, arrContact.size());
        }
    }
    public void changeData(int pos, ItemContact contact) {
        // Replaces the slot in place; pos must be within 0 to size - 1, or ArrayList throws.
        arrContact.remove(pos);
        arrContact.add(pos, contact);
        notifyItemChanged(pos);
    }

    public void onItemMove(int fromPosition, int toPosition) {
        this.change = true;
        // Moves by adjacent swaps, so the items in between shift by one: moving 0 to 2 in [a, b,
        // c] swaps 0 with 1, then 1 with 2, giving [b, c, a].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.arrContact, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(this.arrContact, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.itemContact.setItemContact(arrContact.get(position));
        // Every row but the last shows a divider.
        holder.vDivider.setVisibility(position < this.size - 1 ? View.VISIBLE : View.GONE);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public View vDivider;
        public ViewItemContact itemContact;

        public Holder(@NonNull View itemView) {
            super(itemView);
            int sWidth = itemView.getResources().getDisplayMetrics().widthPixels;

            vDivider = itemView.findViewById(R.id.v_divider);
            itemContact = itemView.findViewById(R.id.v_contact);
            itemContact.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) ((float) sWidth * 12.3f / 100f)));
            // With a single slot, the row gets its own background from OtherUtils.bgIcon and
            // goneDrag is applied to it.
            if (AdapterContact.this.size == 1) {
                itemContact.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), sWidth * 12.4f / 100f));
                itemContact.goneDrag();
            }
            itemContact.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            AdapterContact.this.onItemContactClick.onContactClick(getLayoutPosition());
        }
    }
    public ArrayList<ItemContact> getArrContact() {
        // Returns a new list of the filled slots in slot order, so the nulls from empty slots
        // never reach the caller.
        ArrayList<ItemContact> arrContactNoNull = new ArrayList<>();
        for (ItemContact itemContact : arrContact) {
            if (itemContact != null) {
                arrContactNoNull.add(itemContact);
            }
        }
        return arrContactNoNull;
    }
}
