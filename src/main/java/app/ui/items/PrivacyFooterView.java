/*
 * Builds a footer with two clickable links, privacy policy and terms, separated by a one-character
 * divider and centred as a packed horizontal chain, with the app version line underneath. Each
 * link starts WebActivity through an intent that carries a title string and a fixed address. The
 * version line only formats the version name into a string resource. The layout draws nothing
 * itself; only its children draw.
 */
package app.ui.items;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.activity.WebActivity;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.util.AppInfo;

public class PrivacyFooterView extends ConstraintLayout {

    public PrivacyFooterView(Context context) {
        super(context);
        AppCompatTextView privacy = new AppCompatTextView(context);
        privacy.setId(R.id.privacy);
        privacy.setTextAppearance(context, R.style.medium);
        privacy.setTextSize(12);
        privacy.setClickable(true);
        privacy.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        privacy.setText(R.string.privacy_policy);
        // A theme ripple background gives the link touch feedback, and terms gets the same
        // background below.
        privacy.setBackgroundResource(ViewUtils.resolveThemeAttrResId(getContext(), android.R.attr.selectableItemBackground));
        // The click goes to the private handler below, which starts an activity from this view's
        // context.
        privacy.setOnClickListener(this::onPrivacyClick);
        addView(privacy);
        AppCompatTextView divider = new AppCompatTextView(context);
        // The divider needs an id because the chain and the version line's top constraint both
        // refer to it.
        divider.setId(View.generateViewId());
        divider.setTextAppearance(context, R.style.medium);
        divider.setTextSize(12);
        divider.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        divider.setText(String.valueOf('\u2022'));
        addView(divider);
        AppCompatTextView terms = new AppCompatTextView(context);
        terms.setId(R.id.terms);
        terms.setTextAppearance(context, R.style.medium);
        terms.setTextSize(12);
        terms.setClickable(true);
        terms.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        terms.setBackgroundResource(ViewUtils.resolveThemeAttrResId(getContext(), android.R.attr.selectableItemBackground));
        terms.setText(R.string.terms);
        terms.setOnClickListener(this::onTermsClick);
        addView(terms);
        AppCompatTextView version = new AppCompatTextView(context);
        version.setId(R.id.app_version);
        version.setTextAppearance(context, R.style.regular);
        version.setTextSize(12);
        version.setClickable(true);
        version.setTextColor(ViewUtils.getColor(R.color.black_on_white_20));
        // Fills the placeholder in the version string resource with the version name from AppInfo.
        version.setText(ViewUtils.getFormattedString(R.string.app_version, AppInfo.getVersionName()));
        addView(version);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // All three chain members share the same 16dp top offset, so they sit on one line.
        set.connect(divider.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));

        set.connect(privacy.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));

        set.connect(terms.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));

        // The packed chain runs between the parent's left and right edges. It keeps the three
        // views together and centres them as a group, and the null weights leave each view at its
        // own width.
        set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, new int[] {privacy.getId(), divider.getId(), terms.getId()}, null, ConstraintSet.CHAIN_PACKED);
        // Adds a 6dp gap on each side of the divider inside the chain.
        set.setMargin(divider.getId(), ConstraintSet.START, ViewUtils.dpToPx(6));
        set.setMargin(divider.getId(), ConstraintSet.END, ViewUtils.dpToPx(6));

        set.connect(version.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        // The version line sits 8dp under the divider and is centred by its start and end links.
        set.connect(version.getId(), ConstraintSet.TOP, divider.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        set.connect(version.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.applyTo(this);
        setWillNotDraw(true);
    }

    /**
     * Opens the privacy page in WebActivity under the privacy title, passing the fixed address
     * unchanged.
     */
    private void onPrivacyClick(View v) {
        getContext().startActivity(WebActivity.createWebIntent(getContext(), ViewUtils.getString(R.string.privacy_and_policy), "https://company.example/privacy?headless"));
    }

    /**
     * Opens the terms page in WebActivity under the terms title, passing the fixed address
     * unchanged.
     */
    private void onTermsClick(View v) {
        getContext().startActivity(WebActivity.createWebIntent(getContext(), ViewUtils.getString(R.string.terms), "https://company-ua.example/en/terms?headless"));
    }

}
