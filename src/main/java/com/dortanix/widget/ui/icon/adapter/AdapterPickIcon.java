/*
 * Supplies a grid of icon choices and reports the tapped choice to an IconPickResult. The list
 * holds two marker values followed by drawable resource ids. onBindViewHolder draws markers 1 and
 * 2 as bitmaps built at bind time, and passes every other value to ViewItemPick as a resource. A
 * tap returns the raw list value, so the receiver must handle 1 and 2 itself.
 */
package com.dortanix.widget.ui.icon.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.ui.custom.ViewItemPick;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

import java.util.ArrayList;

public class AdapterPickIcon extends RecyclerView.Adapter<AdapterPickIcon.Holder> {
    public final IconPickResult iconPickResult;
    /**
     * Filled once in the constructor; the order of entries is the order shown in the grid, and the
     * positions from the adapter index straight into it.
     */
    public final ArrayList<Integer> arrImage = new ArrayList<>();

    public AdapterPickIcon(IconPickResult iconPickResult) {
        this.iconPickResult = iconPickResult;
        makeArr();
    }

    private void makeArr() {

        // 1 and 2 are markers for the generated clock and calendar icons
        arrImage.add(1);
        arrImage.add(2);

        // From here on every entry is a drawable id. onBindViewHolder checks only for 1 and 2, so
        // every other value goes to setIm as a resource.
        arrImage.add(R.drawable.icon_app_launcher);
        arrImage.add(R.drawable.calculator_icon);
        arrImage.add(R.drawable.camera_icon);
        arrImage.add(R.drawable.chrome_icon);
        arrImage.add(R.drawable.compass_icon);
        arrImage.add(R.drawable.contact_icon);
        arrImage.add(R.drawable.drive_icon);
        arrImage.add(R.drawable.dropbox_icon);
        arrImage.add(R.drawable.facebook_icon);
        arrImage.add(R.drawable.flipboard_icon);
        arrImage.add(R.drawable.game_icon);
        arrImage.add(R.drawable.gmail_icon);

        arrImage.add(R.drawable.google_icon);
        arrImage.add(R.drawable.google_maps_icon);
        arrImage.add(R.drawable.google_photos_icon);
        arrImage.add(R.drawable.health_icon);
        arrImage.add(R.drawable.ic_ap_maps);
        arrImage.add(R.drawable.ic_book);
        arrImage.add(R.drawable.ic_deezer);
        arrImage.add(R.drawable.ic_discord);
        arrImage.add(R.drawable.ic_facetime);
        arrImage.add(R.drawable.ic_files);
        arrImage.add(R.drawable.ic_home);
        arrImage.add(R.drawable.ic_message);
        arrImage.add(R.drawable.ic_messenger);
        arrImage.add(R.drawable.ic_mifit);
        arrImage.add(R.drawable.ic_netflix);
        arrImage.add(R.drawable.ic_news);
        arrImage.add(R.drawable.ic_phone);
        arrImage.add(R.drawable.ic_pinterest);
        arrImage.add(R.drawable.ic_podcasts);
        arrImage.add(R.drawable.ic_radio);
        arrImage.add(R.drawable.ic_shazam);
        arrImage.add(R.drawable.ic_stocks);
        arrImage.add(R.drawable.ic_telegram);
        arrImage.add(R.drawable.ic_tik_tok);
        arrImage.add(R.drawable.ic_tips);
        arrImage.add(R.drawable.ic_tv);
        arrImage.add(R.drawable.ic_videos);

        arrImage.add(R.drawable.icon_android);
        arrImage.add(R.drawable.instagram_icon);
        arrImage.add(R.drawable.keep_icon);
        arrImage.add(R.drawable.line_icon);
        arrImage.add(R.drawable.music_icon);
        arrImage.add(R.drawable.notes_icon);
        arrImage.add(R.drawable.photos_icon);
        arrImage.add(R.drawable.safari_icon);
        arrImage.add(R.drawable.settings_icon);
        arrImage.add(R.drawable.snapchat_icon);
        arrImage.add(R.drawable.spotify_icon);
        arrImage.add(R.drawable.store_icon);
        arrImage.add(R.drawable.translate_icon);
        arrImage.add(R.drawable.twitter_icon);
        arrImage.add(R.drawable.uber_icon);
        arrImage.add(R.drawable.viber_icon);
        arrImage.add(R.drawable.voice_memos_icon);
        arrImage.add(R.drawable.whatsapp_icon);
        arrImage.add(R.drawable.youtube_icon);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ViewItemPick viewItemPick;

        public Holder(ViewItemPick view) {
            super(view);
            viewItemPick = view;
            viewItemPick.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            // The raw list value is returned: 1 or 2 for the generated icons, otherwise a drawable
            // id.
            iconPickResult.onPickIcon(arrImage.get(getLayoutPosition()));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ViewItemPick(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        int im = arrImage.get(position);
        // The clock bitmap is built again on every bind rather than cached, so scrolling back to
        // this row redraws it.
        if (im == 1) {
            int mW = holder.viewItemPick.getResources().getDisplayMetrics().widthPixels;
            // Multiplying before dividing keeps precision in integer maths: a 1080 px wide screen
            // gives 15*1080 = 16200, then /100 = 162 px.
            int ww = 15 * mW / 100;
            // The float literals make the third argument a float. With ww = 162, it is 162*42/180
            // = 37.8.
            Bitmap bmBg = UtilsClock.bmBgClock(holder.viewItemPick.getContext(), ww, ww * 42f / 180f);
            holder.viewItemPick.setIm(bmBg);
        } else if (im == 2) {
            // Uses the same 15% of screen width as the clock marker, so both generated icons get
            // the same width.
            int w_ic = (15 * holder.viewItemPick.getResources().getDisplayMetrics().widthPixels / 100);
            Bitmap bmCalendar = OtherUtils.makeCalendar(holder.viewItemPick.getContext(), w_ic);
            holder.viewItemPick.setIm(bmCalendar);
        } else holder.viewItemPick.setIm(im);
    }

    @Override
    public int getItemCount() {
        return arrImage.size();
    }


    public interface IconPickResult {
        void onPickIcon(int image);
    }
}
