package app.interactor;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.CampaignTemplate;

import ia.a_2;
import ia.d_2;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import repository.CampaignRepository;

import util.CalendarUtils;

/**
 * Wraps CampaignRepository calls. Each method checks its ids for null before touching the
 * repository.
 */
public class CampaignInteractor {

    public final CampaignRepository campaignRepo;

    public CampaignInteractor(CampaignRepository repository) {
        this.campaignRepo = repository;
    }

    public d_2<Boolean> updateStatus(String campaignId, String userKey) {
        return d_2.<d_2<Boolean>>n(
           emitter -> {
               // A null id throws NullPointerException here. The throw is outside the try, so the
               // catch below never handles it.
               Objects.requireNonNull(userKey);
               Objects.requireNonNull(campaignId);
               try {
                   // The Throwable catch also routes Errors to emitter.d. emitter.e still runs
                   // after a failure.
                   emitter.h(campaignRepo.isSubscribed(campaignId, userKey));
               } catch (Throwable e) {
                   emitter.d(e);
               }
               emitter.e();
           },
           a_2.LATEST
       )
       .E(
           items -> items
       );
    }

    public d_2<Campaign> getCampaign(String campaignId) {
        return d_2.<d_2<Campaign>>n(
                emitter -> {
                    Objects.requireNonNull(campaignId);
                    try {
                        emitter.h(campaignRepo.getCampaign(campaignId));
                    } catch (Throwable e) {
                        emitter.d(e);
                    }
                    emitter.e();
                },
                a_2.LATEST
        )
        .E(
             items -> items
        );
    }

    public d_2<CampaignTemplate> getTemplate(String campaignId) {
        return d_2.<d_2<CampaignTemplate>>n(
                emitter -> {
                    Objects.requireNonNull(campaignId);
                    try {
                        emitter.h(campaignRepo.getCampaignTemplate(campaignId));
                    } catch (Throwable e) {
                        emitter.d(e);
                    }
                    emitter.e();
                },
                a_2.LATEST
        )
        .E(
             items -> items
        );
    }

    /**
     * Groups events by the local midnight of stats.updateAt, using the calendar from
     * CalendarUtils. Events without stats all go under key 0.
     */
    public d_2<Map<Long, List<Campaign.Event>>> getEventsByDay(String campaignId) {
        return d_2.<d_2<Map<Long, List<Campaign.Event>>>>n(
                emitter -> {
                    Objects.requireNonNull(campaignId);
                    try {
                        emitter.h(campaignRepo.getEvents(campaignId)
                                .R(
                                        events -> events.stream()
                                                .collect(Collectors.groupingBy(
                                                        event -> {
                                                            long day = 0L;
                                                            if (event.getStats() != null) {
                                                                Calendar calendar = CalendarUtils.getCalendar();
                                                                calendar.setTimeInMillis(event.getStats().updateAt);
                                                                // Clears the time of day. Example: an updateAt at
                                                                // 14:35:12.500 gives that same day at 00:00:00.000.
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
                        emitter.d(e);
                    }
                    emitter.e();
                },
                a_2.LATEST
        )
        .E(
                items -> items
        );
    }

    public d_2<List<Campaign.UserEvent>> getUserEvents(String campaignId, String userKey) {
        return d_2.<d_2<List<Campaign.UserEvent>>>n(
                emitter -> {
                    Objects.requireNonNull(campaignId);
                    Objects.requireNonNull(userKey);
                    try {
                        emitter.h(campaignRepo.getUserEvents(campaignId, userKey));
                    } catch (Throwable e) {
                        emitter.d(e);
                    }
                    emitter.e();
                },
                a_2.LATEST
        )
        .E(
                items -> items
        );
    }


}
