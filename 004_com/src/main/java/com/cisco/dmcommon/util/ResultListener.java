package com.cisco.dmcommon.util;

/**
 * Allows to listen for the results of an asynchronously computed value.
 */
public interface ResultListener {

    /**
     * Provides the result to the observer.
     * @param result an Object providing the result of an operation.
     */
    void onResult(Object result) throws Exception;

    /**
     * Notifies the observer about changes in the state of the producer.
     * @param available whether information is available.
     * @param done whether the producer is done.
     */
    void onStateChanged(boolean available, boolean done);
}
