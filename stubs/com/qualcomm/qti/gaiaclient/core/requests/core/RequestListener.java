// Stand-in for the request listener of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.requests.core;

/**
 * Follows one request.
 *
 * @param <C> result delivered on completion
 * @param <P> result delivered with each progress step
 * @param <E> error type
 */
public interface RequestListener<C, P, E> {
    void onProgress(P result);

    void onComplete(C result);

    void onError(E error);
}
