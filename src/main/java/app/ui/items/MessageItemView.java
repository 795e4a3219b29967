/*
 * Shows one message as a header stacked over an expandable body that holds an ItemWebView. The
 * constructor nests the web view inside body and uses a ConstraintSet to place body directly under
 * the header. bind fills the header with the sender, the participants (or a fallback string) and
 * the formatted time, then loads the message HTML into the web view. showLoading and hideLoading
 * only switch the body between collapsed and expanded.
 */
package app.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.view.components.ExpandableContentLayout;
import com.ralronex.mobile.view.components.items.ItemWebView;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.util.DateFormatter;

public class MessageItemView extends ConstraintLayout {

    public MessageHeaderView header;
    public ExpandableContentLayout body;
    public ItemWebView webView;

    public MessageItemView(Context context) {
        this(context, null);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain into this one, so the children are built exactly once
     * whichever constructor is used.
     */
    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        header = new MessageHeaderView(getContext());
        header.setId(R.id.header);
        // Width 0 with start and end tied to the parent makes the header span the full width.
        addView(header, new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));

        body = new ExpandableContentLayout(getContext());
        body.setId(View.generateViewId());
        // Padding on the sides and bottom only, so the content starts right at the header's bottom
        // edge.
        body.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), ViewUtils.dpToPx(16));
        addView(body, new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new ItemWebView(getContext());
        webView.setId(View.generateViewId());
        // The web view is a child of body rather than of this layout, so it needs no constraints;
        // it fills the body.
        body.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(header.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(header.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(header.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        set.connect(body.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(body.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM);
        set.connect(body.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.applyTo(this);
        setWillNotDraw(true);
    }

    public void bind(Message message) {
        // If participants is null, the someone string is shown in its place.
        String s = message.getParticipants();
        header.bindHeader(
                message.getFrom().emailTo(),
                s != null ? s : ViewUtils.getString(R.string.someone),
                DateFormatter.format(message.getTime())
        );
        webView.loadHtml(message.getText());
    }

    /**
     * Calls setExpanded(false) on the body, while hideLoading calls expand(), so callers pair
     * these two around loading.
     */
    public void showLoading() {
        body.setExpanded(false);
    }

    public void hideLoading() {
        body.expand();
    }
}
