/*
 * Receives the avatar menu's outcome: a removal, or a picked image given as a URI string.
 */
package app.menu;

public interface AvatarCallbacks {

    void onAvatarRemoved();

    void onAvatarPicked(String avatarUrl);
}
