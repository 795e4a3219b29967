// Stand-in for the speed-dial library's menu adapter: the entries of the FloatingActionButton
// stand-in's speed-dial menu with their card colours, how far its icon turns when open, and what a
// tap on an entry does (true closes the menu).
package app.speeddial;

import android.content.Context;

public interface SpeedDialListener {

    int getItemCount();

    SpeedDialItem createItem(Context context, int position);

    boolean onItemClick(int position);

    float getRotationAngle();

    int getItemColor(int position);
}
