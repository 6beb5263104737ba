package reactive.function;

import rx.functions.Func1;

/**
 * A map function for Observable.map, written as apply.
 */
public abstract class Mapper<A, B> implements Func1<A, B> {

    public abstract B apply(A a);

    @Override
    public B call(A a) {
        return apply(a);
    }
}
