package reactive;

import ia.l_2;

import la.c_2;

import oa.f_2;

import wa.z_2;

/**
 * Subclasses supply subscribeActual, and wrap returns this inside z_2 as an l_2.
 */
public abstract class ReactiveObservable<T> extends l_2<T> {

  public abstract void subscribeActual(f_2<? super c_2> observer);

  public l_2<T> wrap() {
    return fb.a_2.o(new z_2<>(this));
  }
}
