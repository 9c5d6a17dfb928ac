/*
 * Builds the settings panel for a photo widget: a camera card that starts photo picking, a
 * horizontal list of chosen photos, and preview images placed in the base class's cards. Picked
 * paths arrive through addPhoto. They are appended to arrShow, which the adapter renders, and to
 * arrRec or arrSqu depending on whether itemWidget.getSizeView() is 8, and Glide loads them into
 * the matching previews. The adapter calls back into onRemove and onShowPhoto with positions in
 * arrShow. When the widget is added, the shown paths go to ItemWidgetPhoto and the files kept for
 * the other size are deleted in the background.
 */
package com.dortanix.widget.widget.W_photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dortanix.widget.R;
import com.dortanix.widget.adapter.AdapterPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.utils.CheckUtils;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingPhoto extends BaseSettingWidget implements View.OnClickListener, AdapterPhoto.RemovePhoto {

    /**
     * Paths the adapter displays. action, addPhoto and onRemove keep it equal to the list for the
     * current size (arrRec when getSizeView() is 8, arrSqu otherwise), so one position indexes
     * both.
     */
    public final ArrayList<String> arrShow;
    /**
     * Paths picked while the size is not 8; they preview in im1 and im3.
     */
    public final ArrayList<String> arrSqu = new ArrayList<>();
    /**
     * Paths picked while the size is 8; they preview in im2.
     */
    public final ArrayList<String> arrRec = new ArrayList<>();
    public final AdapterPhoto adapterPhoto;
    public final RecyclerView rvPhoto;
    /**
     * Previews added to cards 0, 1 and 2 of the base class through getCv; which ones are filled
     * depends on the size.
     */
    public final ImageView im1;
    public final ImageView im2;
    public final ImageView im3;
    /**
     * Read permission requested on API 30 to 32; below 30 the write permission is requested as
     * well.
     */
    public String storage_permissions =
            Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Image-media permission requested from API 33 on.
     */
    public String storage_permissions_33 =
            Manifest.permission.READ_MEDIA_IMAGES;


    public SettingPhoto(Context context) {
        super(context);

        setApp(getResources().getString(R.string.photo), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.photos_icon);

        itemWidget = new ItemWidgetPhoto(2, 2, getContext().getString(R.string.photo));


        // -1 is MATCH_PARENT, so each preview fills its card.
        im1 = new ImageView(context);
        getCv(0).addView(im1, -1, -1);

        im2 = new ImageView(context);
        getCv(1).addView(im2, -1, -1);

        im3 = new ImageView(context);
        getCv(2).addView(im3, -1, -1);

        arrShow = new ArrayList<>();


        // All sizes scale with screen width; for 1080 px, padding = 43, sizeCam = 172, elevation =
        // 10 and corner radius = 42 * 172 / 180 ≈ 40.1.
        int w = getResources().getDisplayMetrics().widthPixels;

        int padding = w / 25;

        int sizeCam = w * 4 / 25;
        CardView cv = new CardView(context);
        // A fixed id lets the RecyclerView be placed END_OF this card.
        cv.setId(11111);
        cv.setCardElevation(w / 100);
        cv.setRadius(42 * (float) sizeCam / 180);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeCam, sizeCam);
        params.addRule(RelativeLayout.BELOW, imIcon.getId());
        params.setMargins(padding, padding * 2, padding, padding);
        rlRun.addView(cv, params);

        ImageView camera = new ImageView(context);
        camera.setPadding(padding, padding, padding, padding);
        camera.setImageResource(R.drawable.ic_add_photo);
        // Only this camera image routes clicks to onClick, so every click there starts the picking
        // flow.
        camera.setOnClickListener(this);
        cv.addView(camera, -1, -1);


        rvPhoto = new RecyclerView(context);
        rvPhoto.setHasFixedSize(true);
        // For 1080 px, the list's top margin plus height (43 + 258) equals the card's top margin,
        // size and bottom margin (86 + 172 + 43), so both end on the same line.
        params = new RelativeLayout.LayoutParams(-1, sizeCam + padding * 2);
        params.addRule(RelativeLayout.BELOW, imIcon.getId());
        params.addRule(RelativeLayout.END_OF, cv.getId());
        params.setMargins(0, padding, 0, 0);
        rlRun.addView(rvPhoto, params);

        adapterPhoto = new AdapterPhoto(arrShow, this);
        rvPhoto.setAdapter(adapterPhoto);
        rvPhoto.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Deletes each listed file that exists on a background thread, keeping disk work off the UI
     * thread; an empty list starts no thread, and delete results are ignored.
     */
    private void delPhoto(ArrayList<String> arrDel) {
        if (arrDel.size() > 0) {

            new Thread(() -> {
                for (String str :
                        arrDel) {
                    File f = new File(str);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }).start();
        }
    }

    /**
     * When start is true, rebuilds arrShow from the list for the current size. The removal is
     * notified first; then, if that list is non-empty, its items are added and a full refresh is
     * sent. An empty list returns early with arrShow left empty.
     */
    @Override
    public void action(boolean start) {
        super.action(start);
        if (start) {
            int count = arrShow.size();
            if (count > 0) {
                arrShow.clear();
                adapterPhoto.notifyItemRangeRemoved(0, count);

            }

            // show the photos kept for the current widget size
            if (itemWidget.getSizeView() == 8) {
                if (arrRec.size() > 0) arrShow.addAll(arrRec);
                else return;
            } else {
                if (arrSqu.size() > 0) arrShow.addAll(arrSqu);
                else return;
            }
            adapterPhoto.notifyDataSetChanged();
        }
    }

    /**
     * Appends a picked path to the shown list and to the list for the current size, then previews
     * it: for size 8 only im2 updates, otherwise im1 and im3 both show it.
     */
    public void addPhoto(String photo) {
        arrShow.add(photo);
        adapterPhoto.notifyItemInserted(arrShow.size() - 1);
        // The scroll runs 500 ms later, after the insertion has been notified, so the list moves
        // to the new last item.
        new Handler().postDelayed(() -> {
            scrollToLastPhoto();
        }, 500);

        if (itemWidget.getSizeView() == 8) {
            Glide.with(getContext()).load(photo).into(im2);
            arrRec.add(photo);
        } else {
            Glide.with(getContext()).load(photo).into(im1);
            Glide.with(getContext()).load(photo).into(im3);
            arrSqu.add(photo);
        }

    }

    /**
     * With no photos, only a toast is shown and the widget is not added. Otherwise the shown paths
     * go to ItemWidgetPhoto, files picked for the other size are deleted (arrSqu when the size is
     * 8, arrRec otherwise), and the base class adds the widget.
     */
    @Override
    public void addWidget() {
        if (arrShow.size() == 0) {
            Toast.makeText(getContext(), R.string.no_photo, Toast.LENGTH_SHORT).show();
        } else {
            ((ItemWidgetPhoto) itemWidget).addPhotos(arrShow);

            ArrayList<String> arrDel;
            if (itemWidget.getSizeView() == 8) arrDel = arrSqu;
            else arrDel = arrRec;
            delPhoto(arrDel);

            super.addWidget();
        }
    }

    /**
     * Targets the last index of arrShow; its only caller here runs it after an add, so the list
     * holds at least one item.
     */
    public void scrollToLastPhoto() {
        rvPhoto.smoothScrollToPosition(arrShow.size() - 1);

    }

    /**
     * If CheckUtils reports media-store access, picking starts at once with the current size;
     * otherwise permissions() asks first and starts picking only when access is granted.
     */
    @Override
    public void onClick(View v) {
        if (CheckUtils.canWriteInMediaStore(getContext()))
            viewOrg.onPickPhoto(itemWidget.getSizeView());
        else {
            permissions();
        }
    }

    /**
     * Deletes the file at position on a background thread, then removes the same position from
     * arrShow and from the size's list, which relies on both lists having the same order. The
     * previews then show the new first photo, or are cleared when none remain.
     */
    @Override
    public void onRemove(int position) {

        String path = arrShow.get(position);
        new Thread(() -> {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }).start();

        arrShow.remove(position);
        adapterPhoto.notifyItemRemoved(position);

        ArrayList<String> arr;
        if (itemWidget.getSizeView() == 8) arr = arrRec;
        else arr = arrSqu;
        arr.remove(position);


        if (arrShow.size() == 0) {
            // Resource 0 clears the image.
            if (itemWidget.getSizeView() == 8) im2.setImageResource(0);
            else {
                im1.setImageResource(0);
                im3.setImageResource(0);
            }
            return;
        }
        if (itemWidget.getSizeView() == 8)
            Glide.with(getContext())
                    .load(arrShow.get(0))
                    .into(im2);
        else {
            Glide.with(getContext())
                    .load(arrShow.get(0))
                    .into(im1);
            Glide.with(getContext())
                    .load(arrShow.get(0))
                    .into(im3);
        }

    }

    /**
     * Previews the tapped photo: size 8 in im2, size 4 in im1, any other size in im3.
     */
    @Override
    public void onShowPhoto(int position) {
        if (itemWidget.getSizeView() == 8)
            Glide.with(getContext())
                    .load(arrShow.get(position))
                    .into(im2);
        else if (itemWidget.getSizeView() == 4)
            Glide.with(getContext())
                    .load(arrShow.get(position))
                    .into(im1);
        else
            Glide.with(getContext())
                    .load(arrShow.get(position))
                    .into(im3);

    }

    /**
     * Picks the permission set by API level: READ_MEDIA_IMAGES from 33, READ_EXTERNAL_STORAGE on
     * 30 to 32, and write plus read below 30. Each branch opens the picker when all are granted
     * and shows a toast otherwise. getContext() must be an Activity, or the cast throws
     * ClassCastException.
     */
    public void permissions() {

        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withActivity((Activity) getContext())
                    .withPermissions(storage_permissions_33)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted())
                                viewOrg.onPickPhoto(itemWidget.getSizeView());
                            else
                                Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            // Continues the request at once, so the system prompt proceeds without
                            // an explanation screen.
                            permissionToken.continuePermissionRequest();
                        }
                    }).check();

        } else if (Build.VERSION.SDK_INT < 33 && Build.VERSION.SDK_INT >= 30) {

            Dexter.withActivity((Activity) getContext())
                    .withPermissions(storage_permissions)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted())
                                viewOrg.onPickPhoto(itemWidget.getSizeView());
                            else
                                Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }
                    }).check();

        } else {
            // Below API 30 both storage permissions must be granted before the picker opens.
            Dexter.withActivity((Activity) getContext())
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted())
                                viewOrg.onPickPhoto(itemWidget.getSizeView());
                            else
                                Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }
                    }).check();
        }
    }
}
