// Stand-in for the Galvozo device manager SDK response parser type, which is not in this tree.
package com.galvozo.devicemanager.cmd;

/**
 * Turns one kind of response into its result. Made through its no-argument constructor.
 */
public interface ResponseCallable<R> {
    R call(Response response);
}
