/*
 * Suggestible item that can be shown as a mention, giving a name for each NameMode and a
 * DeleteMode from getStyle.
 */
package com.ralronex.mobile.view.components.mentions;

public interface Mentionable extends Suggestible {

    enum NameMode {
        FULL,
        PARTIAL,
        NONE
    }

    enum DeleteMode {
        FULL_DELETE,
        PARTIAL_NAME_DELETE
    }

    String getNameFor(NameMode nameMode);

    DeleteMode getStyle();
}
