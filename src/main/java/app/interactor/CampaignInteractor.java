/*
 * Exposes campaign data from CampaignRepository as Flowables. Every public method has one shape:
 * Flowable.create calls the repository when subscribed and emits the stream it returns as a single
 * item. flatMap then subscribes to that inner stream and relays its values, so each new
 * subscription queries the repository again. getEventsByDay adds a step that buckets each emitted
 * event list by the start of the day on which each event's stats were last updated. The instance
 * holds only the repository and keeps no state between calls.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.CampaignTemplate;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import repository.CampaignRepository;

import util.CalendarUtils;

public class CampaignInteractor {

    public final CampaignRepository campaignRepo;

    public CampaignInteractor(CampaignRepository repository) {
        this.campaignRepo = repository;
    }

    public Flowable<Boolean> updateStatus(String campaignId, String userKey) {
        // The outer Flowable emits at most one item, the repository's stream. flatMap(items ->
        // items) flattens it, so the subscriber sees isSubscribed's values directly, and LATEST
        // only governs that single outer item.
        return Flowable.<Flowable<Boolean>>create(
           emitter -> {
               // A null id throws NullPointerException before the try. Flowable.create turns an
               // exception thrown from its subscribe function into onError, so the caller gets an
               // error rather than a crash.
               Objects.requireNonNull(userKey);
               Objects.requireNonNull(campaignId);
               try {
                   // The Throwable catch also routes Errors to emitter.onError. emitter.onComplete still runs
                   // after a failure.
                   emitter.onNext(campaignRepo.isSubscribed(campaignId, userKey));
               } catch (Throwable e) {
                   emitter.onError(e);
               }
               emitter.onComplete();
           },
           BackpressureStrategy.LATEST
       )
       .flatMap(
           items -> items
       );
    }

    /**
     * Same pattern as updateStatus, with only campaignId checked for null.
     */
    public Flowable<Campaign> getCampaign(String campaignId) {
        return Flowable.<Flowable<Campaign>>create(
                emitter -> {
                    Objects.requireNonNull(campaignId);
                    try {
                        emitter.onNext(campaignRepo.getCampaign(campaignId));
                    } catch (Throwable e) {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                },
                BackpressureStrategy.LATEST
        )
        .flatMap(
             items -> items
        );
    }

    public Flowable<CampaignTemplate> getTemplate(String campaignId) {
        return Flowable.<Flowable<CampaignTemplate>>create(
                emitter -> {
                    Objects.requireNonNull(campaignId);
                    try {
                        emitter.onNext(campaignRepo.getCampaignTemplate(campaignId));
                    } catch (Throwable e) {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                },
                BackpressureStrategy.LATEST
        )
        .flatMap(
             items -> items
        );
    }

    /**
     * Each list emitted by getEvents becomes a map from a start-of-day timestamp to the events of
     * that day. groupingBy promises no key order, so callers must sort the keys to get days in
     * sequence.
     */
    public Flowable<Map<Long, List<Campaign.Event>>> getEventsByDay(String campaignId) {
        return Flowable.<Flowable<Map<Long, List<Campaign.Event>>>>create(
                emitter -> {
                    Objects.requireNonNull(campaignId);
                    try {
                        emitter.onNext(campaignRepo.getEvents(campaignId)
                                .map(
                                        events -> events.stream()
                                                .collect(Collectors.groupingBy(
                                                        event -> {
                                                            // Events whose stats are null all share the key 0.
                                                            long day = 0L;
                                                            if (event.getStats() != null) {
                                                                Calendar calendar = CalendarUtils.getCalendar();
                                                                calendar.setTimeInMillis(event.getStats().updateAt);
                                                                // Truncating to midnight in the calendar's time zone
                                                                // gives events updated at 09:00 and 17:45 on the
                                                                // same day the same key. An event at 00:10 the next
                                                                // day gets a key 86,400,000 ms larger, on a day
                                                                // without a clock change.
                                                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                                                calendar.set(Calendar.MINUTE, 0);
                                                                calendar.set(Calendar.SECOND, 0);
                                                                calendar.set(Calendar.MILLISECOND, 0);
                                                                day = calendar.getTimeInMillis();
                                                            }
                                                            return day;
                                                        }
                                                ))
                                ));
                    } catch (Throwable e) {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                },
                BackpressureStrategy.LATEST
        )
        .flatMap(
                items -> items
        );
    }

    /**
     * Both ids are checked; either one null ends the stream with NullPointerException.
     */
    public Flowable<List<Campaign.UserEvent>> getUserEvents(String campaignId, String userKey) {
        return Flowable.<Flowable<List<Campaign.UserEvent>>>create(
                emitter -> {
                    Objects.requireNonNull(campaignId);
                    Objects.requireNonNull(userKey);
                    try {
                        emitter.onNext(campaignRepo.getUserEvents(campaignId, userKey));
                    } catch (Throwable e) {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                },
                BackpressureStrategy.LATEST
        )
        .flatMap(
                items -> items
        );
    }


}
