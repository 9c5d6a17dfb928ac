/*
 * Turns the drag coordinates over an open folder into DragResult callbacks: entering or leaving
 * the folder panel, hovering over one of nine grid cells, lingering at the left or right edge, and
 * closing after the pointer stays out. onDragMove is called for each move and advances dragStatus.
 * Three Runnables posted on the shared Handler deliver the delayed and repeating events, and onEnd
 * cancels them when the drag stops. oldNum keeps a cell from being reported twice in a row.
 */
package com.dortanix.widget.view.folder;

import android.os.Handler;

public class DragDropFolder {
    public enum DragStatus{
        FIST_OPEN,
        OUT_FOLDER,
        LEFT_SWIPE,
        RIGHT_SWIPE,
        CHANGE_ICON
    }
    /**
     * Created with no Looper argument, so it binds to the thread that constructs this object and
     * every runnable below runs there; that thread must have a Looper.
     */
    public final Handler handler= new Handler();
    public final DragResult dragResult;
    public DragStatus dragStatus;
    public DragDropFolder(DragResult dragResult) {
        this.dragResult = dragResult;
        fistOpen();

    }
    public void fistOpen(){
        oldNum=-1;
        dragStatus=DragStatus.FIST_OPEN;
    }
    /**
     * Last cell index sent to onChangeIcon, or -1; only fistOpen resets it, and closing the folder
     * does not.
     */
    public int oldNum=-1;

    public void onDragMove(float x,float y,float h,float width){
        // The panel is 85.7% of width tall and centered in h; with width 1000 and h 1800, h_bg is
        // 857 and the panel spans y 471.5 to 1328.5.
        float h_bg=width*85.7f/100;
        float design_margin_top=((h-h_bg)/2);
        if (x>width*11.5f/100&&x<width*88.5f/100&&y>design_margin_top&&y<h-design_margin_top){
            // Coming back before the 500 ms close delay has passed cancels the pending close.
            handler.removeCallbacks(rCloseFolder);
            if (dragStatus == DragStatus.FIST_OPEN||dragStatus==DragStatus.OUT_FOLDER){
                dragResult.onEnterFolder();
                dragStatus=DragStatus.CHANGE_ICON;
            }
            // The edge strips run from 11.5% to 18.5% of width and from 81.5% to 88.5%. A swipe
            // fires first after 650 ms and then every 700 ms, and returning early keeps a running
            // repeat from being posted twice.
            if (x<width*18.5/100){
                if (dragStatus==DragStatus.LEFT_SWIPE)
                    return;
                dragStatus=DragStatus.LEFT_SWIPE;
                handler.postDelayed(rLeft,650);
            }else if (x>width*81.5f/100){
                if (dragStatus==DragStatus.RIGHT_SWIPE)
                    return;
                dragStatus=DragStatus.RIGHT_SWIPE;
                handler.postDelayed(rRight,650);
            }else{
                dragStatus=DragStatus.CHANGE_ICON;
                handler.removeCallbacks(rLeft);
                handler.removeCallbacks(rRight);
                // index of the cell under the pointer in the 3x3 grid
                int num=-1;

                // Rows are measured from the panel top. With width 1000, rows span 80-230, 324-474
                // and 558-708, and columns span 195-345, 425-575 and 655-805, so x 500 with
                // relative y 400 gives cell 4; the gaps between cells give -1 and nothing is
                // reported.
                y-=design_margin_top;
                boolean line_1=y>width*8f/100&&y<width*23f/100;
                boolean line_2=y>width*32.4f/100&&y<width*47.4f/100;
                boolean line_3=y>width*55.8f/100&&y<width*70.8f/100;

                if (x>width*19.5f/100&&x<width*34.5f/100){
                    num=0;
                    if (!line_1){
                        if (line_2){
                            num=3;
                        }else if (line_3){
                            num=6;
                        }else{
                            num=-1;
                        }
                    }
                }else if (x>width*42.5f/100&&x<width*57.5f/100){
                    num=1;
                    if (!line_1){
                        if (line_2){
                            num=4;
                        }else if (line_3){
                            num=7;
                        }else{
                            num=-1;
                        }
                    }

                }else if (x>width*65.5f/100&&x<width*80.5f/100){
                    num=2;
                    if (!line_1){
                        if (line_2){
                            num=5;
                        }else if (line_3){
                            num=8;
                        }else{
                            num=-1;
                        }
                    }

                }
                if (num==-1) return;
                if (oldNum==num)return;
                oldNum=num;
                dragResult.onChangeIcon(num);
            }
        }else {
            // Leaving is ignored until the pointer has entered once; the exit is reported once,
            // and the folder closes 500 ms later unless the pointer comes back.
            if (dragStatus!=DragStatus.FIST_OPEN){
                handler.removeCallbacks(rLeft);
                handler.removeCallbacks(rRight);
                if (dragStatus!=DragStatus.OUT_FOLDER){
                    dragResult.onExitFolder();
                    dragStatus=DragStatus.OUT_FOLDER;
                    handler.postDelayed(rCloseFolder,500);
                }
            }
        }
    }
    public void onEnd(){
        handler.removeCallbacks(rRight);
        handler.removeCallbacks(rLeft);
        handler.removeCallbacks(rCloseFolder);
    }
    public final Runnable rCloseFolder=new Runnable() {
        public void run() {
            dragStatus=DragStatus.FIST_OPEN;
            dragResult.onCloseFolder();
        }
    };


    public final Runnable rLeft=new Runnable() {
        public void run() {
            dragResult.onDragSwipeLeft();
            handler.postDelayed(rLeft,700);
        }
    };
    public final Runnable rRight=new Runnable() {
        public void run() {
            dragResult.onDragSwipeRight();
            handler.postDelayed(rRight,700);
        }
    };
    public interface DragResult{
        void onEnterFolder();
        void onExitFolder();
        void onCloseFolder();
        void onChangeIcon(int pos);
        void onDragSwipeLeft();
        void onDragSwipeRight();
    }
}
