package reactive.types;

/**
 * Joins KCallable and kotlin.Function under one type parameter R.
 */
public interface ReactiveSource<R> extends kotlin.reflect.KCallable<R>, kotlin.Function<R> {
}
