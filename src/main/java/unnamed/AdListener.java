package unnamed;

/**
 * Result of one ad load: one success and one failure callback. Callers use several names for
 * each; every name hands on to the next, so an implementation overrides whichever name it uses
 * (success: onLoaded, onSuccess, onAdLoaded, onDataLoaded; failure: onFailed, onError, onAdError,
 * onAdFailed).
 */
public interface AdListener<T> {
    default void onLoaded(T ad) {
        onSuccess(ad);
    }

    default void onSuccess(T ad) {
        onAdLoaded(ad);
    }

    default void onAdLoaded(T ad) {
        onDataLoaded(ad);
    }

    default void onDataLoaded(T ad) {
    }

    default void onFailed(int code, String msg) {
        onError(code, msg);
    }

    default void onError(int code, String msg) {
        onAdError(code, msg);
    }

    default void onAdError(int code, String msg) {
        onAdFailed(code, msg);
    }

    default void onAdFailed(int code, String msg) {
    }
}
