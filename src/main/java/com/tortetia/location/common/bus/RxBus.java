/*
 * A singleton event bus built on one subject: post pushes an event into it, and toObservable gives
 * each subscriber only the events of one type.
 */
package com.tortetia.location.common.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: what is posted reaches the subscribers of its type that are subscribed
 * at that moment.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    /**
     * PublishSubject keeps no history, so events posted before a subscription are never seen;
     * SerializedSubject lets post be called from several threads.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType filters and casts, so a subscriber to a type also receives events of its
        // subclasses.
        return bus.ofType(eventType);
    }
}
