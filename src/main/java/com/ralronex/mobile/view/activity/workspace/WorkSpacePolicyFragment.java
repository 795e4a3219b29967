/*
 * Shows a titled screen whose two text blocks contain links that open the terms and privacy pages
 * in WebActivity. The title travels in the fragment arguments under "param_title": newInstance
 * sets it and onCreateView reads it. underlineLinks puts each link's range onto a plain copy of
 * the text as a span whose click runs the supplied listener, and each listener opens one fixed
 * address.
 */
package com.ralronex.mobile.view.activity.workspace;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.activity.WebActivity;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.utils.ViewUtils;

public class WorkSpacePolicyFragment extends Fragment implements ReadinessCheckable {

    /**
     * Takes a View so it fits View.OnClickListener as the method reference passed to
     * underlineLinks; the clicked view is not consulted.
     */
    private void openTerms(View view) {
        startActivity(WebActivity.createWebIntent(getContext(),
                ViewUtils.getString(R.string.terms),
                "https://regional.example/en/terms?headless"));
    }

    private void openPrivacyPolicy(View view) {
        startActivity(WebActivity.createWebIntent(getContext(),
                ViewUtils.getString(R.string.privacy_and_policy),
                "https://company.example/privacy?headless"));
    }

    public static WorkSpacePolicyFragment newInstance(String title) {
        final WorkSpacePolicyFragment fragment = new WorkSpacePolicyFragment();

        final Bundle args = new Bundle();
        args.putString("param_title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.
                inflate(R.layout.fr_workspace_policy, container, false);

        // This expects arguments to exist, which holds when the fragment was made through
        // newInstance.
        final String title = getArguments().getString("param_title");
        final CustomTitleToolbar toolbar = fragmentView.findViewById(R.id.toolbar);
        toolbar.setTitleGravity(Gravity.CENTER);
        toolbar.setTitle(title);

        final AppCompatTextView terms = fragmentView.findViewById(R.id.terms);
        // LinkMovementMethod is what routes taps to the clickable spans; without it, onClick would
        // never fire.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        terms.setText(underlineLinks(terms.getText(), this::openTerms));

        final AppCompatTextView policy = fragmentView.findViewById(R.id.policy);
        policy.setMovementMethod(LinkMovementMethod.getInstance());
        policy.setText(underlineLinks(policy.getText(), this::openPrivacyPolicy));

        return fragmentView;
    }

    /**
     * This clears every argument and then writes only the title. It does not touch the toolbar, so
     * the new title appears the next time onCreateView runs.
     */
    public void updateTitle(String title) {
        getArguments().clear();
        getArguments().putString("param_title", title);
    }

    public final CharSequence underlineLinks(
            CharSequence originalText, final View.OnClickListener listener) {
        // The builder starts from the plain string, which drops every span from the original, so
        // only the link ranges re-added below carry spans.
        final SpannableStringBuilder builder = new SpannableStringBuilder(originalText.toString());
        // The cast requires the resource text to arrive as a SpannableString, meaning the layout
        // text must contain link markup.
        final SpannableString spannableString = (SpannableString) originalText;
        final URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            final int start = spannableString.getSpanStart(span);
            final int end = spannableString.getSpanEnd(span);
            // Each new span keeps the original URL but overrides onClick, so tapping it runs the
            // listener. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
            // link.
            builder.setSpan(new ViewUtils.UnderlineUrl(span.getURL()) {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public boolean isReady() {
        // Uses the fragment's root view, so it must be called after onCreateView; it turns true
        // once layout gives that view a positive height.
        return getView().getHeight() > 0;
    }
}
