/*
 * Lays out hidden and shown apps as one list: a title row, the hidden apps, a second title row,
 * then the shown apps, all indexed straight from the two lists it shares with its AppHideChange
 * listener. Tapping an app row reports the row's current position and item to onShow or onHide,
 * and the adapter itself never changes the lists. Taps are debounced with a changing flag that a
 * Handler clears 210 ms later.
 */
package com.dortanix.widget.ui.hideapp.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.LayoutAppHide;
import com.dortanix.widget.ui.custom.LayoutTitle;

import java.util.ArrayList;

public class AdapterShowAllApp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<ItemApplication> arrHide, arrShow;
    public final AppHideChange appHideChange;
    public final boolean hideApp;

    public boolean changing;
    public final Handler handler;
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            changing = false;
        }
    };

    public AdapterShowAllApp(boolean hideApp, ArrayList<ItemApplication> arrHide, ArrayList<ItemApplication> arrAllApp, AppHideChange appHideChange) {
        this.hideApp = hideApp;
        this.arrHide = arrHide;
        this.arrShow = arrAllApp;
        this.appHideChange = appHideChange;

        // Handler() binds to the looper of the thread that builds the adapter, and runnable later
        // runs on that thread.
        this.handler = new Handler();
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the titles, so with no apps at all the list still shows both
        // titles.
        return arrHide.size() + arrShow.size() + 2;
    }

    // Rows: title, hidden apps, title, shown apps
    @Override
    public int getItemViewType(int position) {
        return (position == 0 || position == (arrHide.size() + 1)) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            HolderTitle holderTitle = (HolderTitle) holder;
            if (position == 0) {
                // The first title depends on hideApp: hidden_apps when true, lock_app otherwise.
                holderTitle.ll.setTitle(hideApp ? R.string.hidden_apps : R.string.lock_app);
            } else {
                holderTitle.ll.setTitle(R.string.show_apps);
            }
        } else {
            HolderApp holderApp = (HolderApp) holder;
            // With 2 hidden and 3 shown apps, rows 1-2 read arrHide at position - 1, row 3 is the
            // show_apps title, and rows 4-6 read arrShow at position - 4.
            if (position < arrHide.size() + 1) {
                holderApp.llApp.setImAction(false);
                holderApp.llApp.setApp(arrHide.get(position - 1));
            } else {
                holderApp.llApp.setImAction(true);
                holderApp.llApp.setApp(arrShow.get(position - 2 - arrHide.size()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HolderTitle(new LayoutTitle(parent.getContext()));
        } else {
            return new HolderApp(new LayoutAppHide(parent.getContext()));
        }
    }

    public class HolderApp extends RecyclerView.ViewHolder {
        public LayoutAppHide llApp;

        public HolderApp(LayoutAppHide itemView) {
            super(itemView);

            llApp = itemView;
            llApp.setLayoutClick(this::toggleVisibility);
        }

        public void toggleVisibility() {
            // Taps arriving within 210 ms of an accepted tap are dropped, which keeps a second
            // move from starting while the first one's row changes are still animating.
            if (!changing) {
                changing = true;
                handler.postDelayed(runnable, 210);

                // The listener receives this layout position as the index for its own remove
                // notification.
                int position = getLayoutPosition();
                if (position < arrHide.size() + 1) {
                    appHideChange.onShow(position, arrHide.get(position - 1));
                } else {
                    appHideChange.onHide(position, arrShow.get(position - 2 - arrHide.size()));
                }
            }
        }
    }

    public class HolderTitle extends RecyclerView.ViewHolder {
        public LayoutTitle ll;

        public HolderTitle(LayoutTitle itemView) {
            super(itemView);
            ll = itemView;
        }
    }

    public interface AppHideChange {
        void onHide(int index, ItemApplication app);

        void onShow(int index, ItemApplication app);
    }
}
