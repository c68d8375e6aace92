// Stand-in for the LitePal library: told on the main thread whether an asynchronous save succeeded.
package org.litepal.crud;

public interface SaveCallback {

    void onFinish(boolean success);
}
