package app.menu.model;

/**
 * One row of a menu sheet; menu listeners receive its id.
 */
public interface MenuEntry {
    int getId();
}
