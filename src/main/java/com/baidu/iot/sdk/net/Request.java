package com.baidu.iot.sdk.net;

/**
 * A request run by a RequestQueue worker. Requests are taken in the order they were added.
 */
public abstract class Request<T> implements Comparable<Request<?>> {

    private int mSequence;
    private volatile boolean mCanceled;

    /** Set by RequestQueue when the request is added. */
    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    public int getSequence() {
        return mSequence;
    }

    /** A canceled request that has not started yet is skipped by the queue. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Runs the request on a queue worker thread. */
    protected abstract void doRequest();

    /** Reports a Throwable raised by doRequest. */
    protected abstract void error(Throwable t);

    @Override
    public int compareTo(Request<?> other) {
        return mSequence < other.mSequence ? -1 : (mSequence == other.mSequence ? 0 : 1);
    }
}
