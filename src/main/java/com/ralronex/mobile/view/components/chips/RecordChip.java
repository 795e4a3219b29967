/*
 * Draws a one-line chip as a custom View: an optional label line on top, then a rounded background
 * holding a left icon, ellipsized text and an optional trailing close icon. Content arrives
 * through bindChipModel or the individual setters, which store state and request layout; onMeasure
 * then sizes the text and label StaticLayouts that dispatchDraw paints. Touches go through a
 * GestureDetector that splits taps between the close icon and the chip body using screen
 * coordinates. An icon with a key is loaded asynchronously through GlideImages, and its callback
 * swaps the left icon and re-lays out the chip.
 */
package com.ralronex.mobile.view.components.chips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import app.ui.GlideImages;

import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.model.ChipContent;

/**
 * Padding, text appearances and background colour are copied from style in the constructors; icon
 * size, margins, gap and height ratios are read from it on every measure and draw.
 */
public class RecordChip extends View {

    public static final Spanned EMPTY_TEXT = new SpannedString("");
    public static final int DEFAULT_ICON_SIZE = ViewUtils.dpToPx(20);
    public static final int ICON_CORNER_RADIUS = ViewUtils.dpToPx(2);
    public final Style style;
    public final TextPaint textPaint;
    /**
     * Optional line drawn above the chip; measure and draw skip it while it is null or empty.
     */
    public String label;
    /**
     * Key of the last requested icon load; setIcon compares against it to avoid reloading the same
     * image.
     */
    public String iconKey;
    /**
     * The drawable actually painted: either the fallback iconDrawable or the image delivered by
     * the icon callback.
     */
    public Drawable leftIcon;
    /**
     * Fallback drawable supplied with the key, restored when the load fails.
     */
    public Drawable iconDrawable;
    public Drawable closeIcon;
    public CharSequence text;
    public StaticLayout textLayout;
    /**
     * Width in pixels given to textLayout, computed in onMeasure; labelWidth below is the matching
     * value for the label.
     */
    public int textWidth;
    public StaticLayout labelLayout;
    public int labelWidth;
    /**
     * Unfiltered text kept for the long-press clipboard copy.
     */
    public CharSequence originalText;
    /**
     * Time of the last handled tap, set only when a tap is acted on.
     */
    public long lastClickTime;
    public final TextPaint labelPaint;
    /**
     * True when the icon came from a non-empty key; it makes the icon flush-left with its
     * intrinsic width, gives the background a round left end and drops the vertical padding.
     */
    public boolean hasTextIcon;

    public RecordChip(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Uses a fresh default Style, unlike the Style constructor below, which keeps the caller's
     * object so later edits to its size fields still take effect.
     */
    public RecordChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.style = new Style();
        this.text = "";
        this.setPadding(this.style.paddingStart, this.style.paddingTop, this.style.paddingEnd, this.style.paddingBottom);
        this.textPaint = new TextPaint(1);
        this.setTextAppearance(this.style.textAppearance);
        this.labelPaint = new TextPaint(1);
        ViewUtils.applyTextAppearance(context, this.labelPaint, this.style.labelAppearance);
        this.backgroundPaint.setColor(this.style.backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        // Long-click is off by default, so the long-press copy in the gesture listener does
        // nothing until a caller enables it.
        this.setLongClickable(false);
    }

    public RecordChip(Context context, Style style) {
        super(context);
        this.text = "";
        this.style = style;
        this.setPadding(style.paddingStart, style.paddingTop, style.paddingEnd, style.paddingBottom);
        this.textPaint = new TextPaint(1);
        this.setTextAppearance(style.textAppearance);
        this.labelPaint = new TextPaint(1);
        ViewUtils.applyTextAppearance(context, this.labelPaint, style.labelAppearance);
        this.backgroundPaint.setColor(style.backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.setLongClickable(false);
    }

    /**
     * Icon precedence: a non-empty first key wins and is loaded with model.icon as fallback;
     * otherwise the plain drawable, or no icon. A null background colour falls back to the style
     * default rather than keeping the previous one.
     */
    public void bindChipModel(ChipContent model) {
        if (model.iconKeys != null && !model.iconKeys.isEmpty() && !TextUtils.isEmpty(model.iconKeys.get(0))) {
            this.setIcon(model.iconKeys.get(0), model.icon);
        } else if (model.icon != null) {
            this.setIcon(null, model.icon);
        } else {
            this.setIcon(null, null);
        }

        int bgColor = model.backgroundColor != null ? model.backgroundColor : Style.DEFAULT_BACKGROUND_COLOR;
        this.setBackgroundColor(bgColor);
        this.setTextWithFilter(model.text, model.textFilter);
    }

    public Style getStyle() {
        return this.style;
    }

    public static int getDefaultIconSize() {
        return DEFAULT_ICON_SIZE;
    }

    /**
     * Builds a clockwise closed outline with its own radius per corner (tl, tr, br, bl); each
     * corner arc sits in a square of twice its radius. With tl and bl equal to half the height, as
     * dispatchDraw passes for key icons, the left edge becomes a full semicircle.
     */
    public final void buildRoundedPath(RectF bounds, float tl, float tr, float br, float bl) {
        this.path.rewind();
        this.path.moveTo(bounds.left + tl, bounds.top);
        this.path.lineTo(bounds.left, bounds.top + tl);
        this.topLeftArc.set(bounds.left, bounds.top, bounds.left + (tl * 2.0F), bounds.top + (tl * 2.0F));
        this.path.arcTo(this.topLeftArc, 180.0F, 90.0F);
        this.path.lineTo(bounds.right - tr, bounds.top);
        this.topRightArc.set(bounds.right - tr * 2.0F, bounds.top, bounds.right, bounds.top + tr * 2.0F);
        this.path.arcTo(this.topRightArc, -90.0F, 90.0F);
        this.path.lineTo(bounds.right, bounds.bottom - br);
        this.bottomRightArc.set(bounds.right - br * 2.0F, bounds.bottom - br * 2.0F, bounds.right, bounds.bottom);
        this.path.arcTo(this.bottomRightArc, 0.0F, 90.0F);
        this.path.lineTo(bounds.left + bl, bounds.bottom);
        this.bottomLeftArc.set(bounds.left, bounds.bottom - bl * 2.0F, bounds.left + bl * 2.0F, bounds.bottom);
        this.path.arcTo(this.bottomLeftArc, 90.0F, 90.0F);
        this.path.close();
    }

    /**
     * Any non-bitmap drawable counts; a BitmapDrawable counts only while its bitmap exists and is
     * not recycled. It returns true for a null icon, so callers check hasLeftIcon first.
     */
    public final boolean hasDrawableLeftIcon() {
        return !(this.leftIcon instanceof BitmapDrawable) || ((BitmapDrawable) this.leftIcon).getBitmap() != null && !((BitmapDrawable) this.leftIcon).getBitmap().isRecycled();
    }

    public final boolean hasCloseIcon() {
        return this.closeIcon != null;
    }

    /**
     * One-line label layout ellipsized at the end to width; the builder path is used from API 23
     * and the older constructor below that, both without font padding.
     */
    public final StaticLayout createLabelLayout(int width) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? StaticLayout.Builder.obtain(this.label, 0, this.label.length(), this.labelPaint, width).setAlignment(Layout.Alignment.ALIGN_NORMAL).setEllipsize(TextUtils.TruncateAt.END).setEllipsizedWidth(width).setMaxLines(1).setIncludePad(false).build() : new StaticLayout(this.label, 0, this.label.length(), this.labelPaint, width, Layout.Alignment.ALIGN_NORMAL, 0.0F, 0.0F, false, TextUtils.TruncateAt.END, width);
    }

    /**
     * Same one-line ellipsized layout as createLabelLayout, for the chip text with textPaint.
     */
    public final StaticLayout createTextLayout(int width) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? StaticLayout.Builder.obtain(this.text, 0, this.text.length(), this.textPaint, width).setAlignment(Layout.Alignment.ALIGN_NORMAL).setEllipsize(TextUtils.TruncateAt.END).setEllipsizedWidth(width).setIncludePad(false).setMaxLines(1).build() : new StaticLayout(this.text, 0, this.text.length(), this.textPaint, width, Layout.Alignment.ALIGN_NORMAL, 0.0F, 0.0F, false, TextUtils.TruncateAt.END, width);
    }

    private int getIconClosePaddingRight() {
        return ViewUtils.dpToPx(4);
    }

    /**
     * Close-icon hit area: intrinsic width and height each plus 12 dp, capped at the measured
     * size. Example: a 48 px tall icon with 12 dp at 36 px gives 84, limited to 70 on a 70 px tall
     * chip.
     */
    private Point getCloseIconOffset() {
        int offset = ViewUtils.dpToPx(12);
        Point point = new Point(Math.min(this.closeIcon.getIntrinsicWidth() + offset, this.getMeasuredWidth()), Math.min(this.closeIcon.getIntrinsicHeight() + offset, this.getMeasuredHeight()));
        return point;
    }

    public final boolean hasLabel() {
        return !TextUtils.isEmpty(this.label);
    }

    private int getLabelHeight() {
        int labelHeight = this.labelLayout.getHeight();
        // A positive ratio scales the layout height, for example 20 px with the default 1.1
        // becomes 22; zero or negative keeps it as is.
        return this.style.labelHeightRatio > 0.0F ? Math.round((float) labelHeight * this.style.labelHeightRatio) : labelHeight;
    }

    private int getTextHeight() {
        int textHeight = this.textLayout.getHeight();
        return this.style.textHeightRatio > 0.0F ? Math.round((float) textHeight * this.style.textHeightRatio) : textHeight;
    }

    /**
     * Runs of CR, LF and tab collapse to one space first, so "a\r\n\tb" becomes "a b" and the
     * one-line layout shows no breaks.
     */
    public final CharSequence applyFilter(String text, InputFilter filter) {
        String text1 = text != null ? text : "";
        text1 = text1.replaceAll("[\\r\\n\\t]+", " ");
        // The filter sees the whole string as an insertion into an empty destination; by the
        // InputFilter contract null means accept unchanged, hence the fallback.
        CharSequence temp = filter.filter(text1, 0, text1.length(), EMPTY_TEXT, 0, 0);
        return temp != null ? temp : text1;
    }

    /**
     * Works in screen coordinates, matching the raw event positions callers pass. With a close
     * icon, the right padding plus the close hit width is cut off, so body and close-icon hit
     * areas do not overlap.
     */
    public boolean isPointInChipBody(int x, int y) {
        Rect bounds = new Rect();
        int[] coords = new int[2];
        this.getLocationOnScreen(coords);
        bounds.set(coords[0], coords[1], coords[0] + this.getWidth(), coords[1] + this.getHeight());
        if (this.hasCloseIcon()) {
            Point closeIconOffset = this.getCloseIconOffset();
            bounds.set(bounds.left, bounds.top, bounds.right - this.getPaddingRight() - closeIconOffset.x, bounds.bottom);
        }
        return bounds.contains(x, y);
    }

    public final RectF bounds = new RectF();

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The label sits at the canvas origin; everything else is drawn in the remaining
        // contentHeight below it, shifted down by labelHeight.
        int contentHeight = this.getMeasuredHeight();
        int labelHeight = 0;
        if (this.hasLabel()) {
            this.labelLayout.draw(canvas);
            labelHeight = this.getLabelHeight();
            contentHeight -= labelHeight;
        }

        if (this.hasLeftIcon()) {
            // Three sizing cases: a key-loaded image (not the fallback) keeps its width but takes
            // iconSize as height; a drawable larger than iconSize in both dimensions is squeezed
            // to an iconSize square; anything else keeps its intrinsic size.
            if (this.leftIcon != this.iconDrawable && this.hasTextIcon) {
                this.leftIcon.setBounds(0, 0, this.leftIcon.getIntrinsicWidth(), this.style.iconSize);
            } else if (this.style.iconSize < this.leftIcon.getIntrinsicWidth() && this.style.iconSize < this.leftIcon.getIntrinsicHeight()) {
                this.leftIcon.setBounds(0, 0, this.style.iconSize, this.style.iconSize);
            } else {
                this.leftIcon.setBounds(0, 0, this.leftIcon.getIntrinsicWidth(), this.leftIcon.getIntrinsicHeight());
            }
        }

        int boundsWidth;
        // When the label is wider, the measured width follows the label, so the background is
        // sized to the icon, text and close icon alone instead of stretching under the label.
        if (this.labelWidth > this.textWidth) {
            boundsWidth = this.getPaddingStart() + this.getPaddingEnd() + this.textLayout.getWidth();
            if (this.hasLeftIcon()) {
                boundsWidth += this.style.iconMarginStart + this.leftIcon.getBounds().width() + this.style.iconGap;
            }

            if (this.hasCloseIcon()) {
                boundsWidth += this.closeIcon.getIntrinsicWidth();
            }

            this.bounds.set(0.0F, 0.0F, boundsWidth, contentHeight);
        } else {
            this.bounds.set(0.0F, 0.0F, this.getMeasuredWidth(), contentHeight);
        }

        canvas.save();
        canvas.translate(0.0F, labelHeight);

        float br;
        if (hasTextIcon) {
            // Left corners use half the content height, giving a round left end behind the key
            // icon; right corners keep the 4 dp radius.
            buildRoundedPath(bounds, bounds.centerY(), cornerRadius, cornerRadius, bounds.centerY());
            canvas.drawPath(path, backgroundPaint); // drawing text container
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint); // drawing text container
        }
        canvas.restore();

        if (hasLeftIcon() && hasDrawableLeftIcon()) {
            canvas.save();
            // A key icon starts flush at x 0; other icons are offset by iconMarginStart. The icon
            // is centred vertically on the background.
            br = !hasTextIcon ? style.iconMarginStart : 0;
            canvas.translate(br, bounds.centerY() - leftIcon.getBounds().height() / 2.0f + labelHeight);
            leftIcon.draw(canvas);
            canvas.restore();
        }

        if (hasCloseIcon()) {
            canvas.save();
            closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());
            // Right-aligned inside the background bounds with a 4 dp gap and vertically centred.
            canvas.translate(bounds.width() - closeIcon.getIntrinsicWidth() - getIconClosePaddingRight(), bounds.centerY() - closeIcon.getIntrinsicHeight() / 2.0f + labelHeight);
            closeIcon.draw(canvas);
            canvas.restore();
        }

        canvas.save();

        // Text follows the icon and iconGap, or starts at paddingStart with no icon; it is centred
        // on the layout's raw height, not the ratio-scaled one.
        if (hasLeftIcon()) {
            canvas.translate((float) ((!hasTextIcon ? style.iconMarginStart : 0) + leftIcon.getBounds().width() + style.iconGap),
                    labelHeight + (bounds.centerY() - textLayout.getHeight() / 2.0f));
        } else {
            canvas.translate(getPaddingStart(), labelHeight + (bounds.centerY() - textLayout.getHeight() / 2.0f));
        }
        textLayout.draw(canvas);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public final boolean hasLeftIcon() {
        return this.leftIcon != null;
    }

    /**
     * Scratch objects reused on every draw so dispatchDraw allocates nothing for the background
     * shape.
     */
    public final Path path = new Path();
    public final RectF topLeftArc = new RectF();
    public final RectF topRightArc = new RectF();
    public final RectF bottomLeftArc = new RectF();
    public final RectF bottomRightArc = new RectF();
    public final Paint backgroundPaint = new Paint(1);
    public final float cornerRadius = ViewUtils.dpToPx(4);

    /**
     * Field initialisers run after the View super constructor, so getContext is already set here.
     */
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false for a down outside both hit areas makes the detector decline the
            // gesture, so no tap or long press follows for it.
            return isPointInChipBody((int) e.getRawX(), (int) e.getRawY()) || isPointInCloseIcon((int) e.getRawX(), (int) e.getRawY());
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (originalText != null && isLongClickable()) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                ViewUtils.copyToClipboard(originalText.toString());
            }

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps within 100 ms of the previous click are ignored
            if (System.currentTimeMillis() - lastClickTime < 100L) {
                return false;
            } else {
                // The close icon is tested first and consumes the tap without performClick; only
                // taps in the body go through the normal click listener.
                if (isPointInCloseIcon((int) event.getRawX(), (int) event.getRawY()) && closeIconClickListener != null) {
                    closeIconClickListener.onClick(RecordChip.this);
                    lastClickTime = System.currentTimeMillis();
                    return true;
                }

                if (isPointInChipBody((int) event.getRawX(), (int) event.getRawY())) {
                    lastClickTime = System.currentTimeMillis();
                    return performClick();
                }

                return false;
            }
        }
    });

    public boolean isPointInCloseIcon(int x, int y) {
        if (this.hasCloseIcon()) {
            Rect bounds = new Rect();
            int[] coords = new int[2];
            this.getLocationOnScreen(coords);
            bounds.set(coords[0], coords[1], coords[0] + this.getWidth(), coords[1] + this.getHeight());
            Point offset = this.getCloseIconOffset();
            bounds.set(bounds.right - this.getPaddingRight() - offset.x, bounds.bottom - offset.y, bounds.right - this.getPaddingRight(), bounds.bottom);
            return bounds.contains(x, y);
        } else {
            return false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels a pending icon load so its callback does not update a detached view. The key is
        // forgotten, so the next setIcon with the same key loads the icon again.
        GlideImages.cancelRequest(iconCallback);
        iconKey = null;
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // preferredWidth first collects everything except text: padding, the icon slot with margin
        // and gap, and the close icon with a 4 dp gap. A key icon contributes its intrinsic width,
        // any other icon style.iconSize.
        int preferredWidth = this.getPaddingStart() + this.getPaddingEnd();
        if (this.hasLeftIcon()) {
            preferredWidth += this.style.iconMarginStart + (hasTextIcon ? this.leftIcon.getIntrinsicWidth() : this.style.iconSize) + this.style.iconGap;
        }
        if (this.hasCloseIcon()) {
            preferredWidth += this.closeIcon.getIntrinsicWidth() + ViewUtils.dpToPx(4);
        }

        this.textWidth = (int) Math.ceil(Layout.getDesiredWidth(this.text, 0, this.text.length(), this.textPaint));
        // EXACTLY: the max then min pair leaves textWidth equal to the space left after the
        // chrome, so text fills it or is ellipsized to it. Other modes only cap the desired width.
        // Example: chrome 60, AT_MOST 200, desired 180 gives 140.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            if (widthSpecSize > 0) {
                this.textWidth = Math.max(this.textWidth, widthSpecSize - preferredWidth);
                this.textWidth = Math.min(this.textWidth, widthSpecSize - preferredWidth);
            }
        } else if (widthSpecSize > 0) {
            this.textWidth = Math.min(this.textWidth, widthSpecSize - preferredWidth);
        }

        // A spec narrower than the chrome gives a negative width, clamped here to zero.
        this.textWidth = Math.max(0, this.textWidth);
        preferredWidth += this.textWidth;
        // An existing layout is reused only when its text is unchanged, not ellipsized and the
        // width grows, because increaseWidthTo can neither shrink nor reflow. Every other case
        // rebuilds it.
        boolean createRequired = this.textLayout == null || !TextUtils.equals(this.textLayout.getText(), this.text);
        if (createRequired) {
            this.textLayout = this.createTextLayout(this.textWidth);
        } else {
            boolean widthChanged = this.textLayout.getWidth() != this.textWidth;
            boolean canGrow = this.textWidth > this.textLayout.getWidth() && this.textWidth >= 0 && this.textLayout.getEllipsisCount(0) == 0;
            if (widthChanged && canGrow) {
                this.textLayout.increaseWidthTo(this.textWidth);
            } else {
                this.textLayout = this.createTextLayout(this.textWidth);
            }
        }

        if (this.hasLabel()) {
            this.labelWidth = (int) Math.ceil(Layout.getDesiredWidth(this.label, 0, this.label.length(), this.labelPaint));
            // The label is capped to the spec size unless UNSPECIFIED, and the chip takes the
            // wider of label and row.
            this.labelWidth = widthSpecMode == MeasureSpec.UNSPECIFIED ? this.labelWidth : Math.min(this.labelWidth, widthSpecSize);
            preferredWidth = Math.max(this.labelWidth, preferredWidth);
            // Same reuse rule as for the text layout above.
            createRequired = this.labelLayout == null || !TextUtils.equals(this.labelLayout.getText(), this.label);
            if (createRequired) {
                this.labelLayout = this.createLabelLayout(this.labelWidth);
            } else {
                boolean widthChanged = this.labelLayout.getWidth() != this.labelWidth;
                boolean canGrow = this.labelWidth > this.labelLayout.getWidth() && this.labelWidth >= 0 && this.labelLayout.getEllipsisCount(0) == 0;
                if (widthChanged && canGrow) {
                    this.labelLayout.increaseWidthTo(this.labelWidth);
                } else {
                    this.labelLayout = this.createLabelLayout(this.labelWidth);
                }
            }
        }

        // Row height is the taller of text (ratio applied) and icon size; the label height is
        // added on top, even when the height spec is EXACTLY.
        int preferredHeight = Math.max(this.getTextHeight(), this.style.iconSize);
        if (!hasTextIcon && this.style.useVerticalPadding) {
            preferredHeight += this.getPaddingTop() + this.getPaddingBottom();
        }

        int height = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : preferredHeight;
        this.setMeasuredDimension(preferredWidth, this.hasLabel() ? height + this.getLabelHeight() : height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Visibility 0 is View.VISIBLE; disabled or hidden chips reject every touch.
        return this.isEnabled() && this.getVisibility() == 0 ? this.gestureDetector.onTouchEvent(event) : false;
    }

    public void setIcon(String iconKey, Drawable iconDrawable) {
        // Updated on every call, even when the key matches and no load starts.
        hasTextIcon = !TextUtils.isEmpty(iconKey);

        // A null key always reaches the loader along with the fallback drawable; a repeated
        // non-null key is skipped, keeping the current image.
        if (iconKey == null || !iconKey.equals(this.iconKey)) {
            this.iconKey = iconKey;
            this.iconDrawable = iconDrawable;
            // The fallback is shown at once while the load is pending.
            setLeftIcon(iconDrawable);
            GlideImages.loadCircleImage(iconKey, iconDrawable, style.iconSize, ViewUtils.getColor(com.ralronex.mobile.R.color.white), ICON_CORNER_RADIUS, this.iconCallback);
        }

    }

    /**
     * Both outcomes replace leftIcon and re-measure, since the icon's width feeds into the chip
     * width.
     */
    public final GlideImages.ImageTarget<Drawable> iconCallback = new GlideImages.ImageTarget<Drawable>() {
        @Override
        public void onFailed() {
            RecordChip.this.setLeftIcon(RecordChip.this.iconDrawable);
            RecordChip.this.requestLayout();
            RecordChip.this.invalidate();
        }

        @Override
        public void onResource(Drawable resource) {
            RecordChip.this.setLeftIcon(resource);
            RecordChip.this.requestLayout();
            RecordChip.this.invalidate();
        }
    };


    /**
     * Null text with no filter keeps the current text; with a filter it becomes empty. Layout is
     * requested only when the displayed text changes, while originalText is always updated.
     */
    public void setTextWithFilter(String text, InputFilter filter) {
        CharSequence textToSet = text;
        this.originalText = text;
        if (filter != null) {
            textToSet = this.applyFilter(text, filter);
        }

        if (textToSet != null && !TextUtils.equals(textToSet, this.text)) {
            this.text = textToSet;
            this.requestLayout();
        }

    }

    /**
     * Only recolours the paint used for the drawn background, not the View background drawable, so
     * the rounded shape stays.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundPaint.setColor(color);
        this.invalidate();
    }

    /**
     * Neither this setter nor the listener setter requests layout, though the close icon affects
     * measured width; set it before the chip is measured or request layout afterwards.
     */
    public void setCloseIcon(Drawable closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setCloseIconClickListener(OnClickListener closeIconClickListener) {
        this.closeIconClickListener = closeIconClickListener;
    }

    public void setLabel(String label) {
        if (!TextUtils.equals(label, this.label)) {
            this.label = label;
            this.requestLayout();
        }

    }

    /**
     * With an icon the start padding drops to zero because iconMarginStart handles that gap;
     * without one the style start padding returns.
     */
    public void setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        if (leftIcon != null) {
            this.setPadding(0, this.style.paddingTop, this.style.paddingEnd, this.style.paddingBottom);
        } else {
            this.setPadding(this.style.paddingStart, this.style.paddingTop, this.style.paddingEnd, this.style.paddingBottom);
        }

    }

    public void setText(String text) {
        this.setTextWithFilter(text, null);
    }

    public void setTextAppearance(int textAppearance) {
        ViewUtils.applyTextAppearance(this.getContext(), this.textPaint, textAppearance);
    }

    /**
     * Only repaints; colour does not change the measured size.
     */
    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        this.invalidate();
    }

    /**
     * Called by onSingleTapUp for taps inside the close-icon hit area; when null those taps fall
     * through to the body check, which excludes that area, so they do nothing.
     */
    public OnClickListener closeIconClickListener;

    /**
     * Mutable sizing and appearance settings; pixel fields come from dpToPx.
     */
    public static class Style {

        public static final int DEFAULT_BACKGROUND_COLOR = ViewUtils.getColor(com.ralronex.mobile.R.color.black_on_white_3);

        public int textAppearance = com.ralronex.mobile.R.style.smallRecordChip;

        public int labelAppearance = com.ralronex.mobile.R.style.labelSmallRecordChip;

        public int paddingStart = ViewUtils.dpToPx(4);
        public int paddingTop = ViewUtils.dpToPx(2);
        public int paddingEnd = ViewUtils.dpToPx(4);
        public int paddingBottom = ViewUtils.dpToPx(2);

        public int iconSize;

        public int iconMarginStart;
        public int iconGap;
        public int backgroundColor;

        /**
         * Zero disables scaling of the text height; see getTextHeight.
         */
        public float textHeightRatio;
        public float labelHeightRatio;

        /**
         * Adds the vertical padding to the measured height when no icon is loaded by key.
         */
        @Deprecated
        public boolean useVerticalPadding;

        public Style() {
            iconSize = getDefaultIconSize();
            iconMarginStart = 0;
            iconGap = ViewUtils.dpToPx(4);
            backgroundColor = DEFAULT_BACKGROUND_COLOR;
            textHeightRatio = 0f;
            // Label height is scaled by 1.1 by default while text height is not scaled.
            labelHeightRatio = 1.1f;
            useVerticalPadding = true;
        }

        public Style(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
            this();
            this.paddingStart = paddingStart;
            this.paddingTop = paddingTop;
            this.paddingEnd = paddingEnd;
            this.paddingBottom = paddingBottom;
        }

        public static Style createBigStyle() {
            return createCustomStyle(ViewUtils.dpToPx(8), ViewUtils.dpToPx(4), ViewUtils.dpToPx(8), ViewUtils.dpToPx(4), ViewUtils.dpToPx(24));
        }

        /**
         * Every custom style, including the big and medium presets, uses the big text appearance,
         * a 4 dp icon margin and an 8 dp gap; the label appearance stays the default.
         */
        public static Style createCustomStyle(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom, int iconSize) {
            Style style = new Style();

            style.textAppearance = com.ralronex.mobile.R.style.bigRecordChip;
            style.paddingStart = paddingStart;
            style.paddingTop = paddingTop;
            style.paddingEnd = paddingEnd;
            style.paddingBottom = paddingBottom;

            style.iconSize = iconSize;
            style.iconMarginStart = ViewUtils.dpToPx(4);
            style.iconGap = ViewUtils.dpToPx(8);

            return style;
        }

        public static Style createMediumStyle(int iconSize) {
            return createCustomStyle(ViewUtils.dpToPx(4), ViewUtils.dpToPx(4), ViewUtils.dpToPx(8), ViewUtils.dpToPx(4), iconSize);
        }
    }
}
