/*
 * Defines one fixed 1067 by 600 Size for card scans, readable as a static field or through its
 * getter.
 */
package app.cardreader;

import android.util.Size;

public final class CardScanSize {

    public static final Size cardScanSize = new Size(
            1067, // width
            600); // height

    public static final Size getCardScanSize() {
        return cardScanSize;
    }
}
