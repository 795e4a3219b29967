/*
 * Full-window overlay that darkens its parent, cuts a hole around a target view and places tooltip
 * content beside it. The flow is setTarget, setContent and attachTo, then show. In show, prepare
 * fits the shape to the target, picks the side with the most free space, builds the content
 * layouts and allocates the overlay bitmap; animateEnter then adds this view to the parent and
 * runs the shape animation before the content animations. dismiss runs the content exit
 * animations, then the shape exit animation, then onDismissed removes the view and releases the
 * bitmap, parent and builder. viewCreators, views, enterSpecs and exitSpecs are parallel lists
 * read by the same index.
 */
package app.tooltip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import material.cornerpath.DimenUtils;

/**
 * {@link ViewGroup} item holding one or more tooltips.
 */
public class PopupLayout extends RelativeLayout {

    /**
     * The distance from the target {@link View} to this tooltip.
     */
    public int padding;

    /**
     * The overlay {@link Shape} cut out around the target {@link View}.
     */
    public Shape shape = DEFAULT_SHAPE;

    /**
     * Shape to be used by tips which don't have a specified shape.
     */
    public static final Shape DEFAULT_SHAPE = new RoundedShape();

    /**
     * Creators for the views which are added to the Tooltip.
     */
    public List<ViewCreator> viewCreators;

    /**
     * Null sentinel; hasViewCreator and onLayout compare viewCreator against it by reference.
     */
    final public static ViewCreator NO_CREATOR = null;

    /**
     * Collection of views which this tip wraps onto itself, according to the specified
     * {@link ViewCreator}s.
     */
    public List<View> views;

    /**
     * Null sentinels: contentView starts as NO_VIEW so addContent knows to create it, and a
     * NO_TARGET target makes computePosition choose slot 4.
     */
    final static public View NO_VIEW = null;
    final public static View NO_TARGET = null;

    /**
     * Read only on ACTION_UP: when true, a release that began and ends inside the hole also clicks
     * the target.
     */
    public boolean clickable;

    /**
     * Callback invoked once this tooltip has been dismissed.
     */
    public Builder.DismissListener dismissListener;

    /**
     * Passed to every ViewCreator.createView call and cleared in releaseResources.
     */
    public Builder builder;

    /**
     * True while the current gesture started inside the hole and has not moved out of it.
     */
    public boolean pressed;

    /**
     * Overlay sized to the parent's measured size; it is refilled in every dispatchDraw and
     * recycled on reset and release.
     */
    public Bitmap bitmap;

    /**
     * Color used for overlay of this tooltip.
     */
    public int overlayColor;
    /**
     * Draws the overlay bitmap onto this view's canvas; the hole itself is cleared with the
     * shape's own paint.
     */
    public Paint paint;

    /**
     * Their y and x are used as bottom and right margins, and are subtracted from the available
     * sizes in the layout helpers.
     */
    public Point bottomOffset, rightOffset;

    /**
     * Specification for the animation entering for this tooltip.
     */
    public AnimatorSpec enterSpec, exitSpec;
    /**
     * Shape animations for enter and exit. Either may be NONE; the hole is cut either way.
     */
    public ShapeAnimatorSpec enterAnimator, exitAnimator;
    /**
     * Per-view enter and exit animations, indexed like viewCreators and views; a NONE entry means
     * that view appears or hides without animation.
     */
    public List<AnimatorSpec> enterSpecs, exitSpecs;

    /**
     * The clickable {@link View} of this tooltip.
     */
    public View target;

    /**
     * The parent to which this tooltip is added.
     */
    public ViewGroup parent;

    /**
     * Side for the anchored content: 0 left, 1 top, 2 right and 3 bottom of the hole, or 4 when
     * there is no target. It stays 3 until computePosition runs.
     */
    public int position;

    /**
     * Index in the parent at which animateEnter inserts this view. attachTo records it as the
     * child count at that time, so the overlay sits above the children present then.
     */
    public int childIndex;

    /**
     * The creator used to create the primary view of this tooltip.
     */
    public ViewCreator viewCreator;
    /**
     * Created once by addContent and reused on later calls; it starts transparent and is revealed
     * by the enter path.
     */
    public View contentView;

    public PopupLayout(Context context, Builder builder) {
        super(context);

        // Sets all defaults; Builder then calls setTarget and attachTo, which overwrite target,
        // shape, padding and parent.
        init(builder);
    }

    /**
     * Sets this tip's target parameters accoringly.
     *
     * @param target    The target which this tip will be set at.
     * @param shape     The shape this tip will be set at.
     * @param padding   The padding applied for this tip.
     * @param clickable Whether the target should be clickable after {@link #show()} is called.
     */
    public void setTarget(View target, Shape shape, int padding,
            boolean clickable) {
        // Only stores the values; the shape reads the target's size and location later, in
        // prepare.
        this.target = target;
        this.shape = shape;
        this.padding = padding;
        this.clickable = clickable;
    }

    /**
     * Creates all views for this tooltip according to said tip's parameters.
     * <p>
     * Note if the value of the content view is already set, no new view is created.
     */
    public final void addContent() {
        // Content gets a FrameLayout sized to the free area on the side chosen by computePosition,
        // so position must already be set.
        if (hasViewCreator()) {
            FrameLayout cLayout = createAnchoredLayout();
            if (contentView == NO_VIEW) {
                contentView = viewCreator.createView(getContext(), builder,
                        cLayout);
                // Hidden until animateEnterLayout animates it or shows it directly.
                contentView.setAlpha(0.0f);
            }
            cLayout.addView(contentView);
            this.addView(cLayout);
        }
        if (hasViews()) {
            RelativeLayout vLayout = createViewLayout();
            for (int i = 0; i < viewCreators.size(); i++) {
                final View v = viewCreators.get(i).createView(getContext(), builder,
                        vLayout);
                // Only views with an enter animation start hidden; the rest are visible at once.
                // enterSpecs needs an entry for every creator index read here.
                if (enterSpecs.get(i) != AnimatorSpec.NONE) {
                    v.setAlpha(0.0f);
                }
                views.add(v);

                vLayout.addView(v);
            }
            this.addView(vLayout);
        }
    }

    /**
     * Prepares this tooltip, adds it to its parent and starts its animations.
     */
    public void show() {
        // prepare must run first: it sets position and creates the content and the bitmap that the
        // first draw uses.
        prepare();
        animateEnter();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Without a usable bitmap, as when the parent was unmeasured at prepare time, no overlay
        // is drawn and only the children appear.
        if (bitmap != null && !bitmap.isRecycled()) {
            // The whole bitmap is refilled every frame, so the previous hole is erased before the
            // shape draws at its current size.
            bitmap.eraseColor(overlayColor);
            // The shape's hole is cut whether or not shape animators are set; without them it
            // keeps the bounds that reset snapped it to.
            if (shape != null) {
                // Drawing into the separate bitmap lets the shape's clearing paint punch a
                // transparent hole in the overlay only, not in what the parent drew beneath.
                Canvas bitmapCanvas = new Canvas(bitmap);
                shape.draw(bitmapCanvas);
            }
            // The overlay is drawn before the children, so the tooltip content stays on top of the
            // darkened background.
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Sizes the overlay to the parent's measured size. If the parent is unmeasured, the field
     * keeps the recycled bitmap, which dispatchDraw skips through its isRecycled check.
     */
    public final void resetBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (parent.getMeasuredWidth() > 0 && parent.getMeasuredHeight() > 0) {
            bitmap = Bitmap.createBitmap(parent.getMeasuredWidth(),
                    parent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Picks the side of the hole with the most room between the shape and the parent edge.
     * Example: margins of left 100, top 50, right 100 and bottom 300 give 3. Because the test is
     * >=, ties go to the later side: left 200 and bottom 200, with the others smaller, give 3.
     */
    public final void computePosition(ViewGroup parent, Shape shape) {
        if (target == NO_TARGET) {
            // Slot 4 makes createAnchoredLayout fill the area inside the system bars.
            position = 4;
        } else {
            int[] values = new int[4];
            values[0] = shape.getLeft() - parent.getLeft();
            values[1] = shape.getTop() - parent.getTop();
            values[2] = parent.getRight() - shape.getRight();
            values[3] = parent.getBottom() - shape.getBottom();

            int max = 0;
            for (int i = 1; i < values.length; i++) {
                if (values[i] >= values[max]) {
                    max = i;
                }
            }

            position = max;
        }
    }

    /**
     * After this, parent is null, so another show needs a fresh attachTo first.
     */
    public final void releaseResources() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        parent = null;
        builder = null;
    }

    /**
     * Called when this tooltip has been dismissed; cleans up resources if necessary.
     */
    public final void onDismissed() {
        // Removal must come before releaseResources, which clears the parent reference that
        // removeFromParent uses.
        removeFromParent();
        releaseResources();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final boolean hasViews() {
        return !viewCreators.isEmpty();
    }

    public final boolean hasViewCreator() {
        return this.viewCreator != NO_CREATOR;
    }

    /**
     * Creates this tooltip with its initial parameters.
     */
    public final void init(Builder builder) {
        // Fills the parent, so the overlay and its touch handling cover the whole area.
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        this.builder = builder;

        // Touches dismiss by default; clicks on a clickable target are handled separately in
        // onTouchEvent.
        dismissOnTouch = true;
        enterSpecs = new ArrayList<>();
        exitSpecs = new ArrayList<>();
        viewCreator = NO_CREATOR;
        contentView = NO_VIEW;
        viewCreators = new ArrayList<>();
        views = new ArrayList<>();

        // Default overlay color until setBackgroundColor replaces it.
        overlayColor = 0xcc000000;
        padding = 0;
        // Bottom placement applies if createAnchoredLayout runs before computePosition.
        position = 3;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Captured once at construction and reused by both layout helpers.
        bottomOffset = DimenUtils.getBottomOffset(getContext());
        rightOffset = DimenUtils.getRightOffset(getContext());
    }

    /**
     * Called before tip animations start, to prepare its elements.
     */
    public void prepare() {
        // Order matters: computePosition reads the bounds that update sets, and
        // createAnchoredLayout inside addContent switches on the resulting position.
        shape.update(target, parent, padding, getContext());
        computePosition(parent, shape);
        addContent();

        // Done last, reading the parent's measured size at this point.
        resetBitmap();
    }

    /**
     * Dismisses this tooltip, detaching from its parents.
     */
    public void dismiss() {
        // Content and view exit animations play together; the shape exit starts only after they
        // end.
        List<Animator> animators = new ArrayList<>();
        if (exitSpec != AnimatorSpec.NONE) {
            animators.add(exitSpec.animate(contentView));
        } else if (hasViewCreator()) {
            // The content has no exit animation, so it is hidden at once.
            getContentView().setAlpha(0.0f);
        }

        // exitSpecs is read by viewCreators' index, so a non-empty list must hold an entry for
        // each creator.
        if (!exitSpecs.isEmpty()) {
            for (int i = 0; i < viewCreators.size(); i++) {
                AnimatorSpec spec = exitSpecs.get(i);
                if (spec != AnimatorSpec.NONE) {
                    animators.add(spec.animate(views.get(i)));
                }
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Nothing to animate: the views are hidden now and the shape exit follows directly.
        if (animators.isEmpty()) {
            for (View v : views) {
                v.setAlpha(0.0f);
            }
            animateExit();
        } else {
            animatorSet.playTogether(animators);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Chains the shape exit, which in turn ends in onDismissed.
                    animateExit();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the overlay bitmap rather than this view's background, starting with the next
        // draw.
        overlayColor = color;
    }

    public final void animateExit() {
        List<Animator> animators = new ArrayList<>();
        if (exitAnimator != ShapeAnimatorSpec.NONE) {
            // animate passes no callback, so completion is observed through the AnimatorSet
            // listener below.
            animators.add(exitAnimator.animate(this, shape));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        if (animators.isEmpty()) {
            // Without a shape animation, dismissal completes synchronously here.
            onDismissed();
        } else {
            animatorSet.playSequentially(animators);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onDismissed();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();
        }
    }

    /**
     * Animates this tip's layout views.
     */
    public final void animateEnter() {
        // Insertion happens here rather than in prepare, so the view is added only when animation
        // begins.
        parent.addView(this, childIndex);

        if (enterAnimator != ShapeAnimatorSpec.NONE) {
            // The content animations wait for the shape animation's callback, so the hole settles
            // before the tooltip appears.
            enterAnimator.createAnimator(this, shape, new ShapeAnimatorSpec.Callback() {
                @Override
                public void onEnd() {
                    animateEnterLayout();
                }
            }).start();
        } else {
            // update leaves the shape at its maximum size; reset shrinks it to the target bounds
            // at once.
            shape.reset();
            animateEnterLayout();
        }
    }

    public final void animateEnterLayout() {
        List<Animator> animators = new ArrayList<>();
        if (enterSpec != AnimatorSpec.NONE) {
            animators.add(enterSpec.animate(contentView));
        }

        if (!enterSpecs.isEmpty()) {
            for (int i = 0; i < viewCreators.size(); i++) {
                AnimatorSpec spec = enterSpecs.get(i);
                if (spec != AnimatorSpec.NONE) {
                    animators.add(spec.animate(views.get(i)));
                }
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // With no animations, everything hidden by addContent is shown at once.
        if (animators.isEmpty()) {
            if (hasViewCreator()) {
                getContentView().setAlpha(1.0f);
            }

            for (View v : views) {
                v.setAlpha(1.0f);
            }
        } else {
            animatorSet.playTogether(animators);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // addContent hid the content even without an enter spec, so it is shown here
                    // once the other animations finish.
                    if (hasViewCreator() && enterSpec == AnimatorSpec.NONE) {
                        getContentView().setAlpha(1.0f);
                    }
                    for (int i = 0; i < enterSpecs.size(); i++) {
                        if (enterSpecs.get(i) == AnimatorSpec.NONE) {
                            views.get(i).setAlpha(1.0f);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();
        }
    }

    public final void removeFromParent() {
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Matches the parent's size, with margins for the status bar on top and the offsets at bottom
     * and right; it holds every view from viewCreators.
     */
    public final RelativeLayout createViewLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                parent.getWidth(), parent.getHeight());

        RelativeLayout layout = new RelativeLayout(getContext());
        layoutParams.topMargin = DimenUtils.getStatusBarHeight(getContext());
        layoutParams.bottomMargin = bottomOffset.y;
        layoutParams.rightMargin = rightOffset.x;

        layout.setLayoutParams(layoutParams);
        return layout;
    }

    /**
     * Sizes the content frame to the free area on the chosen side. Example for position 3: parent
     * bottom 1920, bottomOffset.y 126 and shape bottom 600 give a height of 1194 at the full
     * parent width, aligned to the bottom.
     */
    public final FrameLayout createAnchoredLayout() {
        int width = 0;
        int height = 0;

        int align = 0;
        switch (position) {
            case 0:
                width = shape.getLeft() - parent.getLeft();
                // Side slots span the parent height less the status bar.
                height = parent.getHeight() - DimenUtils.getStatusBarHeight(getContext());
                align = ALIGN_PARENT_LEFT;
                break;
            case 1:
                width = parent.getWidth();
                // Top slot: the space above the hole, less the status bar.
                height = shape.getTop() - parent.getTop() - DimenUtils.getStatusBarHeight(
                        getContext());
                align = ALIGN_PARENT_TOP;
                break;
            case 2:
                width = parent.getRight() - rightOffset.x - shape.getRight();
                height = parent.getHeight() - DimenUtils.getStatusBarHeight(getContext());
                align = ALIGN_PARENT_RIGHT;
                break;
            case 3:
                width = parent.getWidth();
                height = parent.getBottom() - bottomOffset.y - shape.getBottom();
                align = ALIGN_PARENT_BOTTOM;
                break;
            case 4:
                // No target: the whole area inside the status bar and the offsets.
                width = parent.getWidth() - rightOffset.x;
                height = parent.getHeight() - bottomOffset.y - DimenUtils.getStatusBarHeight(
                        getContext());
                align = ALIGN_PARENT_BOTTOM;
                break;
        }

        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(align);
        // The same margins apply in every case, keeping the frame clear of the status bar and of
        // the bottom and right offsets.
        layoutParams.topMargin = DimenUtils.getStatusBarHeight(getContext());
        layoutParams.bottomMargin = bottomOffset.y;
        layoutParams.rightMargin = rightOffset.x;

        FrameLayout cLayout = new FrameLayout(getContext());
        cLayout.setLayoutParams(layoutParams);
        return cLayout;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Creators are notified after the children are positioned, so they see the final layout.
        super.onLayout(changed, l, t, r, b);
        if (viewCreator != NO_CREATOR) {
            viewCreator.onLayout();
        }
        for (ViewCreator v : viewCreators) {
            v.onLayout();
        }
    }

    /**
     * Whether releasing a touch on this tip should dismiss it.
     */
    public boolean dismissOnTouch;

    /**
     * True once a touch has started dismissal, so later touches do not start it again.
     */
    private boolean dismissing;

    /**
     * Returns true for every event, so the overlay consumes all touches; views beneath receive one
     * only through target.performClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only if it starts inside the hole.
                pressed = shape.isTouchInside(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!shape.isTouchInside(event)) {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // dismissing is never cleared, so only the first release starts the exit sequence.
                if (dismissOnTouch && !dismissing) {
                    dismissing = true;
                    dismiss();
                }
                // The click is forwarded only when the press began inside the hole, never left it,
                // and ends inside it.
                if (target != null && clickable && pressed) {
                    if (shape.isTouchInside(event)) {
                        target.performClick();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Replaces the single content creator and its animations; the change is used by the next
     * addContent.
     */
    public void setContent(ViewCreator viewCreator, AnimatorSpec enterSpec,
            AnimatorSpec exitSpec) {
        this.viewCreator = viewCreator;
        this.enterSpec = enterSpec;
        this.exitSpec = exitSpec;
    }

    /**
     * parent must be a ViewGroup, or the cast throws ClassCastException.
     */
    public void attachTo(View parent) {
        this.parent = (ViewGroup) parent;
        childIndex = this.parent.getChildCount();
    }

    /**
     * Either may be NONE: on enter, the hole then snaps to size through reset; on exit, dismissal
     * finishes without a shape animation.
     */
    public void setAnimators(ShapeAnimatorSpec enterSpec, ShapeAnimatorSpec exitSpec) {
        this.enterAnimator = enterSpec;
        this.exitAnimator = exitSpec;
    }
}
