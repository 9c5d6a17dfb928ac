/*
 * Shows a bottom sheet for picking a widget size before adding it. It consists of a dimmed
 * backdrop (vBg) and a sliding panel (rlRun) holding an app header, three preview cards, a dot
 * pager, title and description text and an add button. showView attaches the sheet to viewOrg's
 * container, shrinks the view behind it and slides the panel up; when the backdrop fade ends,
 * onAnimEnd starts the preview animations. Swipes step pageShow between 0 and 2, and action moves
 * the previews, updates the dots and text, and sets itemWidget's span for that page. The add
 * button hands itemWidget to the OnWidgetPiker, and hideView slides the panel out and detaches it.
 */
package com.dortanix.widget.widget.view.setting;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.GeneralUtils;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextL;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.custom.ViewDotPager;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.OnSwipeTouchListener;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.widget.view.search.OnWidgetPiker;

public class BaseSettingWidget extends RelativeLayout {
    public final View vBg;
    public final RelativeLayout rlRun;
    public final ImageView imIcon;
    public final TextM tvIcon;
    public final TextB tvTitle;
    public final TextL tvContent;
    public final LinearLayout llAdd;

    /**
     * Preview cards for pages 0, 1 and 2. setupForClock replaces all three, so references to the
     * old instances go stale.
     */
    public PagePreview p1;
    public PagePreview p2;
    public PagePreview p3;
    /**
     * Index of the selected preview page; the swipe handlers keep it between 0 and 2.
     */
    public int pageShow;
    public final ViewDotPager viewDotPager;
    public OnWidgetPiker onWidgetPiker;
    /**
     * Must be assigned before any page change or add tap, because action and addWidget use it
     * without a null check.
     */
    public ItemWidget itemWidget;
    public ViewOrg viewOrg;
    /**
     * View behind the sheet; showView shrinks it and hideView restores it, unless hiding for
     * trash.
     */
    public View vBackEnd;
    /**
     * Per-page text resources. A one-element array applies to every page; otherwise it is indexed
     * by pageShow and needs entries 0 to 2.
     */
    public int[] title, content;
    /**
     * When true, onAnimEnd jumps to page 1 once the opening fade finishes.
     */
    public boolean moveToCenter;
    /**
     * Set by setupForClock; it switches the span mapping used in action.
     */
    public boolean isClockSetup = false;

    public BaseSettingWidget(Context context) {
        super(context);
        vBg = new View(context);
        vBg.setBackgroundColor(Color.parseColor("#20000000"));
        vBg.setAlpha(0);
        addView(vBg, -1, -1);
        // Touches anywhere on the overlay drive the sheet: vertical drags move rlRun down, a
        // downward swipe closes it, and horizontal moves page through the previews.
        setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onClick() {

            }

            @Override
            public void onLongClick() {

            }

            @Override
            public void onSwipeBottom() {
                hideView(false);
            }

            @Override
            public void onCancel() {
                // Snaps the panel back to its resting place. Re-running action also settles any
                // previews dragged by onMoveHorizontal back onto the current page.
                rlRun.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator(1.3f)).start();
                // Paging is disabled while p2's card is GONE; every horizontal handler applies the
                // same check.
                if (p2.getCardView().getVisibility() != View.GONE) {
                    action(false);
                }
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onSwipeUp() {
                onCancel();
            }

            @Override
            public void onMoveHorizontal(float x) {
                if (p2.getCardView().getVisibility() != View.GONE) {
                    p1.onTran(x);
                    p2.onTran(x);
                    p3.onTran(x);
                }
            }

            @Override
            public void onMoveVertical(float y) {
                // Only downward drags move the panel; negative offsets are ignored, so it never
                // rises above its resting place.
                if (y >= 0) {
                    rlRun.setTranslationY(y);
                }
            }

            @Override
            public void onSwipeRight() {
                if (p2.getCardView().getVisibility() != View.GONE) {
                    // The flag passed to action is true only when pageShow actually changes. At
                    // page 0 the swipe just re-settles the current page.
                    boolean rightToLeft = pageShow > 0;
                    if (pageShow > 0) {
                        pageShow--;
                    }
                    action(rightToLeft);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (p2.getCardView().getVisibility() != View.GONE) {
                    // Stepping stops at page 2: a pageShow of 2 stays 2, and action(false) only
                    // re-settles the cards.
                    boolean rightToLeft = pageShow < 2;
                    if (pageShow < 2) {
                        pageShow++;
                    }
                    action(rightToLeft);
                }
            }
        }));

        int width = getResources().getDisplayMetrics().widthPixels;
        rlRun = new RelativeLayout(context);
        // The panel starts 26% of the screen width from the top, for example 280 px on a 1080 px
        // screen.
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#ffffff"), (21 * width) / 100));
        LayoutParams params = new LayoutParams(-1, -1);
        params.setMargins(0, (26 * width) / 100, 0, 0);
        addView(rlRun, params);

        View vClose = new View(context);
        vClose.setBackgroundResource(R.drawable.bg_view_close);
        LayoutParams params2 = new LayoutParams((int) ((9.6f * width) / 100), (int) ((1.3f * width) / 100));
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.setMargins(0, (int) ((2.4f * width) / 100), 0, 0);
        rlRun.addView(vClose, params2);

        int pad = (int) ((5.6f * width) / 100);
        // On a 1080 px screen, pad is 60 and the icon card is 86 px square with a corner radius of
        // about 20.
        int size = (width * 2) / 25;
        CardView cvIcon = new CardView(context);
        cvIcon.setCardElevation((1.5f * width) / 100);
        cvIcon.setRadius((42f * size) / 180);
        cvIcon.setId(600);
        LayoutParams params3 = new LayoutParams(size, size);
        params3.setMargins(pad, pad, (pad * 3) / 4, 0);
        rlRun.addView(cvIcon, params3);

        imIcon = new ImageView(context);
        // imIcon shares id 600 with cvIcon. rlRun resolves ids among its own direct children, so
        // rules naming 600 there anchor to cvIcon.
        imIcon.setId(600);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        cvIcon.addView(imIcon, -1, -1);

        tvIcon = new TextM(context);
        tvIcon.setTextColor(Color.BLACK);
        tvIcon.setGravity(Gravity.CENTER_VERTICAL);
        tvIcon.setText(R.string.app_name);
        tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3.5f * width) / 100);
        LayoutParams params4 = new LayoutParams(-2, -1);
        params4.addRule(RelativeLayout.END_OF, cvIcon.getId());
        params4.addRule(RelativeLayout.ALIGN_TOP, cvIcon.getId());
        params4.addRule(RelativeLayout.ALIGN_BOTTOM, cvIcon.getId());
        rlRun.addView(tvIcon, params4);

        ImageView imClose = new ImageView(context);
        imClose.setOnClickListener(view -> onCloseClicked(view));
        imClose.setBackgroundResource(R.drawable.bg_im_close);
        imClose.setImageResource(R.drawable.ic_close_widget);
        int size1 = (width * 3) / 50;
        LayoutParams params5 = GeneralUtils.createRelativeParams(size1, size1, RelativeLayout.ALIGN_PARENT_END);
        params5.setMargins(0, pad, pad, 0);
        rlRun.addView(imClose, params5);

        llAdd = new LinearLayout(context);
        llAdd.setId(601);
        llAdd.setOrientation(LinearLayout.HORIZONTAL);
        llAdd.setOnClickListener(this::onAddClicked);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org);
        llAdd.setGravity(Gravity.CENTER);
        LayoutParams params6 = new LayoutParams(-1, (13 * width) / 100);
        // When MyShare.isShowNavi returns true, the bottom margin doubles to 2 × pad.
        if (MyShare.isShowNavi(context)) {
            params6.setMargins(pad, 0, pad, pad * 2);
        } else {
            params6.setMargins(pad, 0, pad, pad);
        }
        params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlRun.addView(llAdd, params6);

        ImageView imAdd = new ImageView(context);
        imAdd.setImageResource(R.drawable.ic_add_widget);
        int sizeAdd = (int) ((width * 4.4f) / 100);
        llAdd.addView(imAdd, sizeAdd, sizeAdd);

        TextView tvAdd = new TextM(context);
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4f * width) / 100);
        tvAdd.setTextColor(Color.WHITE);
        tvAdd.setText(R.string.add_widget);
        int pad2 = (int) ((width * 1.6f) / 100);
        tvAdd.setPadding(pad2, 0, pad2, 0);
        llAdd.addView(tvAdd, -2, -2);

        viewDotPager = new ViewDotPager(context);
        viewDotPager.setId(602);
        viewDotPager.setColor(R.drawable.dot_choose_widget, R.drawable.dot_default_widget);
        viewDotPager.setPageFolder(0, 3);
        LayoutParams params7 = new LayoutParams(-1, (3 * width) / 50);
        // The dots sit directly above the add button, with a gap of 6% of the width.
        params7.addRule(RelativeLayout.ABOVE, llAdd.getId());
        params7.setMargins(0, 0, 0, (6 * width) / 100);
        rlRun.addView(viewDotPager, params7);

        // Card sizes are 42% square for p1, 78% by 36% for p2 and 78% square for p3. On a 1080 px
        // screen that is 453, 842 × 388 and 842 px.
        pageShow = 0;
        int ps = (42 * width) / 100;
        int ps2 = (78 * width) / 100;
        p1 = new PagePreview(makeCv(context, ps, ps), 0, 0, ps);
        p2 = new PagePreview(makeCv(context, ps2, (36 * width) / 100), 1, 0, ps2);
        p3 = new PagePreview(makeCv(context, ps2, ps2), 2, 0, ps2);

        tvTitle = new TextB(context);
        tvTitle.setId(603);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (5.6f * width) / 100);
        LayoutParams params8 = new LayoutParams(-2, -2);
        params8.addRule(RelativeLayout.BELOW, imIcon.getId());
        params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // pad is reused here: 6% of the width for the title, then width / 9 for the description's
        // side margins.
        pad = (6 * width) / 100;
        params8.setMargins(pad, pad, pad, 0);
        rlRun.addView(tvTitle, params8);

        tvContent = new TextL(context);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(Color.parseColor("#b4b1ab"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4f * width) / 100);
        LayoutParams params9 = new LayoutParams(-2, -2);
        params9.addRule(RelativeLayout.BELOW, tvTitle.getId());
        params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pad = width / 9;
        params9.setMargins(pad, width / 200, pad, 0);
        rlRun.addView(tvContent, params9);
    }

    /**
     * width and height give the card size, while width1 is the screen width and is used only for
     * the corner radius. Each card is centred in rlRun, so all cards start stacked at the same
     * point. The pivot at the centre makes scaling or rotation happen about the card's middle.
     */
    private CardView makeCv(Context context, int width, int height) {
        CardView cvWidget = new CardView(context);
        cvWidget.setCardBackgroundColor(Color.WHITE);
        int width1 = getResources().getDisplayMetrics().widthPixels;
        cvWidget.setRadius((5 * width1) / 90);
        cvWidget.setCardElevation(height / 5);
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlRun.addView(cvWidget, params);
        cvWidget.setPivotX(width / 2);
        cvWidget.setPivotY(height / 2);
        return cvWidget;
    }

    /**
     * Picks the text for the current pageShow. A null title leaves tvTitle untouched but content
     * is still applied, and a null content returns early.
     */
    private void setTextWidget() {
        if (title != null) {
            if (title.length == 1) {
                tvTitle.setText(title[0]);
            } else {
                tvTitle.setText(title[pageShow]);
            }
        }
        if (content == null) {
            return;
        }
        if (content.length == 1) {
            tvContent.setText(content[0]);
        } else {
            tvContent.setText(content[pageShow]);
        }
    }

    /**
     * Needs viewOrg from showView. Calling it twice does no harm, because the child check skips a
     * view that was already removed.
     */
    public void removeSelf() {
        if (viewOrg.getRlAll().indexOfChild(this) != -1) {
            viewOrg.getRlAll().removeView(this);
        }
    }

    /**
     * Must follow showView, which sets vBackEnd and viewOrg. The panel slides down by its own
     * height over 380 ms, the backdrop fades over the same time, and the sheet detaches when the
     * slide ends.
     */
    public void hideView(boolean isTrash) {
        p1.stopAnimCv();
        p2.stopAnimCv();
        p3.stopAnimCv();
        if (!isTrash) {
            vBackEnd.animate().scaleX(1f).scaleY(1f).translationY(0).setDuration(380).start();
        }
        vBg.animate().alpha(0).setDuration(380).start();
        rlRun.animate().translationY(rlRun.getHeight()).setDuration(380).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(() -> removeSelf()).start();
    }

    public void onCloseClicked(View view) {
        hideView(false);
    }

    public void onAddClicked(View view) {
        addWidget();
    }

    /**
     * Jumps straight to the middle page. For example, from page 0 this applies a 4 × 2 span, or 2
     * × 2 in the clock setup.
     */
    public void moveSizeMedium() {
        pageShow = 1;
        action(true);
    }

    /**
     * Runs when showView's backdrop fade ends, so the preview animations start only once the sheet
     * is open.
     */
    public void onAnimEnd() {
        p1.startAnimCv();
        p2.startAnimCv();
        p3.startAnimCv();
        if (moveToCenter) {
            moveSizeMedium();
        }
    }

    /**
     * Any pos other than 0 or 1 returns p3's card.
     */
    public CardView getCv(int pos) {
        return (pos == 0 ? p1 : pos == 1 ? p2 : p3).getCardView();
    }

    public void setApp(String name, int drawBg) {
        tvIcon.setText(name);
        llAdd.setBackgroundResource(drawBg);
    }

    /**
     * Rebuilds the cards for clock previews: p1 and p2 both become 42% squares and p3 the 78% by
     * 36% card. pageShow is not reset.
     */
    public void setupForClock() {
        isClockSetup = true;
        rlRun.removeView(p1.getCardView());
        rlRun.removeView(p2.getCardView());
        rlRun.removeView(p3.getCardView());
        int width = getResources().getDisplayMetrics().widthPixels;
        int ps = (42 * width) / 100;
        int ps2 = (78 * width) / 100;
        p1 = new PagePreview(makeCv(getContext(), ps, ps), 0, 0, ps);
        p2 = new PagePreview(makeCv(getContext(), ps, ps), 1, 0, ps);
        p3 = new PagePreview(makeCv(getContext(), ps2, (36 * width) / 100), 2, 0, ps2);
    }

    /**
     * Every preview receives the new pageShow first; the dots and text are updated after it.
     */
    public void action(boolean rightToLeft) {
        p1.actionAnim(pageShow);
        p2.actionAnim(pageShow);
        p3.actionAnim(pageShow);
        viewDotPager.setPageShowFolder(pageShow);
        setTextWidget();
        // Span of the widget follows the selected preview page
        if (!isClockSetup) {
            // Non-clock trace: page 0 gives 2 × 2, page 1 gives 4 × 2 and page 2 gives 4 × 4. The
            // return stops the final setSpanY(2) from overwriting the 4.
            switch (pageShow) {
                case 0:
                    itemWidget.setSpanX(2);
                    break;
                case 1:
                    itemWidget.setSpanX(4);
                    break;
                default:
                    itemWidget.setSpanX(4);
                    itemWidget.setSpanY(4);
                    return;
            }
        } else {
            // Clock trace: pages 0 and 1 give 2 × 2, and page 2 gives 4 × 2.
            if (pageShow >= 2) {
                itemWidget.setSpanX(4);
            } else {
                itemWidget.setSpanX(2);
            }
        }
        itemWidget.setSpanY(2);
    }

    /**
     * Passes itemWidget, with the span set by the last action, to the picker supplied in showView.
     */
    public void addWidget() {
        onWidgetPiker.onWidgetResult(itemWidget);
    }

    /**
     * A null title hides both text views, even when content is given.
     */
    public void setTextWidget(int[] title, int[] content) {
        this.title = title;
        this.content = content;
        if (title != null) {
            tvTitle.setVisibility(VISIBLE);
            tvContent.setVisibility(VISIBLE);
            setTextWidget();
        } else {
            tvTitle.setVisibility(GONE);
            tvContent.setVisibility(GONE);
        }
    }

    public void showView(ViewOrg viewOrg, View vBackEnd, boolean moveToCenter, OnWidgetPiker onWidgetPiker) {
        this.moveToCenter = moveToCenter;
        this.onWidgetPiker = onWidgetPiker;
        this.viewOrg = viewOrg;
        this.vBackEnd = vBackEnd;
        // The sheet is added to viewOrg's container only once, so repeated calls reuse the
        // attached view.
        if (viewOrg.getRlAll().indexOfChild(this) == -1) {
            viewOrg.getRlAll().addView(this, -1, -1);
        }
        // The back view shrinks to 90% and lifts by width / 25, for example 43 px on a 1080 px
        // screen.
        vBackEnd.animate().scaleX(.9F).scaleY(.9F).translationY(-getResources().getDisplayMetrics().widthPixels / 25).setDuration(300).start();
        // The panel starts offset by the back view's height, so it slides up into place over 300
        // ms.
        rlRun.setTranslationY(vBackEnd.getHeight());
        rlRun.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator(1.3f)).start();
        vBg.animate().alpha(1).setDuration(300).withEndAction(() -> onAnimEnd()).start();
    }
}
