/*
 * Builds the shared frame of a record field row: a single-line label at the top and a hint line
 * below it that starts hidden. All constraints are set up in the constructor. Subclasses add their
 * own value views after super() returns and anchor them below LABEL_ID, so the label must already
 * carry its id by then. bindLabel sets the label text, picks at most one trailing status icon and
 * replaces the hint text. setVisibleHint and setError later change only the hint visibility or the
 * label style.
 */
package recordfields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public abstract class BaseFieldView extends ConstraintLayout {

    /* id attribute */
    public static final int LABEL_ID = R.id.record_label;
    private static final int HINT_ID = R.id.record_hint;

    /**
     * Created in a field initializer, which runs after the ConstraintLayout super constructor, so
     * getContext() already returns the context here.
     */
    public final AppCompatTextView labelView = new AppCompatTextView(getContext());

    public final AppCompatTextView hintView;

    public BaseFieldView(Context context) {
        this(context, null);
    }

    public BaseFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Ids go on before addView and before ConstraintSet.clone, because clone requires every
        // child of the layout to have an id.
        labelView.setId(LABEL_ID);
        labelView.setTextAppearance(getContext(), R.style.DefaultLabel);
        // Middle ellipsizing keeps both the start and the end of a long label visible on its
        // single line.
        labelView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        labelView.setSingleLine();
        addView(labelView);

        hintView = new AppCompatTextView(getContext());
        hintView.setId(HINT_ID);
        hintView.setSingleLine();
        hintView.setTextAppearance(getContext(), R.style.DetailsRecordHint);
        // Hidden until a subclass calls setVisibleHint, which they do when the bound value is
        // null.
        ViewUtils.setVisible(hintView, false);
        // A width of 0 means match-constraints, so the hint stretches between its start and end
        // constraints, inside the 16dp margins.
        addView(hintView, new ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        // clone copies the current layout params of the children, so the connect calls below only
        // add constraints on top of them.
        set.clone(this);
        int margin = ViewUtils.dpToPx(16);
        set.connect(labelView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(labelView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(8));
        set.connect(labelView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
        // A bias of 0 keeps a label narrower than the row pinned to the start rather than centred.
        set.setHorizontalBias(labelView.getId(), 0f);
        set.connect(hintView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(hintView.getId(), ConstraintSet.TOP, labelView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        set.connect(hintView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
        set.connect(hintView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        set.applyTo(this);

        // The container paints nothing of its own; only its children draw.
        setWillNotDraw(true);
    }

    @Override
    public int getId() {
        // Every instance reports R.id.item_list, whatever id was given through setId.
        return R.id.item_list;
    }

    public void setError(boolean error) {
        // setTextAppearance replaces the label's text style as a whole, so switching back to false
        // restores the default look.
        labelView.setTextAppearance(getContext(), error ? R.style.ErrorDefaultLabel : R.style.DefaultLabel);
    }

    /**
     * Only the first matching branch sets an icon. Example: snippet and uiDisabled true gives
     * snippet_locked even if required is also true. required and snippet without uiDisabled gives
     * snippet_with_required. required with uiDisabled but no snippet gives required, so ic_locked
     * is used only when neither required nor snippet is set.
     */
    public void bindLabel(CharSequence label, String hint, boolean required, boolean snippet, boolean uiDisabled) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(label);
        Drawable drawable = null;
        if (snippet && uiDisabled) {
            drawable = ViewUtils.getDrawable(R.drawable.snippet_locked);
        } else if (required && snippet) {
            drawable = ViewUtils.getDrawable(R.drawable.snippet_with_required);
        } else if (required) {
            drawable = ViewUtils.getDrawable(R.drawable.required);
        } else if (snippet) {
            drawable = ViewUtils.getDrawable(R.drawable.ic_snippet);
        } else
            if (uiDisabled) {
            drawable = ViewUtils.getDrawable(R.drawable.ic_locked);
        }
        // The icon goes in the relative end slot, so it follows the text direction. Passing null
        // when no branch matched clears an icon left over from an earlier bind on a recycled view.
        labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        labelView.setCompoundDrawablePadding(ViewUtils.dpToPx(4));
        labelView.setText(spannableStringBuilder);
        // Replaces the hint text only; its visibility stays as it was.
        setHint(hint);
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setVisibleHint(boolean visible) {
        ViewUtils.setVisible(hintView, visible);
    }
}
