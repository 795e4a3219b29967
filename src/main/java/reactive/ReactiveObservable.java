/*
 * Base for shared streams: wrap passes the ref-counted view through RxJavaPlugins.onAssembly so
 * installed assembly hooks apply, and that view connects on the first subscriber and disconnects
 * when the last one leaves.
 */
package reactive;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.operators.observable.ObservableRefCount;

import io.reactivex.observables.ConnectableObservable;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Subclasses supply connect, and wrap returns this inside ObservableRefCount as an Observable.
 */
public abstract class ReactiveObservable<T> extends ConnectableObservable<T> {

  public abstract void connect(Consumer<? super Disposable> observer);

  public Observable<T> wrap() {
    return RxJavaPlugins.onAssembly(new ObservableRefCount<>(this));
  }
}
