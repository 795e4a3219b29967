/*
 * Builds a contact row in code: a 32dp avatar at the start, with a name line above a grey detail
 * line to its right, positioned by a ConstraintSet. The constructor creates the three children,
 * gives them fixed ids and applies the base constraints once. bind fills the avatar, name and
 * detail, then rewires the detail line's vertical constraints on every call. EmailContactDelegate,
 * PhoneContactDelegate and UserDelegate each create one of these per holder and call bind on each
 * bind pass.
 */
package app.ui.items;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.AvatarView;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ContactItemView extends ConstraintLayout {

    public AvatarView avatar;
    public AppCompatTextView nameText;
    public AppCompatTextView detailText;

    public ContactItemView(Context context) {
        super(context);
        // The constraints below refer to the row itself through getId(), so the id must be set
        // before they are built; every instance gets the same id.
        setId(R.id.item_list);
        setClickable(true);
        setBackground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));

        avatar = new AvatarView(context);
        avatar.setId(R.id.avatar);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 32dp square here matches the size passed to applyAvatar in bind.
        addView(avatar, new LayoutParams(ViewUtils.dpToPx(32), ViewUtils.dpToPx(32)));

        nameText = new AppCompatTextView(context);
        nameText.setId(android.R.id.text1);
        nameText.setTextAppearance(context, R.style.medium);
        nameText.setTextSize(14);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with both start and end connected makes the text fill the space between the
        // avatar and the end margin, and a long name is ellipsized at the end.
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT));

        detailText = new AppCompatTextView(context);
        detailText.setId(android.R.id.text2);
        detailText.setTextAppearance(context, R.style.regular);
        detailText.setTextSize(12);
        detailText.setSingleLine();
        detailText.setEllipsize(TextUtils.TruncateAt.END);
        detailText.setTextColor(ViewUtils.getColor(R.color.black_50));
        addView(detailText, new LayoutParams(0, LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        // clone copies the layout params of the children just added, so the connections below are
        // added on top of their sizes.
        set.clone(this);
        set.connect(avatar.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        set.connect(avatar.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(16));

        // With the top margin at 16dp and the bottom at 20dp, the centred avatar sits (16 - 20) /
        // 2 = 2dp above the row's middle.
        set.connect(avatar.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(20));

        set.connect(nameText.getId(), ConstraintSet.START, avatar.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(nameText.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(16));
        set.connect(nameText.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        set.setHorizontalBias(nameText.getId(), 0f);

        set.connect(detailText.getId(), ConstraintSet.START, avatar.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(detailText.getId(), ConstraintSet.TOP, nameText.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(detailText.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        // Tying the detail bottom to the parent closes the vertical chain, so the wrap_content row
        // height becomes 16 + name + 4 + detail + 16dp.
        set.connect(detailText.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
        set.setHorizontalBias(detailText.getId(), 0f);

        set.applyTo(this);
        setWillNotDraw(true);
    }

    public void bind(String avatar, String name, String detail) {
        // The parameter shadows the field, so the view is reached through this.avatar; the
        // placeholder drawable and the 32dp size go along with the avatar string.
        this.avatar.applyAvatar(avatar, ViewUtils.getDrawable(R.drawable.ic_avatar_placeholder), ViewUtils.dpToPx(32));
        nameText.setText(name);
        detailText.setText(detail);

        // Without a name the detail line is centered vertically
        ConstraintSet set = new ConstraintSet();
        // The constraints are rebuilt on every bind because rows are recycled: a row that was last
        // bound without a name must get its margins back when it is bound with one.
        set.clone(this);
        if (TextUtils.isEmpty(name)) {
            // With no margins and both edges tied to the parent, the detail line is centred in the
            // row; for example, a name of null or "" takes this branch.
            set.connect(detailText.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
            set.connect(detailText.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);
        } else {
            // These are the same margins the constructor sets.
            set.connect(detailText.getId(), ConstraintSet.TOP, nameText.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
            set.connect(detailText.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
        }
        set.applyTo(this);
    }
}
