/*
 * Shows one row per file in the app's "fonts" asset folder, each drawing the same sample text in
 * that font, and reports the chosen file name through FontsResult when a row is tapped. The file
 * list is read once in the constructor, and rows are only told apart by the typeface applied at
 * bind time.
 */
package com.dortanix.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GeneralUtils;

import com.dortanix.widget.R;

import java.io.IOException;

public class AdapterFonts extends RecyclerView.Adapter<AdapterFonts.Holder> {

    public final FontsResult fontsResult;
    public final String sample;
    public String[] fonts;
    /**
     * Reads the file names directly under the "fonts" asset folder; these names, without the
     * folder prefix, index both the rows and the click callback.
     */
    public AdapterFonts(Context context, String sample, FontsResult fontsResult) {
        this.fontsResult = fontsResult;
        this.sample = sample;
        try {
            fonts = context.getAssets().list("fonts");
        } catch (IOException e) {
            // A failed listing leaves an empty array, so the list shows no rows instead of
            // failing.
            fonts = new String[]{};
        }
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // The asset path is the "fonts/" prefix plus the listed name; a new Typeface is created on
        // every bind.
        Typeface typeface = Typeface.createFromAsset(holder.tv.getContext().getAssets(),
                GeneralUtils.startBuilder("fonts/").append(fonts[position]).toString());

        holder.tv.setTypeface(typeface);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_fonts, parent, false));
    }


    public interface FontsResult{
        void onFont(String file);
    }



    public class Holder extends RecyclerView.ViewHolder{

        public TextView tv;
        public Holder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_font);
            // The sample text is the same for all rows, so it is set once per holder and only the
            // typeface changes when a holder is reused.
            tv.setText(sample);
            tv.setOnClickListener(this::onFontClick);

        }

        public void onFontClick(View view) {
            // Reports the bare file name, such as the entry at the tapped position in fonts, not
            // the full asset path.
            fontsResult.onFont(fonts[getLayoutPosition()]);
        }
    }

}
