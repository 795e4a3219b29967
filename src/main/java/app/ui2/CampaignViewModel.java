/*
 * Holds campaign screen state. A single campaign, its template and its events grouped by day are
 * loaded through CampaignInteractor on IO and delivered into LiveData on the main thread. Campaign
 * lists are paged through PagedViewModel: loadCampaigns submits a CampaignRequest, toParams turns
 * it into a CampaignsPager, and createDataSource builds a CampaignsDataSource that turns campaigns
 * into rows with groupCampaignsByDate. loadEventUserEvents works on rows that loadItems has
 * already published, patching one event and announcing it through eventUpdate. Every error handler
 * has an empty body, so a failed load leaves the LiveData unchanged.
 */
package app.ui2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralronex.mobile.data.local.paging.CampaignsDataSource;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.CampaignTemplate;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.NetworkState;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import app.repository.RepositoryProvider;

import app.util.DateFormatter;

import app.interactor.CampaignInteractor;
import app.interactor.CampaignsPager;
import app.interactor.DataSourceParams;

import util.CalendarUtils;
import util.RxSchedulers;

public class CampaignViewModel extends PagedViewModel<Campaign, ItemViewType> {

    public final MutableLiveData<Campaign> campaign = new MutableLiveData<>();
    public final MutableLiveData<CampaignTemplate> campaignTemplate = new MutableLiveData<>();
    public final MutableLiveData<List<ItemViewType>> items = new MutableLiveData<>();
    /**
     * Emits the single Event object that updateEventUserEvents has just changed in place.
     */
    public final MutableLiveData<Campaign.Event> eventUpdate = new MutableLiveData<>();
    /**
     * Each kind of load has its own holder. All three are cleared in onCleared() before super.onCleared().
     */
    public final CompositeDisposable campaignSubscriptions = new CompositeDisposable();
    public final CompositeDisposable templateSubscriptions = new CompositeDisposable();
    public final CompositeDisposable itemSubscriptions = new CompositeDisposable();
    public final CampaignInteractor repository = new CampaignInteractor(RepositoryProvider.getCampaignRemote());

    /**
     * The Boolean result and any error both go to empty handlers, and this subscription is added
     * to none of the three holders.
     */
    public void saveSetting(String campaignId, String value) {
        repository.updateStatus(campaignId, value)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(CampaignViewModel::onSettingSaved, CampaignViewModel::handleSettingSaveError);
    }

    public static void onSettingSaved(Boolean response) {
    }

    public static void handleSettingSaveError(Throwable throwable) {
    }

    public LiveData<Campaign> getCampaign() {
        return campaign;
    }

    /**
     * After dispose(), a CompositeDisposable disposes anything added to it at once, so a load
     * started after this point is cancelled immediately.
     */
    @Override
    public void onCleared() {
        campaignSubscriptions.dispose();
        templateSubscriptions.dispose();
        itemSubscriptions.dispose();
        super.onCleared();
    }

    /**
     * Each call adds a new subscription and leaves the earlier ones running, so overlapping loads
     * all write into campaign.
     */
    public void loadCampaign(String campaignId) {
        campaignSubscriptions.add(repository.getCampaign(campaignId)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(campaign::setValue, CampaignViewModel::onCampaignError));
    }

    public static void onCampaignError(Throwable error) {

    }

    public LiveData<CampaignTemplate> getCampaignTemplate() {
        return campaignTemplate;
    }

    public void loadCampaignTemplate(String campaignId) {
        templateSubscriptions.add(repository.getTemplate(campaignId)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(campaignTemplate::setValue, CampaignViewModel::onTemplateError));
    }

    public static void onTemplateError(Throwable error) {

    }

    public void loadCampaigns(String query, FolderView folder) {
        submitRequest(new CampaignRequest(query, folder));
    }

    public MutableLiveData<Campaign.Event> getEventUpdate() {
        return eventUpdate;
    }

    public LiveData<List<ItemViewType>> getItems() {
        return items;
    }

    public void loadItems(String campaignId) {
        // The map comes after observeOnMain, so buildEventItems runs on the main thread before
        // items is set.
        itemSubscriptions.add(repository.getEventsByDay(campaignId)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .map(CampaignViewModel::buildEventItems)
                .subscribe(items::setValue, CampaignViewModel::onItemsError));
    }

    public static void onItemsError(Throwable throwable) {
    }

    /**
     * Builds a flat list with a header row before each day's events, newest day first. Example:
     * keys {0, 1000, 2000} come out as header(2000), its events, header(1000), its events, then a
     * header with null data followed by key 0's events as SENDING_EVENT_TYPE rows. Key 0 sorts
     * last whenever every other key is positive.
     */
    public static List buildEventItems(Map<Long, List<Campaign.Event>> events) {
        List items = new ArrayList();
        List<Long> times = new ArrayList<>(events.keySet());
        Collections.sort(times, CampaignViewModel::compareDescending);
        for (long time : times) {
            // time 0 groups the events that are still being sent
            if (time == 0) {
                items.add(new ItemViewType(null, ItemViewType.HEADER_TYPE));
                items.addAll(events.get(time).stream()
                        .map(CampaignViewModel::toSendingEventItem)
                        .collect(Collectors.toList()));
            } else {
                items.add(new ItemViewType(DateFormatter.format(time), ItemViewType.HEADER_TYPE));
                items.addAll(events.get(time).stream()
                        .map(CampaignViewModel::toEventItem)
                        .collect(Collectors.toList()));
            }
        }
        return items;
    }

    /**
     * Swaps the arguments to reverse natural order: (1, 2) returns 2.compareTo(1) = 1, so 2 sorts
     * before 1.
     */
    public static int compareDescending(Long first, Long second) {
        return second.compareTo(first);
    }

    public static ItemViewType toEventItem(Campaign.Event event) {
        return new ItemViewType(event, ItemViewType.EVENT_TYPE);
    }

    public static ItemViewType toSendingEventItem(Campaign.Event event) {
        return new ItemViewType(event, ItemViewType.SENDING_EVENT_TYPE);
    }

    public void loadEventUserEvents(String campaignId, String eventId) {
        itemSubscriptions.add(repository.getUserEvents(campaignId, eventId)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(result -> updateEventUserEvents(eventId, result), CampaignViewModel::onEventError));
    }

    /**
     * When items.getValue() returns null, the result is dropped. Otherwise the first Event with this id
     * is updated in place and sent through eventUpdate. The items list itself is not set again.
     */
    private void updateEventUserEvents(String eventId, List userEvents) {
        if (items.getValue() != null) {
            List<ItemViewType> currentItems = items.getValue();
            for (int i = 0; i < currentItems.size(); i++) {
                ItemViewType item = currentItems.get(i);
                // Objects.equals treats two null ids as equal, so a null eventId matches an event
                // whose id is also null.
                if (item.data instanceof Campaign.Event
                        && Objects.equals(((Campaign.Event) item.data).getId(), eventId)) {
                    ((Campaign.Event) item.data).setUserEvents(userEvents);
                    eventUpdate.setValue(((Campaign.Event) item.data));
                    break;
                }
            }
        }
    }

    public static void onEventError(Throwable throwable) {
    }

    @Override
    public DataSource<Integer, ItemViewType> createDataSource(DataSourceParams<Campaign> params, MediatorLiveData<NetworkState> networkState) {
        // groupCampaignsByDate is passed as the function that turns a list of campaigns into row
        // items.
        return new CampaignsDataSource(params, networkState, this::groupCampaignsByDate);
    }

    @Override
    public DataSourceParams<Campaign> toParams(Request request) {
        // The cast requires that the submitted request be a CampaignRequest, as loadCampaigns
        // submits; any other Request type throws ClassCastException here.
        CampaignRequest campaignRequest = (CampaignRequest) request;
        return new CampaignsPager(campaignRequest.query,
                campaignRequest.folder,
                RepositoryProvider.getCampaign(),
                RepositoryProvider.getFolder()
        );
    }

    /**
     * Reads the current request at call time, so the folder's sort setting decides the layout.
     * Under the "DATE" sort, campaigns are grouped by the midnight of their creation day, with one
     * header per day. Under any other sort they are mapped to rows in list order, without headers.
     * Example: campaigns created at 09:00 and 17:00 on the same day share one header.
     */
    private List groupCampaignsByDate(List<Campaign> campaigns) {
        List items = new ArrayList();
        CampaignRequest request = (CampaignRequest) getCurrentRequest();
        if (request.folder.getSortBy().columnId.equals("DATE")) {
            // groupingBy returns its groups in no set key order, which is why the keys are sorted
            // next. Within a day, campaigns keep their input order.
            Map<Long, List<Campaign>> timeItems = campaigns.stream()
                    .collect(Collectors.groupingBy(CampaignViewModel::startOfDay));
            List<Long> times = new ArrayList<>(timeItems.keySet());
            Collections.sort(times, (a, b) -> compareByDateSort(request, a, b));
            for (Long time : times) {
                items.add(new ItemViewType(DateFormatter.format(time), ItemViewType.HEADER_TYPE));
                items.addAll(timeItems.get(time)
                        .stream()
                        .map(CampaignViewModel::toDatedCampaignItem)
                        .collect(Collectors.toList()));
            }
        } else {
            items.addAll(campaigns.stream()
                    .map(CampaignViewModel::toCampaignItem)
                    .collect(Collectors.toList()));
        }

        return items;
    }

    /**
     * With asc true this returns Long.compare(a, b), so days come out ascending. With asc false
     * the operands swap: a=1, b=2 gives compare(2, 1) = 1, so 2 comes first.
     */
    public static int compareByDateSort(CampaignRequest request, Long a, Long b) {
        Long f = (request.folder.getSortBy().asc) ? a : b;
        Long s = (request.folder.getSortBy().asc) ? b : a;
        return Long.compare(f, s);
    }

    public static ItemViewType toCampaignItem(Campaign r) {
        return new ItemViewType(r, ItemViewType.EVENT_TYPE);
    }

    public static ItemViewType toDatedCampaignItem(Campaign r) {
        return new ItemViewType(r, ItemViewType.EVENT_TYPE);
    }

    /**
     * Truncates the creation time to 00:00:00.000 in the calendar's time zone, so every campaign
     * created on the same calendar day gets the same key.
     */
    public static Long startOfDay(Campaign c) {
        Calendar calendar = CalendarUtils.newCalendar();
        calendar.setTimeInMillis(c.getCreated());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * folder must be non-null, because groupCampaignsByDate dereferences folder.getSortBy() for
     * every page.
     */
    public static class CampaignRequest extends Request {
        public String query;
        public FolderView folder;

        public CampaignRequest(String query, FolderView folder) {
            this.query = query;
            this.folder = folder;
        }
    }
}
