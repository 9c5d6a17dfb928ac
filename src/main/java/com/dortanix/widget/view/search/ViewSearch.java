/*
 * Full-screen search overlay. It shows a cancel label and a rounded search bar (search icon, edit
 * text, mic/clear icon) above a scrolling column of suggestion, text, app and contact result
 * views, and every text change sends the query to all four. Calls must run in this order:
 * construct, then setup(vBlur, searchResult), then addViewSearch, and only then setData or
 * changeTheme(). swipeDown fades the overlay and blur in, focuses the field and requests the
 * keyboard; onCancel fades out, then clears the text and reports onEndView. Overscroll releases on
 * the results list and swipes on the blank bottom area either drop keyboard focus or dismiss, and
 * tapping a contact can pop a ViewShowPhone number list over everything.
 */
package com.dortanix.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.ImageIcon;
import com.dortanix.widget.custom.MyViewBlur;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemPhone;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.utils.anim.PathInterpolatorCompat;
import com.dortanix.widget.view.OnSwipeTouchListener;
import com.dortanix.widget.view.page.library.ViewLibrary;
import com.dortanix.widget.view.search.layout.ViewSearchApp;
import com.dortanix.widget.view.search.layout.ViewSearchContact;
import com.dortanix.widget.view.search.layout.ViewSearchText;
import com.dortanix.widget.view.search.layout.ViewSuggest;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

import java.util.ArrayList;

public class ViewSearch extends RelativeLayout {
    /**
     * 70% of screen width (756 px on a 1080 px screen): the drag distance at which onMove reaches
     * full alpha, and twice vBot's minimum height.
     */
    public final int MAX_TOUCH;
    /**
     * Blank view added last in the results column, so there is always an empty area below the
     * results that receives swipe gestures.
     */
    public final View vBot;
    /**
     * Drawable currently shown by imDel, tracked so the text watcher calls setImageResource only
     * when the icon actually switches.
     */
    public int imageMic;
    /**
     * Value passed to the last swipeDown; onCancel fades vBlur out only when it is nonzero.
     */
    public int pageShow;
    public LinearLayout llSearch;
    public ViewShowPhone viewShowPhone;
    public MyViewBlur vBlur;
    public EditText edtSearch;
    public ImageView imDel;
    /**
     * Must be set through setup before addViewSearch, because the suggestion and app views receive
     * its value at that moment.
     */
    public SearchResult searchResult;
    public ViewSuggest viewSuggest;
    public ViewSearchApp viewSearchApp;
    public ViewSearchText viewSearchText;
    public ViewSearchContact viewSearchContact;

    public ViewSearch(Context context) {
        super(context);
        MAX_TOUCH = getResources().getDisplayMetrics().widthPixels * 7 / 10;
        vBot = new View(context);
        vBot.setMinimumHeight(MAX_TOUCH / 2);
        // Inside these callbacks an unqualified onCancel() resolves to the listener's own
        // onCancel, which forwards to ViewSearch.onCancel, so click, long click and left/right
        // swipes all dismiss the overlay.
        vBot.setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onCancel() {
                ViewSearch.this.onCancel();
            }

            @Override
            public void onClick() {
                onCancel();
            }

            @Override
            public void onLongClick() {
                onCancel();
            }

            @Override
            public void onMoveHorizontal(float distance) {

            }

            @Override
            public void onMoveVertical(float distance) {
                // Only downward drags move the overlay, at a third of the finger distance (300 px
                // drag gives 100 px); upward movement is ignored.
                if (distance >= 0){
                    setTranslationY(distance / 3);
                }
            }

            @Override
            public void onSwipeBottom() {
                // A downward swipe focuses the field, requests the keyboard and springs the
                // overlay back from any drag offset to 0 over 400 ms.
                edtSearch.requestFocus();
                ActionUtils.showKeyboard(getContext(),edtSearch);
                animate()
                        .translationY(0)
                        .setDuration(400)
                        .setInterpolator(PathInterpolatorCompat.create(0, 0.205,0.245,0.98))
                        .start();
            }

            @Override
            public void onSwipeLeft() {
                onCancel();
            }

            @Override
            public void onSwipeRight() {
                onCancel();
            }

            @Override
            public void onSwipeUp() {
                // An upward swipe first drops focus and the keyboard; only a swipe made while the
                // field is unfocused dismisses the overlay.
                if (edtSearch.isFocused()){
                    edtSearch.clearFocus();
                    ActionUtils.hideKeyboard(getContext(),edtSearch);
                }else {
                    onCancel();
                }
            }

            @Override
            public void onTouchUp() {

            }
        }));

    }

    /**
     * Builds the whole view tree and is meant to run once, after setup. topHeaderHeight pushes the
     * cancel row down below a header. Sizes scale with screen width: on 1080 px, space is 21 and
     * the bar height heightCloseView is 99.
     */
    public void addViewSearch(int topHeaderHeight){
        int space = getResources().getDisplayMetrics().widthPixels / 50;
        int heightCloseView = (int) (9.2f * getResources().getDisplayMetrics().widthPixels / 100);

        TextView tvCancel = new TextM(getContext());
        // Fixed ids 121 to 125 let the RelativeLayout rules below refer to children; the bar and
        // the scroll view are both placed relative to tvCancel.
        tvCancel.setId(121);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(Color.WHITE);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,3.5f * getResources().getDisplayMetrics().widthPixels / 100);
        tvCancel.setGravity(Gravity.CENTER_VERTICAL);
        tvCancel.setPadding(space,0 ,space,0);
        LayoutParams layoutParamsTV = new LayoutParams(LayoutParams.WRAP_CONTENT,heightCloseView);
        layoutParamsTV.setMargins(0, space +topHeaderHeight, 0, space);
        layoutParamsTV.addRule(ALIGN_PARENT_END);
        addView(tvCancel,
                layoutParamsTV);

        llSearch = new LinearLayout(getContext());
        llSearch.setOrientation(LinearLayout.HORIZONTAL);
        llSearch.setGravity(Gravity.CENTER);
        // Must come after llSearch is created, because changeTheme(boolean) sets its background.
        changeTheme(MyShare.getTheme(getContext()));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,heightCloseView);
        // The bar shares its top with the cancel label and stretches up to the label's start, so
        // the two form one row.
        layoutParams.addRule(ALIGN_TOP, tvCancel.getId());
        layoutParams.addRule(START_OF, tvCancel.getId());
        layoutParams.setMargins(space,0,0,0);
        addView(llSearch,
                layoutParams);


        // 3% of width (32 px on 1080) insets each icon inside its square heightCloseView cell.
        int padding = 3 * getResources().getDisplayMetrics().widthPixels / 100;
        ImageIcon imSearch = new ImageIcon(getContext());
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setPadding(padding, padding, padding, padding);
        llSearch.addView(imSearch,
                heightCloseView,
                heightCloseView);


        //add EditText
        edtSearch = new EditText(getContext());
        edtSearch.setSingleLine();
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        edtSearch.setHint(R.string.search);
        edtSearch.setHintTextColor(Color.parseColor("#aaffffff"));
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX,3.4f * getResources().getDisplayMetrics().widthPixels/100);
        // Zero width with weight 1 gives the edit text all bar width left between the two icons.
        llSearch.addView(edtSearch,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including a clear through setText(""), so the result views
                // always match the field.
                onSearch(s.toString());
                // Empty text shows the microphone, anything else the delete icon; the early
                // returns skip reloading an icon that is already shown. imDel is assigned further
                // down, but the watcher fires only on later text changes.
                if (s.toString().isEmpty()){
                    if (imageMic == R.drawable.ic_microphone){
                        return;
                    }
                    imageMic = R.drawable.ic_microphone;
                }else {
                    if (imageMic == R.drawable.ic_del){
                        return;
                    }
                    imageMic = R.drawable.ic_del;
                }
                imDel.setImageResource(imageMic);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //microphone
        imageMic = R.drawable.ic_microphone;
        imDel = new ImageIcon(getContext());
        imDel.setImageResource(R.drawable.ic_microphone);
        imDel.setPadding(padding, padding, padding, padding);
        llSearch.addView(imDel,
                heightCloseView,
                heightCloseView);

        // A single icon serves both voice input and clearing, chosen by onMicOrClearClick.
        imDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMicOrClearClick(v);
            }
        });

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        LayoutParams layoutParamsScrollView = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layoutParamsScrollView.addRule(BELOW, tvCancel.getId());
        addView(scrollView, layoutParamsScrollView);

        // Pull and bounce-back states of the results list are mapped to keyboard or dismiss
        // actions in onOverScrollChanged.
        IOverScrollDecor overScrollDecorAdapter = OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        overScrollDecorAdapter.setOverScrollStateListener(new IOverScrollStateListener() {
            @Override
            public void onOverScrollStateChange(IOverScrollDecor decor, int fromState, int toState) {
                onOverScrollChanged(decor, fromState, toState);
            }
        });

        LinearLayout ll = new LinearLayout(getContext());
        // Layout-change animation on the column, so result sections animate as they appear or
        // hide.
        ll.setLayoutTransition(OtherUtils.animLayoutShowMore());
        ll.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(ll,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        viewSuggest = new ViewSuggest(getContext());
        viewSuggest.setId(122);
        // Passes the current value of searchResult; if setup has not run yet this is null.
        viewSuggest.setSearchResult(searchResult);
        ll.addView(viewSuggest,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        viewSearchText = new ViewSearchText(getContext());
        viewSearchText.setId(124);
        viewSearchText.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(
                space,
                getResources().getDisplayMetrics().widthPixels / 20,
                space,
                0);
        ll.addView(viewSearchText, layoutParams3);
        viewSearchApp = new ViewSearchApp(getContext());
        viewSearchApp.setId(123);
        viewSearchApp.setSearchResult(searchResult);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(
                0,
                space,
                0,
                0);
        ll.addView(viewSearchApp, layoutParams2);
        viewSearchContact = new ViewSearchContact(getContext());
        viewSearchContact.setId(125);
        // The contact view reports a phone list with a screen point, which is forwarded to
        // showArrPhone to pop the number list there.
        viewSearchContact.setContactResult(new ViewSearchContact.ContactResult() {
            @Override
            public void onShowNumber(int x, int y, ArrayList<ItemPhone> arrPhone) {
                showArrPhone(x, y, arrPhone);
            }
        });
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(
                0,
                space,
                0,
                0);
        ll.addView(viewSearchContact, layoutParams4);
        // With fillViewport, this MATCH_PARENT view fills whatever height the results leave empty.
        ll.addView(vBot,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

    }

    /**
     * true selects bg_search and false bg_search_dark, both drawn with widthPixels * 3 / 25 (129
     * px on a 1080 px screen).
     */
    private void changeTheme(boolean isLight) {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        if (isLight) {
            llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), widthPixels * 3 / 25));
        } else {
            llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark), widthPixels * 3 / 25));
        }
    }

    /**
     * Rereads the saved theme and applies it to the bar and all four result views, so
     * addViewSearch must have run first.
     */
    public void changeTheme() {
        boolean isLight = MyShare.getTheme(getContext());
        changeTheme(isLight);

        viewSuggest.changeTheme(isLight);
        viewSearchApp.changeTheme(isLight);
        viewSearchText.changeTheme(isLight);
        viewSearchContact.changeTheme(isLight);
    }

    public void onCancelClick(View v){
        onCancel();
    }

    /**
     * With an empty field the tap asks the caller for voice input; otherwise it clears the text,
     * which through the watcher searches "" and restores the microphone icon.
     */
    public void onMicOrClearClick(View v){
        if (edtSearch.getText().toString().isEmpty()){
            searchResult.onRequestVoice();
        }else {
            edtSearch.setText("");
        }
    }

    /**
     * In the overscroll library, 1 is dragging at the start side (pulled down at the top), 2
     * dragging at the end side (pulled up at the bottom) and 3 bounce-back after release. A
     * released pull at the top focuses the field and requests the keyboard. A released pull at the
     * bottom drops focus if the field has it, otherwise dismisses.
     */
    public void onOverScrollChanged(IOverScrollDecor decor, int fromState, int toState) {
        if(fromState == 1){
            if (toState == 3){
                edtSearch.requestFocus();
                ActionUtils.showKeyboard(getContext(),edtSearch);
            }
        }else if (fromState == 2){
            if (toState == 3){
                if (edtSearch.isFocused()){
                    edtSearch.clearFocus();
                    ActionUtils.hideKeyboard(getContext(),edtSearch);
                }else {
                    onCancel();
                }
            }
        }
    }

    /**
     * Runs after the fade. Clearing the text also resets every result view through the watcher
     * before the caller is told the view ended.
     */
    public void onCancelAnimEnd(){
        edtSearch.setText("");
        searchResult.onEndView();
    }

    public void hideKeyboardDelayed(){
        ActionUtils.hideKeyboard(getContext(),edtSearch);
    }

    /**
     * Called from the popup's onEnd, detaching it so a later showArrPhone can add it again.
     */
    public void removeShowPhone() {
        removeView(viewShowPhone);
    }

    public void showKeyboardDelayed() {
        ActionUtils.showKeyboard(getContext(),edtSearch);
    }

    /**
     * Fades the overlay out over 300 ms, then calls onCancelAnimEnd. The keyboard hide is posted
     * 200 ms later, so it runs during the fade, and the blur fades only when pageShow is nonzero.
     */
    public void onCancel(){
        animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                onCancelAnimEnd();
            }
        }).start();
        if (pageShow != 0){
            vBlur.animate().alpha(0).setDuration(300).start();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboardDelayed();
            }
        }, 200);
    }

    /**
     * Lets the caller drive the overlay during a drag. Translation is (y - MAX_TOUCH/3) / 3 and
     * alpha is y / MAX_TOUCH clamped to 0..1. On 1080 px (MAX_TOUCH 756), y = 378 gives
     * translation (378 - 252) / 3 = 42 and alpha 0.5.
     */
    public void onMove(float y){
        setTranslationY((y- MAX_TOUCH/3)/3);
        float p = y;
        if(p > MAX_TOUCH) p = MAX_TOUCH;
        if(p < 0) p = 0;
        setAlpha(p/MAX_TOUCH);
        vBlur.setAlpha(p / MAX_TOUCH);
    }

    /**
     * Sends the same query to all four result views; each decides for itself what to show.
     */
    public void onSearch(String text){
        viewSuggest.onSearch(text);
        viewSearchApp.onSearch(text);
        viewSearchText.onSearch(text);
        viewSearchContact.onSearch(text);
    }

    /**
     * Opens the contact view, gives every library to the app search, and fills suggestions from
     * the first library with a null category. If no library has a null category, suggestions are
     * left unchanged.
     */
    public void setData(ArrayList<ViewLibrary> arrViewLibrary){
        viewSearchContact.open(true);
        viewSearchApp.setData(arrViewLibrary);
        for (ViewLibrary v : arrViewLibrary){
            if (v.getItemCategory() == null){
                viewSuggest.setData(v.getArrApps());
                return;
            }
        }
    }

    /**
     * Setting the text runs the search through the watcher; the selection then puts the cursor at
     * the end.
     */
    public void setTextSearch(String search){
        edtSearch.setText(search);
        edtSearch.setSelection(edtSearch.length());
    }

    /**
     * Must run before addViewSearch, and before swipeDown or onCancel, since both animate vBlur.
     */
    public void setup(MyViewBlur vBlur, SearchResult searchResult) {
        this.searchResult = searchResult;
        this.vBlur = vBlur;
    }

    /**
     * The popup is created once and reused; it is added on each call and removed on its onEnd.
     * Calling again before onEnd would add a child that already has a parent, which
     * ViewGroup.addView rejects. Added last, it draws above the other children.
     */
    public void showArrPhone(int x, int y, ArrayList<ItemPhone> arrPhone) {
        if (viewShowPhone == null){
            viewShowPhone = new ViewShowPhone(getContext());
            viewShowPhone.setShowPhoneResult(new ViewShowPhone.ShowPhoneResult() {
                @Override
                public void onEnd() {
                    removeShowPhone();
                }
            });
        }
        addView(viewShowPhone,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        viewShowPhone.onShowView(x, y, arrPhone);
    }

    /**
     * Records pageShow for onCancel, then fades in and slides the overlay to 0 over 500 ms and
     * always fades the blur in. The field is focused at once, and the keyboard is requested 200 ms
     * later.
     */
    public void swipeDown(int pageShow) {
        this.pageShow = pageShow;
        animate()
                .alpha(1)
                .translationY(0)
                .setDuration(500)
                .setInterpolator(PathInterpolatorCompat.create(0, 0.205,0.245,0.98))
                .start();
        vBlur.animate()
                .alpha(1)
                .setDuration(500)
                .start();
        edtSearch.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboardDelayed();
            }
        }, 200);
    }
}
