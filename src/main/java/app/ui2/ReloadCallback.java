/*
 * A one-method callback through which a caller asks the implementer to reload.
 */
package app.ui2;

public interface ReloadCallback {
    void reload();
}
