/*
 * Lays out one page of a folder's app icons as a 3x3 grid inside a RelativeLayout and slides the
 * page sideways while paging. arrApps holds the icon order, and each position is derived from the
 * list index, so after an insert, reorder or removal moveAllView places every icon again. When a
 * page is full and a ViewAppOver is given, the ninth icon is removed and handed to that callback
 * to make room. setPage sets the starting offset, onMovePage follows a finger drag and action
 * animates to the settled page.
 */
package com.dortanix.widget.view.folder;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.anim.PathInterpolatorCompat;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewAppCalendar;
import com.dortanix.widget.view.page.app.ViewAppClock;

import java.util.ArrayList;

public class PageAppFolder extends RelativeLayout {
    public final ArrayList<ViewApp> arrApps=new ArrayList<>();
    public ItemTouchResult itemTouchResult;
    public int page,allPage;
    /**
     * Page offset used by setPage and onMovePage: 85.7% of the screen width, while action animates
     * to the full screen width.
     */
    public final float width=getResources().getDisplayMetrics().widthPixels*85.7f/100;
    public PageAppFolder(Context context) {
        super(context);
    }
    /**
     * getAppIconChange selects the view type: 1 gives a clock icon, 2 a calendar icon, and any
     * other value a plain ViewApp.
     */
    private ViewApp makeViewApp(ItemApplication itemApplication){
        if (itemApplication.getAppIconChange()==1)
            return new ViewAppClock(getContext());
        else if (itemApplication.getAppIconChange()==2)
            return new ViewAppCalendar(getContext());
        return new ViewApp(getContext());
    }
    private void addViewApp(ItemApplication itemApplication,ViewApp viewApp,StatusView statusView){
        // itemTouchResult is read at this moment, so setItemTouchResult must be called before apps
        // are added.
        viewApp.setItemTouchResult(itemTouchResult);
        viewApp.setApps(itemApplication);
        arrApps.add(viewApp);
        float widthPixels = getResources().getDisplayMetrics().widthPixels;
        float h_app=widthPixels*24.4f/100;
        float design_margin_top=widthPixels*5.3f/100;
        float design_margin_left=widthPixels*4f/100;
        float w=widthPixels*23f/100;
        int size=(int)(w);

        addView(viewApp,size,(int)h_app);

        if (statusView==StatusView.RING){
            viewApp.onRing();
        }

        // The slot is the list index: column index%3, row index/3. On a 1080 px screen a cell is
        // 248.4 by 263.52 px, so the fifth icon (index 4) sits at x 43.2+248.4=291.6 and y
        // 57.24+263.52=320.76.
        viewApp.setLocation(design_margin_left+((arrApps.size()-1)%3)*w,design_margin_top+((arrApps.size()-1)/3)*h_app,false);
    }
    public ArrayList<ViewApp>getArrApps(){
        return arrApps;
    }
    public void setItemTouchResult(ItemTouchResult itemTouchResult){
        this.itemTouchResult=itemTouchResult;
    }
    public void addApp(ItemApplication itemApplication,StatusView statusView){
        ViewApp viewApp =makeViewApp(itemApplication);
        addViewApp(itemApplication,viewApp,statusView);
    }
    private void moveAllView(){
        float widthPixels = getResources().getDisplayMetrics().widthPixels;

        float h_app=widthPixels*24.4f/100;
        float design_margin_top=widthPixels*5.3f/100;
        float design_margin_left=widthPixels*4f/100;
        float w=widthPixels*23f/100;

        for (int i = 0; i < arrApps.size(); i++) {
            ViewApp regRegApp= arrApps.get(i);
            regRegApp.setLocation(design_margin_left+((i)%3)*w,design_margin_top+((i)/3)*h_app,true);
        }
    }
    public void addOverApp(ItemApplication itemApplication,StatusView statusView,ViewAppOver viewAppOver){
        ViewApp viewApp =makeViewApp(itemApplication);
        if (viewAppOver!=null){
            // A full page passes its last icon on to the next page (page+1) before the new icon is
            // appended and the grid is relaid.
            if (arrApps.size()==9){
                ViewApp over_viewApp= arrApps.get(8);
                viewAppOver.onOver(page+1,over_viewApp);
                removeView(over_viewApp);
                arrApps.remove(over_viewApp);
            }
        }

        addViewApp(itemApplication,viewApp,statusView);
        moveAllView();
    }

    public ViewApp addDragApp(ItemApplication itemApplication,StatusView statusView,ViewAppOver viewAppOver){
        ViewApp viewApp =makeViewApp(itemApplication);
        // Stays hidden until the caller shows it, and no relayout happens here; the displaced icon
        // goes to page 0 rather than the next page.
        viewApp.setVisibility(INVISIBLE);

        if (viewAppOver!=null){
            if (arrApps.size()==9){
                ViewApp over_viewApp= arrApps.get(8);
                viewAppOver.onOver(0,over_viewApp);
                removeView(over_viewApp);
                arrApps.remove(over_viewApp);
            }
        }

        addViewApp(itemApplication,viewApp,statusView);
        return viewApp;
    }
    public void addDragApp(ViewApp viewApp,ViewAppOver viewAppOver){
        if (viewApp==null)
            return;
        // A View can have only one parent, and addView throws if the view is still attached
        // elsewhere; the view keeps the touch callback and app it already had.
        if (viewApp.getParent()!=null){
            ((ViewGroup) viewApp.getParent()).removeView(viewApp);
        }
        if (viewAppOver!=null){
            if (arrApps.size()==9){
                ViewApp over_viewApp= arrApps.get(8);
                removeView(over_viewApp);
                arrApps.remove(over_viewApp);
                viewAppOver.onOver(0,over_viewApp);
            }
        }
        arrApps.add(viewApp);
        float widthPixels = getResources().getDisplayMetrics().widthPixels;
        float h_app=widthPixels*24.4f/100;
        float w=widthPixels*23f/100;
        int size=(int)(w);
        addView(viewApp,size,(int)h_app);
        moveAllView();
    }
    public void changeIcon(int oldPos,ViewApp viewApp){
        // Moves the view to index oldPos, or appends it when oldPos is past the end: [A,B,C,D]
        // with D moved to 1 becomes [A,D,B,C].
        arrApps.remove(viewApp);
        if (oldPos<arrApps.size()){
            arrApps.add(oldPos,viewApp);
        }else {
            arrApps.add(viewApp);
        }
        moveAllView();
    }
    public void changeStatusView(StatusView statusView){
        for(ViewApp viewApp: arrApps){
            if (statusView==StatusView.RING){
                viewApp.onRing();
            }else {
                viewApp.onCancelAnim();
            }
        }
    }
    public boolean isEmpty() {
        return arrApps.size() == 0;
    }

    public void setPage(int num, int allpage, int page) {
        this.page=num;
        this.allPage=allpage;
        // Pages before the current one wait one offset to the left and later ones to the right;
        // num 2 with page 1 sits at +width.
        setTranslationX(num<page?-width:num>page?width:0);
    }

    public void onMovePage(float move, int page_change) {
        // page_change is the shown page. Its left neighbour slides in from -width only while move
        // is positive, and its right neighbour from +width only while move is negative.
        if (page==page_change-1){
            setTranslationX(move>0?move-width:-width);
        }else if (page==page_change){
            float dx=move;
            // Dragging past either end moves at a third of the finger's speed; a single-page
            // folder, where page 0 is also the last page, is slowed in both directions.
            if (page==0){
                if (move>0){
                    dx/=3;
                }else if (page==allPage-1){
                    dx/=3;
                }
            }else if (page==allPage-1){
                if (move<0){
                    dx/=3;
                }
            }
            setTranslationX(dx);
        }else if (page==page_change+1){
            if (move<0){
                setTranslationX(width+move);
            }else {
                setTranslationX(width);
            }
        }
    }

    public void action(int page_change,int dur) {
        if (dur<200)
            dur=200;
        ViewPropertyAnimator viewPropertyAnimator= animate();
        int screenWidth=getResources().getDisplayMetrics().widthPixels;
        // Pages next to the target snap to -screenWidth, 0 or +screenWidth; farther pages move
        // only while still partly on screen, toward the side they lie on.
        if (Math.abs(page-page_change)<=1){
            if (page==page_change-1){
                viewPropertyAnimator.translationX(-screenWidth);
            }else if (page==page_change){
                viewPropertyAnimator.translationX(0);
            }else if (page==page_change+1){
                viewPropertyAnimator.translationX(screenWidth);
            }
        }else if (Math.abs(getTranslationX())<screenWidth-1){
            viewPropertyAnimator.translationX(page>=page_change?screenWidth:-screenWidth);
        }
        viewPropertyAnimator
                .setDuration(dur)
                .setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875))
                .start();
    }

    public void hideApp(String pkg,String label) {
        for(ViewApp viewApp: arrApps){
            // The break stops the for-each right after a removal, which would otherwise throw
            // ConcurrentModificationException on the next step. Only the first match by package
            // and label is removed, and the icons after it close the gap.
            if (((ItemApplication) viewApp.getApps()).getPkg().equals(pkg)){
                if (viewApp.getApps().getLabel().equals(label)){
                    arrApps.remove(viewApp);
                    removeView(viewApp);
                    moveAllView();
                    break;
                }
            }
        }
    }
    public void removeApp(String pkg,String label) {
        // Same match as hideApp, but the other icons keep their places and leave a gap until a
        // call that runs moveAllView.
        for(ViewApp viewApp: arrApps){
            if (((ItemApplication) viewApp.getApps()).getPkg().equals(pkg)){
                if (viewApp.getApps().getLabel().equals(label)){
                    arrApps.remove(viewApp);
                    removeView(viewApp);
                    break;
                }
            }
        }
    }
    public void removeApp(ViewApp viewApp) {
        // Views that are not children of this page are ignored, and no relayout follows.
        if (indexOfChild(viewApp)!=-1){
            arrApps.remove(viewApp);
            removeView(viewApp);
        }
    }
    public interface ViewAppOver{
        /**
         * Receives the icon pushed out of a full page and the page number it should move to.
         */
        void onOver(int page,ViewApp over_viewApp);
    }

}
