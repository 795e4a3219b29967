// Stand-in for the navigation library's drawer item: one tab of the BottomNavigationView stand-in,
// with its id (the menu item id is id.hashCode()), icon, title, colour and order.
package drawer;

public class DrawerItem {

    public final String id;
    public final int icon;
    public final String name;
    public final int color;
    public final int position;

    public DrawerItem(String id, int icon, String name, int color, int position) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.color = color;
        this.position = position;
    }
}
