/*
 * Builds one OkHttp client with a fixed interceptor chain and a Retrofit instance on top of it,
 * then hands out service proxies for the API interfaces. The constructor does all the network
 * setup, so each getter only calls retrofit.create the first time it is used.
 */
package api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public final Retrofit retrofit;
    public RecordApi recordApi;
    public CommandApi commandApi;
    public UserApi userApi;
    public WorkspaceApi workspaceApi;
    public CampaignApi campaignApi;

    public ApiClient(ApiConfig apiConfig, Runnable onReauth) {
        // The logger forwards each line to ApiConfig.log, and BODY level logs the headers and full
        // bodies of both requests and responses.
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(apiConfig::log);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order they are added, and each sees the request as
        // rebuilt by the ones before it. Logging comes last, so it shows every added header. The
        // offline check throws before AuthInterceptor or logging run.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ApiVersionInterceptor(apiConfig.getApiVersion()))
                .addInterceptor(new AuthorizationInterceptor())
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new ConnectivityInterceptor())
                .addInterceptor(new AuthInterceptor(onReauth))
                .addInterceptor(loggingInterceptor)
                .build();
        // Retrofit rejects a base URL whose path does not end in a slash, and relative endpoint
        // paths such as api/v/requests resolve under it.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(apiConfig.getBaseUrl())
                .build();
    }

    /**
     * Each service is created on first use and cached.
     */
    public WorkspaceApi getWorkspaceApi() {
        if (workspaceApi == null)
            workspaceApi = retrofit.create(WorkspaceApi.class);
        return workspaceApi;
    }
    public UserApi getUserApi() {
        if (userApi == null)
            userApi = retrofit.create(UserApi.class);
        return userApi;
    }

    public RecordApi getRecordApi() {
        if (recordApi == null)
            recordApi = retrofit.create(RecordApi.class);
        return recordApi;
    }

    public CommandApi getCommandApi() {
        if (commandApi == null)
            commandApi = retrofit.create(CommandApi.class);
        return commandApi;
    }

    public CampaignApi getCampaignApi() {
        if (campaignApi == null)
            campaignApi = retrofit.create(CampaignApi.class);
        return campaignApi;
    }
}
