/*
 * Builds and runs a slide-up panel for customizing a widget, with a preview card, a tab bar and a
 * grid list whose adapter changes with the selected tab. Callers must call setData before showView
 * or hideView, because both read viewOrg, vBlur and customWidgetResult; setTextToTab then routes
 * tab taps into onTapItemClick. showView slides the panel up and fades the blur in. Closing,
 * tapping, swiping down or pressing the change button runs hideView, whose animation ends in
 * finishHide, which detaches the view and calls onEnd. Image picks go out through requestPer to
 * onPickImage, and pickImageResult sends the chosen path back according to the current tab key.
 */
package com.dortanix.widget.widget.editwidget.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GeneralUtils;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.widget.R;
import com.dortanix.widget.adapter.AdapterAvatar;
import com.dortanix.widget.adapter.AdapterBackground;
import com.dortanix.widget.adapter.AdapterFonts;
import com.dortanix.widget.custom.MyViewBlur;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.custom.ViewTab;
import com.dortanix.widget.item.ItemBackground;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.OnSwipeTouchListener;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.app.ViewWidget;

import java.io.File;

public class ViewCustomWidget extends RelativeLayout implements ViewTab.DateResult {
    public final RelativeLayout rlRun;
    public final TextM tvIcon;
    public final ImageView imIcon;
    public final LinearLayout llAdd;
    public final CardView cvPreview;
    public final ImageView imPreview;
    public final ViewTab viewTab;
    public final RecyclerView rv;

    public ViewOrg viewOrg;
    public MyViewBlur vBlur;
    public CustomWidgetResult customWidgetResult;
    public ViewWidget viewWidget;

    public AdapterAvatar adapterAvatar;
    public AdapterBackground adapterBackground;
    public AdapterFonts adapterFonts;

    /**
     * Last tab key handled by onTapItemClick; it starts at 0, so the first tap on a tab with a
     * nonzero resource id is handled.
     */
    public int key;

    public ViewCustomWidget(Context context) {
        super(context);
        // The gesture listener is on the whole overlay: a tap or a downward swipe dismisses the
        // panel, a vertical drag moves it, and cancelling or swiping up springs it back to its
        // resting position.
        setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onTouchUp() {

            }

            @Override
            public void onClick() {
                hideView();
            }

            @Override
            public void onLongClick() {

            }

            @Override
            public void onCancel() {
                rlRun.animate()
                        .translationY(0)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator(1.3f))
                        .start();
            }


            @Override
            public void onMoveVertical(float y) {
                // Only non-negative offsets are applied, so the panel can be dragged down but
                // never above where it rests.
                if (y >= 0) rlRun.setTranslationY(y);
            }

            @Override
            public void onMoveHorizontal(float x) {

            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeRight() {

            }

            @Override
            public void onSwipeUp() {
                // Swiping up reuses the cancel animation, returning rlRun to translationY 0.
                onCancel();
            }

            @Override
            public void onSwipeBottom() {
                hideView();
            }
        }));

        int w = getResources().getDisplayMetrics().widthPixels;

        rlRun = new RelativeLayout(context);
        // Sizes are fractions of the screen width w. With w = 1080 the top corner radius is
        // 1080*21/100 = 226 and the top margin is 1080/6 = 180, which leaves a strip of the
        // overlay visible above the panel.
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.WHITE, w * 21 / 100));
        LayoutParams rlParams = new LayoutParams(-1, -1);
        rlParams.setMargins(0, w / 6, 0, 0);
        addView(rlRun, rlParams);

        // With w = 1080, m1 = (int) 60.48 = 60 and sizeIcon = 1080*2/25 = 86.
        int m1 = (int) (w * 5.6f / 100);
        int sizeIcon = w * 2 / 25;

        CardView cvIcon = new CardView(context);
        cvIcon.setCardElevation(w * 1.5f / 100);
        // The corner radius keeps a fixed 42/180 ratio to the icon size, about 20 px for an 86 px
        // icon.
        cvIcon.setRadius(sizeIcon * 42f / 180);
        // Fixed ids (599 to 603) let the RelativeLayout rules END_OF, ALIGN_TOP, BELOW and ABOVE
        // refer to these siblings.
        cvIcon.setId(600);

        LayoutParams cvParams = new LayoutParams(sizeIcon, sizeIcon);
        cvParams.setMargins(m1, m1, m1 * 3 / 4, w * 3 / 100);

        rlRun.addView(cvIcon, cvParams);

        imIcon = new ImageView(context);
        imIcon.setId(599);
        imIcon.setImageResource(R.drawable.icon_app_launcher);

        cvIcon.addView(imIcon, -1, -1);

        tvIcon = new TextM(context);
        tvIcon.setTextColor(Color.BLACK);
        tvIcon.setGravity(Gravity.CENTER_VERTICAL);
        tvIcon.setText(R.string.app_name);
        tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.5f / 100);

        LayoutParams tvParams = new LayoutParams(-2, -1);
        tvParams.addRule(END_OF, cvIcon.getId());
        tvParams.addRule(ALIGN_TOP, cvIcon.getId());
        tvParams.addRule(ALIGN_BOTTOM, cvIcon.getId());
        rlRun.addView(tvIcon, tvParams);

        ImageView imClose = new ImageView(context);
        imClose.setOnClickListener(this::onCloseClick);
        imClose.setBackgroundResource(R.drawable.bg_im_close);
        imClose.setImageResource(R.drawable.ic_close_widget);

        int sizeClose = w * 3 / 50;
        LayoutParams imParams = GeneralUtils.createRelativeParams(sizeClose, sizeClose, ALIGN_PARENT_END);
        imParams.setMargins(0, m1, m1, 0);
        rlRun.addView(imClose, imParams);

        llAdd = new LinearLayout(context);
        llAdd.setId(601);
        llAdd.setOrientation(LinearLayout.HORIZONTAL);
        llAdd.setOnClickListener(this::onChangeClick);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org);
        llAdd.setGravity(Gravity.CENTER);

        LayoutParams addParams = new LayoutParams(-1, w * 13 / 100);
        // When MyShare.isShowNavi returns true the bottom margin doubles to 2*m1.
        if (MyShare.isShowNavi(context)) addParams.setMargins(m1, w * 3 / 100, m1, m1 * 2);
        else addParams.setMargins(m1, w * 3 / 100, m1, m1);
        addParams.addRule(ALIGN_PARENT_BOTTOM);
        rlRun.addView(llAdd, addParams);

        ImageView imEdit = new ImageView(context);
        imEdit.setImageResource(R.drawable.ic_edit);
        int sizeImEdit = (int) (w * 4.4f / 100);
        llAdd.addView(imEdit, sizeImEdit, sizeImEdit);

        TextView tvAdd = new TextM(context);
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4f / 100);
        tvAdd.setTextColor(Color.WHITE);
        tvAdd.setText(R.string.change_widget);
        int paddingAdd = (int) (w * 1.6f / 100);
        tvAdd.setPadding(paddingAdd, 0, paddingAdd, 0);
        llAdd.addView(tvAdd, -2, -2);

        RelativeLayout rlPreview = new RelativeLayout(context);
        rlPreview.setId(602);

        // The container is w/2 tall; the card inside it is sized and centred later by showView,
        // which knows the widget size.
        LayoutParams rlPrParams = new LayoutParams(-1, w / 2);
        rlPrParams.addRule(BELOW, cvIcon.getId());
        rlRun.addView(rlPreview, rlPrParams);

        cvPreview = new CardView(context);
        cvPreview.setCardBackgroundColor(Color.WHITE);
        cvPreview.setRadius(w / 21.6f);
        // Elevation is w/17, about 63.5 px for w = 1080.
        cvPreview.setCardElevation(w / (170 / 10f));
        rlPreview.addView(cvPreview, -2, -2);

        imPreview = new ImageView(context);
        imPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cvPreview.addView(imPreview, -1, -1);

        int m2 = w / 50;

        viewTab = new ViewTab(context);
        viewTab.setId(603);
        viewTab.setBackground(OtherUtils.bgIcon(Color.parseColor("#eeeeee"), w / 4f));

        LayoutParams tabParams = new LayoutParams(-1, w * 11 / 100);
        tabParams.addRule(BELOW, rlPreview.getId());
        tabParams.setMargins(m2, 0, m2, m2);
        rlRun.addView(viewTab, tabParams);

        rv = new RecyclerView(context);
        LayoutParams rvParams = new LayoutParams(-1, -1);
        rvParams.addRule(BELOW, viewTab.getId());
        // The list fills the space between the tab bar above and the change button pinned to the
        // bottom.
        rvParams.addRule(ABOVE, llAdd.getId());
        rlRun.addView(rv, rvParams);
    }

    /**
     * From Android 10 (Q) onward the pick is started directly. Below that, WRITE_EXTERNAL_STORAGE
     * is requested through Dexter, which casts the context to Activity, so the view must be built
     * with an Activity context on those versions. A denial only shows a toast, and a rationale
     * request simply continues the request.
     */
    private void requestPer(int type, int size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            customWidgetResult.onPickImage(type, size);
        } else {
            Dexter.withActivity((Activity) getContext())
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            customWidgetResult.onPickImage(type, size);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }
                    }).check();
        }
    }

    /**
     * Changing the widget dismisses the panel the same way as closing it.
     */
    public void changeWidget() {
        hideView();
    }

    /**
     * Deletes a background image file on a separate thread, unless the path is empty or is the
     * one still in use.
     */
    public static void deleteBackground(String path, String inUse) {
        if (path == null || path.isEmpty() || path.equals(inUse)) return;
        // The deletion runs on a new thread so file I/O stays off the caller's thread; nothing
        // reports back when it finishes.
        new Thread(() -> {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }).start();
    }

    public void hideView() {
        // The blur is faded only under the same getPageShowReal check that showView uses to fade
        // it in.
        if (viewOrg.getPageShowReal() != 0) {
            vBlur.animate()
                    .alpha(0)
                    .setDuration(400)
                    .start();
        }

        // Scale is reset to 1 and the panel slides down by the full height of viewOrg; finishHide
        // runs only when this animation ends.
        rlRun.animate()
                .scaleX(1f)
                .scaleY(1f)
                .translationY(viewOrg.getHeight())
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .withEndAction(this::finishHide)
                .start();
    }

    protected void finishHide() {
        // Removal is skipped if the view is no longer a child of getRlAll, so a second hide does
        // not call removeView on a detached view.
        if (viewOrg.getRlAll().indexOfChild(this) != -1) {
            viewOrg.getRlAll().removeView(this);
        }
        customWidgetResult.onEnd();
        // The blur is set to GONE only after its fade-out has had the same 400 ms to finish.
        if (viewOrg.getPageShowReal() != 0) vBlur.setVisibility(GONE);
    }

    // - on click
    protected void onCloseClick(View view) {
        hideView();
    }

    protected void onChangeClick(View view) {
        changeWidget();
    }

    /**
     * A null path starts an image pick with request type 302 and the widget's size; non-null paths
     * are not acted on here.
     */
    public void onAvatar(String path) {
        if (path == null) {
            requestPer(302, viewWidget.getApps().getSizeView());
        }
    }

    /**
     * A null item starts an image pick with request type 301; the non-null item built by
     * pickImageResult does not trigger a new request.
     */
    public void onBackgroundResult(int position, ItemBackground item) {
        if (item == null) {
            requestPer(301, viewWidget.getApps().getSizeView());
        }
    }

    public void onFont(String name) {

    }

    @Override
    public void onTapItemClick(int key) {
        // Tapping the tab that is already selected does nothing.
        if (this.key != key) {
            this.key = key;
            if (key == R.string.bg_color) {
                // adapterBackground is created once: whichever branch creates it first fixes its
                // boolean constructor flag, and the other branch reuses that same instance.
                if (adapterBackground == null) {
                    adapterBackground = new AdapterBackground(getContext(), false, this::onBackgroundResult);
                }
                // The layout manager is replaced only when the adapter actually changes, so
                // switching between tabs that share adapterBackground keeps the existing grid.
                if (rv.getAdapter() != adapterBackground) {
                    rv.setAdapter(adapterBackground);
                    rv.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
                }
                adapterBackground.showAll();
            } else if (key == R.string.tv_color
                    || key == R.string.today
                    || key == R.string.other
            ) {
                if (adapterBackground == null) {
                    adapterBackground = new AdapterBackground(getContext(), true, this::onBackgroundResult);
                }
                if (rv.getAdapter() != adapterBackground) {
                    rv.setAdapter(adapterBackground);
                    rv.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
                }
                // The shared adapter is told to show only colours here, against showAll for the
                // bg_color tab.
                adapterBackground.showColor();
            } else if (key == R.string.avatar) {
                if (adapterAvatar == null) {
                    adapterAvatar = new AdapterAvatar(getContext(), this::onAvatar);
                }
                // The avatar and font adapters are reattached with a new grid on every switch: 5
                // columns for avatars and 3 for fonts.
                rv.setAdapter(adapterAvatar);
                rv.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
            } else if (key == R.string.font
                    || key == R.string.font_2
            ) {
                if (adapterFonts == null) {
                    adapterFonts = new AdapterFonts(getContext(), "AG", this::onFont);
                }
                rv.setAdapter(adapterFonts);
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            }
        }
    }

    /**
     * The picked path is dispatched by the current tab. For bg_color it is wrapped as an
     * ItemBackground at position 0; for avatar it is added to adapterAvatar, which onTapItemClick
     * created when that tab was selected. Other keys drop the path.
     */
    public void pickImageResult(String path) {
        if (key == R.string.bg_color) {
            onBackgroundResult(0, new ItemBackground(null, path));
        } else if (key == R.string.avatar) {
            onAvatar(path);
            adapterAvatar.onAddImage(path);
        }
    }

    /**
     * Must be called before showView or hideView, because both dereference these three fields.
     */
    public void setData(ViewOrg viewOrg, MyViewBlur vBlur, CustomWidgetResult customWidgetResult) {
        this.viewOrg = viewOrg;
        this.vBlur = vBlur;
        this.customWidgetResult = customWidgetResult;
    }

    public void setTextToTab(int[] listTitle) {
        // Passes this view as the tab bar's DateResult, so tab taps arrive in onTapItemClick.
        viewTab.setData(listTitle, this);
    }

    public void showView(ViewWidget viewWidget) {
        this.viewWidget = viewWidget;
        int w = getResources().getDisplayMetrics().widthPixels;
        // Preview size follows getSizeView. With w = 1080, size 8 gives 817 x 378, size 16 gives a
        // 486 x 486 square, and any other size gives a 378 x 378 square.
        float cvH = w * 3.5f / 10;
        float cvW;
        if (viewWidget.getApps().getSizeView() == 8) {
            cvW = w * 7.57f / 10;
        } else {
            if (viewWidget.getApps().getSizeView() == 16) {
                cvH = w * 4.5f / 10;
            }
            cvW = cvH;
        }
        LayoutParams cvPrParams = new LayoutParams((int) cvW, (int) cvH);
        cvPrParams.addRule(CENTER_IN_PARENT);
        cvPreview.setLayoutParams(cvPrParams);
        // The panel starts one viewOrg height below its resting position and decelerates up to 0
        // over 400 ms.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate()
                .translationY(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .start();

        if (viewOrg.getPageShowReal() != 0) {
            // The blur is made visible with alpha reset to 0 before fading in, so it starts
            // transparent even after an earlier hide.
            if (vBlur.getVisibility() == View.GONE) vBlur.setVisibility(View.VISIBLE);
            vBlur.setAlpha(0);
            vBlur.animate()
                    .alpha(1)
                    .setDuration(400)
                    .start();
        }
    }
}
