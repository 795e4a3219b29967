package app.interactor;

import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import ia.s_2;

import repository.EventRepository;
import repository.UserSessionStore;

public class WorkspaceEventLogger {

    public final UserSessionStore session;
    public final EventRepository eventLog;

    public WorkspaceEventLogger(UserSessionStore session, EventRepository eventLog) {
        this.session = session;
        this.eventLog = eventLog;
    }

    /**
     * Logs under the current user. The third argument is null here; only recordFirstLaunch fills
     * it.
     */
    private Boolean recordWorkspaceCreated(WorkSpace workSpace) {

        User currentUser = session.getCurrentUser();

        eventLog.addEventToWorkspace(workSpace, currentUser, null, "Workspace created");

        return true;
    }

    public s_2<Boolean> logWorkspaceCreation(WorkSpace workSpace) {

        return s_2.m(() -> recordWorkspaceCreated(workSpace));
    }

    /**
     * Logged with a null workspace and user, so the data string is the only value passed to
     * identify the launch.
     */
    private Boolean recordFirstLaunch(String data) {

        eventLog.addEventToWorkspace(null, null, data, "First launch");

        return true;
    }

    public s_2<Boolean> logFirstLaunch(String launchId) {

        return s_2.m(() -> recordFirstLaunch(launchId));
    }
}
