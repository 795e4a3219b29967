package api;

import java.util.concurrent.TimeUnit;

import pc.z_2;

import wd.u_2;

public class ApiClient {

    public final u_2 retrofit;
    public RecordApi syncApi;
    public CommandApi folderApi;
    public UserApi userApi;
    public WorkspaceApi workspaceApi;
    public CampaignApi recordApi;

    public ApiClient(ApiConfig apiConfig, Runnable onReauth) {
        // Body-level logging writes full request and response bodies through ApiConfig.log.
        final cd.a_2 loggingInterceptor = new cd.a_2(apiConfig::log);
        loggingInterceptor.c(cd.a_2.a_3.BODY);
        z_2 okHttpClient = new z_2.a_2()
                .c(5000, TimeUnit.MILLISECONDS)
                .d(5000, TimeUnit.MILLISECONDS)
                .I(5000, TimeUnit.MILLISECONDS)
                .a(new ApiVersionInterceptor(apiConfig.getCacheSize()))
                .a(new AuthorizationInterceptor())
                .a(new UserAgentInterceptor())
                .a(new ConnectivityInterceptor())
                .a(new AuthInterceptor(onReauth))
                .a(loggingInterceptor)
                .b();
        // Request and response bodies go through GsonHolder's gson, so the registered adapters
        // decide the JSON shape.
        retrofit = new u_2.b_2()
                .g(okHttpClient)
                .b(yd.a_2.f(GsonHolder.getGson()))
                .a(xd.h_2.d())
                .c(apiConfig.getBaseUrl())
                .e();
    }

    /**
     * Each service is created on first use and cached. The field names do not match the types, for
     * example getRecordApi returns CampaignApi.
     */
    public WorkspaceApi getWorkspaceApi() {
        if (workspaceApi == null)
            workspaceApi = retrofit.b(WorkspaceApi.class);
        return workspaceApi;
    }
    public UserApi getUserApi() {
        if (userApi == null)
            userApi = retrofit.b(UserApi.class);
        return userApi;
    }

    public RecordApi getSyncApi() {
        if (syncApi == null)
            syncApi = retrofit.b(RecordApi.class);
        return syncApi;
    }

    public CommandApi getFolderApi() {
        if (folderApi == null)
            folderApi = retrofit.b(CommandApi.class);
        return folderApi;
    }

    public CampaignApi getRecordApi() {
        if (recordApi == null)
            recordApi = retrofit.b(CampaignApi.class);
        return recordApi;
    }
}
