/*
 * Displays one page of wallpapers in a three-column grid. On view creation it clears a cached
 * wallpaper folder. Then, if a non-empty link argument was given and the list is empty, an
 * AsyncTask downloads JSON, parses it with Gson and appends the entries to the list the adapter
 * shares. A main-thread handler then refreshes the grid while a loading dialog covers the task.
 * The callback is a plain field, not stored in the arguments, so a fragment rebuilt from its
 * arguments has none until it is set again.
 */
package com.dortanix.widget.ui.wallpaper.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.widget.R;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.ui.wallpaper.adapter.AdapterWallpaper;
import com.dortanix.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dortanix.widget.ui.wallpaper.item.ItemData;
import com.dortanix.widget.utils.Global;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FragmentWallpaper extends Fragment {
    public Handler handler;
    public ArrayList<String> arrWallpaper;
    public WallpaperResult wallpaperResult;
    public AdapterWallpaper adapterWallpaper;
    public String link;
    public DialogLoad dialogLoad;
    public File file_path;

    /**
     * The framework recreates fragments through this empty public constructor, which is why the
     * link travels in the arguments Bundle.
     */
    public FragmentWallpaper() {
    }

    public static FragmentWallpaper newInstance(String link, WallpaperResult wallpaperResult) {
        FragmentWallpaper fragment = new FragmentWallpaper();
        fragment.setWallpaperResult(wallpaperResult);
        Bundle args = new Bundle();
        // Despite the key name, this holds the link string, which is the category id supplied by
        // the pager.
        args.putString("ARG_POSITION", link);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLoad = new DialogLoad(getContext());
        arrWallpaper = new ArrayList<>();
        // Created in onCreate on the main thread, so messages sent from the background task run
        // the refresh on the UI thread.
        handler = new Handler(this::onLoadMessage);
        if (getArguments() != null) {
            link = getArguments().getString("ARG_POSITION", "");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallpaper, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv);
        // The adapter receives the same list object that LoadWP fills, so appending to it and then
        // notifying is enough to show new items.
        adapterWallpaper = new AdapterWallpaper(getContext(),arrWallpaper,this::onWallpaperClick);
        rv.setAdapter(adapterWallpaper);
        rv.setLayoutManager(new GridLayoutManager(view.getContext(),3,RecyclerView.VERTICAL,false));
        initData();
    }

    public void onWallpaperClick(String urlWP) {
        // Guards against the callback being unset, as after the fragment is recreated.
        if (wallpaperResult!=null) {
            wallpaperResult.onItemWallpaperClick(urlWP);
        }
    }
    public void onWallpaperReady() {

    }

    private void initData() {
        file_path = new File(String.valueOf(Global.getFolder(getContext(),"ZipData")), "wallpaper");
        // The cached wallpaper folder is wiped every time the view is created.
        deleteRecursive(file_path);
        // onCreate does not rerun when only the view is rebuilt, so the list survives and the
        // download is not repeated.
        if (arrWallpaper.size() <= 0) {
            if (link != null &&!link.isEmpty()) mGetData();
        }
    }
    public void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete only removes empty directories.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        // The result is ignored; a path that does not exist is simply not removed and raises no
        // error.
        fileOrDirectory.delete();
    }
    public boolean onLoadMessage(Message msg) {
        adapterWallpaper.notifyDataSetChanged();
        return true;
    }
    public class LoadWP extends AsyncTask<Void,Void,Void> {

        @Override
        public Void doInBackground(Void... voids) {
            // The content comes from Global.wp_url, not from link; link only decides whether
            // loading starts.
            String s = Global.getTextWithUrl(Global.wp_url.replace("www.dropbox","dl.dropboxusercontent"));
            // An empty response skips parsing, leaving the list unchanged.
            if (!s.isEmpty()) {
                ItemData mData = new Gson().fromJson(s, new TypeToken<ItemData>(){}.getType());
                if (mData != null) {
                    arrWallpaper.addAll(mData.getData());
                }
            }
            // The message is sent whether or not data arrived, so the grid refreshes in every
            // case.
            handler.sendEmptyMessage(1);
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread after doInBackground and closes the dialog opened in
            // onPreExecute.
            if (dialogLoad.isShowing()) dialogLoad.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!dialogLoad.isShowing()) dialogLoad.show();
        }
    }
    /**
     * Each call starts a new task; initData's empty-list check is what keeps it from running more
     * than once.
     */
    public void mGetData() {
        LoadWP loadWP = new LoadWP();
        loadWP.execute();
    }

    public void setWallpaperResult(WallpaperResult wallpaperResult) {
        this.wallpaperResult = wallpaperResult;
    }
    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes actually read; neither
     * stream is closed here.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
}
