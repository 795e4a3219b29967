/*
 * Backs an events screen: a paged list of events and view-type rows, with mention text
 * pre-rendered off the main thread before the list is published to items. refreshEvents submits an
 * EventsParams (record and folder ids); the paging base turns it into EventDataSourceParams
 * through toParams and into an EventsDataSource through createDataSource. computeMentions reads
 * that same request back through getCurrentRequest, so a request must have been submitted before
 * loadItems is called. A debounced user search pushes queries through userQueries into users.
 * Event edits are forwarded to EventInteractor, and the disposables container is cleared in
 * onCleared.
 */
package app.ui2;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.AppContextHolder;
import util.RxSchedulers;
import util.RxSchedulers.ListObserver;
import app.error.PermissionDeniedException;
import app.interactor.DataSourceParams;
import app.interactor.EventDataSourceParams;
import app.interactor.EventInteractor;
import app.interactor.SessionInteractor;
import app.repository.RepositoryProvider;
import app.ui.HtmlFormatter;

import com.ralronex.mobile.data.local.paging.BaseDataSource;
import com.ralronex.mobile.data.local.paging.EventsDataSource;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.components.mentions.MentionHelper;

import androidx.paging.PagedList;


import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public class EventsViewModel extends PagedViewModel<ItemViewType, ItemViewType> {

	/**
	 * Written by loadMessages with every list that observeMessages emits for one event id.
	 */
	public final MutableLiveData<List<Message>> messages = new MutableLiveData<>();
	/**
	 * Filled only by UsersObserver, once a debounced search completes on the main thread.
	 */
	public final MediatorLiveData<List<User>> users = new MediatorLiveData<>();
	/**
	 * Receives a paged list only after computeMentions has set computed text on its event rows.
	 */
	public final MediatorLiveData<PagedList<ItemViewType>> items = new MediatorLiveData<>();
	public final MediatorLiveData<CharSequence> mentionText = new MediatorLiveData<>();
	public final EventInteractor eventRepository;
	public final SessionInteractor userRepository;
	/**
	 * Holds the query pipeline built in the constructor and each createEvent subscription, so
	 * onCleared can end them together.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Fed by searchUsersDebounced; the constructor's pipeline is its only subscriber.
	 */
	private final PublishSubject<String> userQueries = PublishSubject.create();

	/**
	 * Example of the query pipeline: typing "An" then "Ann " within 250 ms sends only "ann" to
	 * searchUsers. If the user then types and deletes a letter, the pipeline again settles on
	 * "ann", and distinctUntilChanged drops it, so no second search runs.
	 */
	public EventsViewModel() {
		eventRepository = new EventInteractor(RepositoryProvider.getLocalEvent(), RepositoryProvider.getWorkSpace());
		userRepository = new SessionInteractor(RepositoryProvider.getUser(), RepositoryProvider.getSession(), RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder());
		// Normalized query, debounced by 250 ms and deduplicated
		disposables.add(
			userQueries
				.map(EventsViewModel::normalizeQuery)
				.debounce(250, TimeUnit.MILLISECONDS)
				.distinctUntilChanged()
				.subscribe(this::searchUsers)
		);
	}

	@Override
	public BaseDataSource<ItemViewType, ItemViewType> createDataSource(DataSourceParams<ItemViewType> initialParams, MediatorLiveData<NetworkState> networkState) {
		return new EventsDataSource(initialParams, networkState);
	}

	@Override
	public DataSourceParams<ItemViewType> toParams(Request request) {
		// Only EventsParams instances reach this method from refreshEvents; any other Request
		// subtype fails this cast with ClassCastException.
		EventsParams params = (EventsParams) request;
		return new EventDataSourceParams(
			params.recordId,
			params.folderId,
			RepositoryProvider.getRemoteEvent(),
			RepositoryProvider.getLocalEvent(),
			RepositoryProvider.getWorkSpace()
		);
	}

	public LiveData<CharSequence> getMentionTextLive() {
		return mentionText;
	}

	@Override
	public void onCleared() {
		// clear rather than dispose leaves the container usable, and it cancels the search
		// pipeline and any pending createEvent before the base class cleans up.
		disposables.clear();
		super.onCleared();
	}

	/**
	 * Each call replaces the current request, whose folderId computeMentions later uses to look up
	 * the folder color.
	 */
	public void refreshEvents(String recordId, String folderId) {
		submitRequest(new EventsParams(recordId, folderId));
	}

	public LiveData<PagedList<ItemViewType>> getItems() {
		return items;
	}

	public LiveData<List<Message>> getMessages() {
		return messages;
	}

	/**
	 * The caller's transformer bounds the subscription to the caller's lifecycle. Errors go to
	 * ignoreError, so messages keeps its last list.
	 */
	public void loadMessages(Event event, LifecycleTransformer<List<Message>> callback) {
		eventRepository
			.observeMessages(event.getId())
			.compose(callback)
			.subscribe(messages::setValue, EventsViewModel::ignoreError);
	}

	public LiveData<List<User>> getUsers() {
		return users;
	}

	public static CharSequence formatMentions(String text, int folderColor) {
		// Null or empty text is returned as is, with no HTML parsing; a null input therefore
		// yields null.
		if (TextUtils.isEmpty(text)) {
			return text;
		}

		Spanned spanned = HtmlFormatter.fromHtml(text);
		return MentionHelper.applyMentionSpans(spanned, folderColor);
	}

	public static class EventsParams extends Request {
		public String recordId;
		public String folderId;

		public EventsParams(String recordId, String folderId) {
			this.recordId = recordId;
			this.folderId = folderId;
		}
	}

	/**
	 * Passing this as the error consumer keeps RxJava from raising OnErrorNotImplementedException
	 * for a failed stream; the error itself is dropped.
	 */
	public static void ignoreError(Throwable error) {

	}

	/**
	 * The list is formatted on the background scheduler and handed to items on the main thread.
	 * The same PagedList instance is changed in place and then published.
	 */
	public void loadItems(PagedList<ItemViewType> pagedList) {
		io.reactivex.Single
			.fromCallable(() -> computeMentions(pagedList))
			.compose(RxSchedulers.applyBackground())
			.compose(RxSchedulers.applyMainThread())
			.subscribe(new ListObserver<PagedList<ItemViewType>>() {
				@Override
				public void onSuccess(PagedList<ItemViewType> pagedList) {
					items.setValue(pagedList);
				}
			});
	}

	private PagedList<ItemViewType> computeMentions(PagedList<ItemViewType> pagedList) {
		// Runs on the background thread from loadItems. blockingFirst waits for the first current
		// workspace, and the folder lookup needs the folderId of the current request.
		EventsParams params = (EventsParams) getCurrentRequest();
		WorkSpace workSpace = RepositoryProvider.getWorkSpace().loadCurrentWorkSpace().blockingFirst();
		Folder folder = RepositoryProvider.getFolder().getFolder(workSpace.getId(), params.folderId);

		for (ItemViewType item : pagedList) {
			// Header and other row types are left unchanged; only event rows carrying an Event get
			// computed text.
			if (item.viewType == ItemViewType.EVENT_TYPE && item.data instanceof Event) {
				Event event = (Event) item.data;
				if (TextUtils.isEmpty(event.getText())) {
					continue;
				}
				// Formatting failures leave the event without computed text
				try {
					// The text is shortened by Event.trimText before parsing, and mention spans
					// take the folder's resolved color.
					Spanned html = HtmlFormatter.fromHtml(Event.trimText(event.getText()));
					event.setComputedText(MentionHelper.applyMentionSpans(html, Folder.getColor(folder.getFolderColor())));
				} catch (Exception ignore) {

				}
			}
		}

		return pagedList;
	}

	public void removeEvent(Event event) {
		eventRepository.removeEvent(event.getRecordId(), event.getId());
	}

	public void detachFile(Event event, File file) {
		eventRepository.detachFile(event.getRecordId(), event.getId(), file.getId());
	}

	/**
	 * Sends title, start time, end time and text. updateEventTime below sends text, start time and
	 * duration instead.
	 */
	public void updateEventDetails(Event event) {
		eventRepository.updateEventDetails(event.getRecordId(), event.getId(), event.getTitle(), event.getTime(), event.getEndTime(), event.getText());
	}

	public void updateEventTime(Event event) {
		eventRepository.updateEventTime(event.getRecordId(), event.getId(), event.getText(), event.getTime(), event.getDuration());
	}

	/**
	 * The event is built from the start string and the user ids as given, with no formatting here.
	 */
	public void createEventWithUsers(String recordId, String title, String start, List<String> usersIds) {
		eventRepository.createEventWithUsers(recordId, title, start, usersIds);
	}

	public void setFileAttached(Event event, File file, boolean isAttached) {
		eventRepository.setFileAttached(event.getRecordId(), event.getId(), file.getId(), isAttached);
	}

	public void setEventFlag(Event event, boolean active) {
		eventRepository.setEventFlag(event.getRecordId(), event.getId(), active);
	}

	/**
	 * Example: "  Ann " becomes "ann", so case and surrounding spaces do not start new searches.
	 */
	public static String normalizeQuery(String query) {
		return query.toLowerCase().trim();
	}

	/**
	 * Each call runs the lookup on the background scheduler and delivers the result on the main
	 * thread to a new UsersObserver.
	 */
	private void searchUsers(String query) {
		userRepository
			.observeUsers(query)
			.compose(RxSchedulers.applyBackground())
			.compose(RxSchedulers.applyMainThread())
			.subscribe(new UsersObserver(this));
	}

	/**
	 * Can be called on every keystroke; the pipeline from the constructor decides when a search
	 * runs.
	 */
	public void searchUsersDebounced(String query) {
		userQueries.onNext(query);
	}

	/**
	 * A static class that keeps an explicit reference to the view model and writes results into
	 * its users field.
	 */
	public static class UsersObserver extends ListObserver<List<User>> {

		private final EventsViewModel viewModel;

		public UsersObserver(EventsViewModel viewModel) {
			this.viewModel = viewModel;
		}

		@Override
		public void onSuccess(List<User> data) {
			viewModel.users.setValue(data);
		}
	}

	/**
	 * Runs formatMentions off the main thread; the result reaches observers through mentionText
	 * and getMentionTextLive.
	 */
	public void loadMentions(String text, int folderColor) {
		io.reactivex.Single
			.fromCallable(() -> formatMentions(text, folderColor))
			.compose(RxSchedulers.applyBackground())
			.compose(RxSchedulers.applyMainThread())
			.subscribe(new ListObserver<CharSequence>() {
				@Override
				public void onSuccess(CharSequence data) {
					mentionText.setValue(data);
				}
			});
	}

	/**
	 * The subscription is added to disposables, so onCleared cancels it. The result goes to
	 * runOnSuccess, and an error goes to runOnError.
	 */
	public void createEvent(String recordId, String folderId, long timePoint, long duration, String text, Runnable onSuccess, Runnable onError) {
		disposables.add(
			eventRepository
				.createEvent(recordId, folderId, timePoint, duration, text)
				.compose(RxSchedulers.applyBackground())
				.compose(RxSchedulers.applyMainThread())
				.subscribe(
					success -> runOnSuccess(onSuccess, success),
					error -> runOnError(onError, error)
				)
		);
	}

	/**
	 * The Boolean is not inspected, so onSuccess runs for both true and false.
	 */
	public static void runOnSuccess(Runnable onSuccess, Boolean success) {
		onSuccess.run();
	}

	/**
	 * onError always runs first. The permission toast is shown only when the failure is a
	 * PermissionDeniedException.
	 */
	public static void runOnError(Runnable onError, Throwable error) {
		onError.run();
		if (error instanceof PermissionDeniedException) {
			android.widget.Toast.makeText(AppContextHolder.getContext(), com.ralronex.mobile.R.string.permission_denied, android.widget.Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The boxed duration is passed on unchanged, including null.
	 */
	public void updateEvent(String recordId, String eventId, long time, Long duration) {
		eventRepository.updateEvent(recordId, eventId, time, duration);
	}

	public void updateEventUsers(String recordId, String eventId, List<String> users) {
		eventRepository.updateEventUsers(recordId, eventId, users);
	}
}
