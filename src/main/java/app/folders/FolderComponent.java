/*
 * Contract the folder switcher uses to attach, resume, bind, refresh and destroy each folder
 * content view.
 */
package app.folders;

import android.content.res.Configuration;

import com.ralronex.mobile.domain.entity.FolderView;

public interface FolderComponent {
    void bind(String query, FolderView folderView);
    void refresh();
    void resume();
    void attach(FolderComponentOwner owner);
    void onConfigurationChanged(Configuration newConfig);
    boolean isAttached();
    void destroy();
}
