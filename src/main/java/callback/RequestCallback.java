package callback;

import rx.Subscriber;

/**
 * A subscriber told in three callbacks: onSuccess for each item, onError, onComplete.
 */
public abstract class RequestCallback<T> extends Subscriber<T> {

    public abstract void onSuccess(T data);

    public abstract void onComplete();

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onCompleted() {
        onComplete();
    }
}
