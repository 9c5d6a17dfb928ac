/*
 * Draws the switch on a Canvas and moves it with a ValueAnimator. checked holds the logical state,
 * while progress holds the drawn position. onDraw reads only progress, blending the track colour
 * and placing the knob from it. setChecked is the one place the state changes: it ignores repeats,
 * animates progress toward 0 or 1 and calls the listener. performClick wraps setChecked in the
 * pressed state, so listeners can tell a user's change from one made in code.
 */
package com.dortanix.widget.library.customswitch;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style switch: a rounded track (green when on) with a white knob that slides across. A
 * click toggles it; every change of state, by a click or by setChecked, is reported to the
 * listener, and during a click the view is pressed, so a listener tells the user's change from
 * the code's by isPressed().
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#34C759");
    private static final int COLOR_OFF = Color.parseColor("#E5E5EA");
    /**
     * Length of the knob animation in milliseconds.
     */
    private static final int DURATION = 200;

    /**
     * Paint, rect and evaluator are reused on every draw instead of being created each frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Starts false with progress 0, so a new switch is drawn off.
     */
    private boolean checked;
    // 0 = knob on the left (off), 1 = knob on the right (on).
    private float progress;
    /**
     * Kept so a change made mid-animation can cancel the running animator before starting another.
     */
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 52 by 32 dp, 156 by 96 px at density 3. resolveSize keeps it unless the
        // parent demands an exact size or allows less.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding may leave no room; drawing is skipped rather than drawing a negative-sized
        // shape.
        if (w <= 0 || h <= 0) return;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A radius of half the height turns both track ends into semicircles.
        float radius = h / 2f;

        paint.setStyle(Paint.Style.FILL);
        // Blends the off colour into the on colour by progress, so at 0.5 the track is halfway
        // between the two.
        paint.setColor((Integer) argbEvaluator.evaluate(progress, COLOR_OFF, COLOR_ON));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // With h 96 the inset is 6, so the knob radius is 42 and a 6px ring of track shows around
        // it.
        float inset = h / 16f;
        float knobRadius = radius - inset;
        // The knob centre moves from left + radius to left + w - radius. With w 156 and radius 48,
        // it moves 60px as progress goes from 0 to 1.
        float cx = left + radius + (w - 2 * radius) * progress;
        float cy = top + radius;
        // The translucent shadow circle is drawn first and moved down by half the inset, so the
        // white knob leaves only its lower edge visible.
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawCircle(cx, cy + inset / 2f, knobRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }

    @Override
    public boolean performClick() {
        // A click is the user's change: the listener sees the view pressed while it runs.
        boolean wasPressed = isPressed();
        // Pressed is set only if it was not already set, so a click during a real touch press
        // leaves that press state as it found it.
        if (!wasPressed) setPressed(true);
        setChecked(!checked);
        if (!wasPressed) setPressed(false);
        // The parent call still runs any OnClickListener and returns whether one was called.
        return super.performClick();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing: there is no animation and no listener
        // call.
        if (this.checked == checked) return;
        this.checked = checked;
        animateKnob(checked ? 1f : 0f);
        // The listener runs after the field changes, so isChecked() inside it already returns the
        // new value.
        if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    private void animateKnob(float to) {
        // Cancelling first stops two animators from writing progress at the same time.
        if (animator != null) animator.cancel();
        // Before the view is attached, for example when setChecked follows construction, the knob
        // jumps to its end point without animating.
        if (!isAttachedToWindow()) {
            progress = to;
            invalidate();
            return;
        }
        // The animation starts from the current progress, so reversing a switch mid-slide
        // continues smoothly from where the knob is.
        animator = ValueAnimator.ofFloat(progress, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
