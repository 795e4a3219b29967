/*
 * Builds a list row in code: a 32dp icon at the left, a title and subtitle stacked beside it, and
 * an optional relogin label and "more" button at the right, all positioned by one ConstraintSet.
 * bind sets the texts, shows the default icon at once and stores it in pendingIcon, then asks
 * GlideImages to load the URL into imageCallback. The callback replaces the icon with the loaded
 * drawable, or puts pendingIcon back if loading fails. Each bind also sets whether the more button
 * and the relogin label are visible.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.GlideImages;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ListItemView extends ConstraintLayout {

    public AppCompatTextView titleView;
    public AppCompatTextView subtitleView;
    public AppCompatTextView moreButton;
    public AppCompatImageView iconView;
    public AppCompatTextView reloginView;
    public Drawable pendingIcon;

    public ListItemView(Context context) {
        super(context);

        // The row's own id is the parent target in the constraints below.
        setId(R.id.item_list);
        setClickable(true);
        setBackground(ViewUtils.getThemeAttrDrawable(context,
                android.R.attr.selectableItemBackground));

        iconView = new AppCompatImageView(getContext());
        iconView.setId(android.R.id.icon);
        addView(iconView, new LayoutParams(
                ViewUtils.dpToPx(32), ViewUtils.dpToPx(32)));

        titleView = new AppCompatTextView(getContext());
        titleView.setId(android.R.id.text1);
        titleView.setTextAppearance(getContext(), R.style.medium);
        titleView.setTextSize(14);
        titleView.setSingleLine();
        titleView.setTextColor(ViewUtils.getColor(android.R.color.black));
        // Width 0 lets the title span from the icon to the more button, so long single-line text
        // is limited to that space.
        addView(titleView, new LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT));

        subtitleView = new AppCompatTextView(getContext());
        subtitleView.setId(android.R.id.text2);
        subtitleView.setTextAppearance(getContext(), R.style.regular);
        subtitleView.setTextSize(12);
        subtitleView.setSingleLine();
        subtitleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        addView(subtitleView, new LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT));

        reloginView = new AppCompatTextView(getContext());
        reloginView.setId(View.generateViewId());
        reloginView.setTextAppearance(getContext(), R.style.regular);
        reloginView.setTextSize(12);
        reloginView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        reloginView.setText(R.string.relogin);
        reloginView.setAllCaps(true);
        addView(reloginView);
        // The relogin label starts hidden; bind decides whether it shows.
        ViewUtils.setVisible(reloginView, false);

        moreButton = new AppCompatTextView(getContext());
        moreButton.setId(R.id.more);
        ViewUtils.setIconWord(moreButton, ViewUtils.getDrawable(R.drawable.ic_more), ViewUtils.getString(R.string.more), false);
        TextViewCompat.setCompoundDrawableTintList(moreButton, ColorStateList.valueOf(ViewUtils.getColor(R.color.unknown_color_2)));
        moreButton.setClickable(true);
        moreButton.setBackgroundResource(ViewUtils.resolveThemeAttrResId(context,
                android.R.attr.selectableItemBackgroundBorderless));
        addView(moreButton);

        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(iconView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(iconView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(16));
        // With 16dp above and 20dp below the 32dp icon, the icon column is 16 + 32 + 20 = 68dp
        // tall.
        constraintSet.connect(iconView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(20));

        constraintSet.connect(titleView.getId(), ConstraintSet.START, iconView.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.END, moreButton.getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        // The title's top lines up with the icon's top, and the subtitle hangs 4dp below the
        // title.
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, iconView.getId(), ConstraintSet.TOP);
        constraintSet.setHorizontalBias(titleView.getId(), 0.0f);

        constraintSet.connect(subtitleView.getId(), ConstraintSet.START, iconView.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(subtitleView.getId(), ConstraintSet.END, moreButton.getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(subtitleView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        constraintSet.setHorizontalBias(subtitleView.getId(), 0.0f);

        // Constraining both top and bottom to the row centres the label vertically; its end sits
        // 16dp before the more button.
        constraintSet.connect(reloginView.getId(), ConstraintSet.END, moreButton.getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(reloginView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
        constraintSet.connect(reloginView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);

        // The more button is centred vertically and held 16dp from the row's end.
        constraintSet.connect(moreButton.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(moreButton.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
        constraintSet.connect(moreButton.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);

        constraintSet.applyTo(this);
    }

    /**
     * The default icon is shown and stored before loadImage is called, so a failed load has a
     * fallback ready.
     */
    public void bind(String title, String subtitle, String iconUrl, Drawable defaultIcon,
                     boolean showMore, boolean showRelogin) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        iconView.setImageDrawable(defaultIcon);
        pendingIcon = defaultIcon;
        GlideImages.loadImage(iconUrl, imageCallback);
        ViewUtils.setVisible(moreButton, showMore);
        ViewUtils.setVisible(reloginView, showRelogin);
    }

    // Falls back to the default icon when loading fails
    public final GlideImages.ImageTarget<Drawable> imageCallback = new GlideImages.ImageTarget<Drawable>() {
        @Override
        public void onResource(Drawable drawable) {
            iconView.setImageDrawable(drawable);
        }

        @Override
        public void onFailed() {
            // On failure the icon falls back to the default from the most recent bind.
            iconView.setImageDrawable(pendingIcon);
        }
    };
}
