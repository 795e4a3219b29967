/*
 * A static registry that builds the app's repositories once, in the class initializer, and hands
 * them out through getters. All of them share one ApiClient, and their DAOs come from DBManager's
 * database. The first access to any member runs the static block. Under standard Java class
 * initialization, an exception thrown there leaves the class unusable for the rest of the process.
 */
package app.repository;

import android.content.Intent;

import api.ApiClient;
import api.VisionOcrClient;

import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Record;

import repository.ContactRepository;
import repository.FolderRecordRepository;
import repository.ItemViewTypeRepository;
import recognition.TextExtractor;
import repository.RecordGroupRepository;
import repository.UserSessionStore;

import app.AppContextHolder;

@Deprecated
public class RepositoryProvider {
    /**
     * Each static final field is assigned exactly once, in the static block below.
     */
    public static final UserSessionStore session;
    public static final repository.UserRepository user;
    public static final repository.WorkSpaceRepository workSpace;
    public static final repository.FolderRepository folder;
    public static final repository.EventRepository localEvent;
    public static final ItemViewTypeRepository remoteEvent;
    public static final ContactRepository contact;
    public static final repository.CampaignRepository campaignRemote;
    public static final RecordGroupRepository<Record> folderView;
    public static final repository.FolderViewRepository folderSync;
    public static final FolderRecordRepository<Campaign> campaign;
    public static final RecordGroupRepository<?> taskView;
    public static final TextExtractor notification;

    static {
        // ApiClient receives redirectToLogin as a method reference, so it is ready to invoke that
        // callback.
        ApiClient apiClient = new ApiClient(new AppConstants(), RepositoryProvider::redirectToLogin);
        session = new AccountRepository();
        user = new UserRepository(DBManager.getInstance().getDataBase().userDao(),
                DBManager.getInstance().getDataBase().clearDao(),
                apiClient.getUserApi());
        workSpace = new WorkSpaceRepository(DBManager.getInstance().getDataBase().workSpaceDao(),
                apiClient.getWorkspaceApi());
        folder = new FolderRepository(DBManager.getInstance().getDataBase().folderDao(), apiClient.getRecordApi());
        contact = new ContactSyncRepository(DBManager.getInstance().getDataBase().contactDao());
        // localEvent and remoteEvent are built from the same eventDao, folderDao and command API.
        // They are two separate instances of different classes.
        localEvent = new EventRepositoryImpl(DBManager.getInstance().getDataBase().eventDao(),
                DBManager.getInstance().getDataBase().folderDao(), apiClient.getCommandApi());
        // The fully qualified name is needed because the interface repository.EventRepository,
        // imported through the localEvent field type, has the same simple name.
        remoteEvent = new app.repository.EventRepository(DBManager.getInstance().getDataBase().eventDao(),
                DBManager.getInstance().getDataBase().folderDao(), apiClient.getCommandApi());
        folderView = new RecordViewRepository(apiClient.getRecordApi(), DBManager.getInstance().getDataBase().folderDao());
        // The task view gets the same record API and folder DAO as folderView. Its only override
        // is how it reads pages back.
        taskView = new TaskViewRepository(apiClient.getRecordApi(), DBManager.getInstance().getDataBase().folderDao());
        folderSync = new FolderViewRepository(DBManager.getInstance().getDataBase().folderDao(),
                DBManager.getInstance().getDataBase().userDao(),
                apiClient.getRecordApi());
        campaign = new CampaignDataSource(apiClient.getCampaignApi(), DBManager.getInstance().getDataBase().campaignDao(),
                DBManager.getInstance().getDataBase().folderDao());
        campaignRemote = new CampaignRepository(apiClient.getCampaignApi(), DBManager.getInstance().getDataBase().campaignDao());
        // This field is typed as a TextExtractor and is filled with a VisionOcrClient.
        notification = new VisionOcrClient();
    }

    public static UserSessionStore getSession() {
        return session;
    }

    public static FolderRecordRepository<Campaign> getCampaign() {
        return campaign;
    }

    public static repository.CampaignRepository getCampaignRemote() {
        return campaignRemote;
    }

    public static TextExtractor getNotification() {
        return notification;
    }

    public static ContactRepository getContact() {
        return contact;
    }

    public static repository.EventRepository getLocalEvent() {
        return localEvent;
    }

    public static ItemViewTypeRepository getRemoteEvent() {
        return remoteEvent;
    }

    public static repository.FolderRepository getFolder() {
        return folder;
    }

    public static repository.FolderViewRepository getFolderSync() {
        return folderSync;
    }

    public static RecordGroupRepository<Record> getFolderView() {
        return folderView;
    }

    /**
     * Returns the raw type, so callers get no compile-time check on the record type.
     */
    public static RecordGroupRepository getTaskView() {
        return taskView;
    }

    public static repository.UserRepository getUser() {
        return user;
    }

    public static repository.WorkSpaceRepository getWorkSpace() {
        return workSpace;
    }

    /**
     * Starts the activity registered for the relogin action. Because the context comes from
     * AppContextHolder rather than from an Activity, FLAG_ACTIVITY_NEW_TASK is required by
     * Android. Any exception, such as ActivityNotFoundException when no activity handles the
     * action, is caught, so the callback always returns normally to its caller.
     */
    public static void redirectToLogin() {
        try {
            Intent i = new Intent("com.ralronex.mobile.RELOGIN");
            // NEW_TASK with CLEAR_TASK makes the started activity the root of a fresh task,
            // removing whatever activities that task held before.
            i.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
            );
            AppContextHolder.getContext().startActivity(i);
        } catch (Exception e) {

        }
    }
}
