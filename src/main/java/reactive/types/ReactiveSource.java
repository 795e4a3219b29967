package reactive.types;

/**
 * Joins BaseSource and lb.b_2 under one type parameter R.
 */
public interface ReactiveSource<R> extends BaseSource<R>, lb.b_2<R> {
}
