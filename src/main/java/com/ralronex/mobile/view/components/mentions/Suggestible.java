/*
 * Parcelable item that can appear in a suggestion list, giving the text shown for it.
 */
package com.ralronex.mobile.view.components.mentions;

import android.os.Parcelable;

public interface Suggestible extends Parcelable {

    String getSuggestionText();
}
