/*
 * Runs queued network requests on a fixed set of worker threads behind one lazily created shared
 * instance. addRequest records each request in a tracking set, stamps it with an increasing
 * sequence number and puts it on a priority blocking queue. Workers take from that queue, skip
 * canceled requests, run the rest and then remove each one from the set. The set has its own lock
 * and lets cancelRequest mark requests that are still waiting. stop interrupts the workers and
 * cancels every tracked request, after which start can build a new pool.
 */
package com.baidu.iot.sdk.net;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 队列
 *
 */
public class RequestQueue {

    private static final int DEFAULT_THREAD_POOLS_SIZE = 3;
    /**
     * Volatile so the double-checked creation in getInstance gives other threads a fully built
     * queue.
     */
    private static volatile RequestQueue mInstance;

    // 默认的线程池
    private int mThreadPoolSize = DEFAULT_THREAD_POOLS_SIZE;
    private RequestThread[] mRequestThreads;

    // 请求序号
    private AtomicInteger mSequenceGenerator = new AtomicInteger();

    private final Set<Request<?>> mCurrentRequests = new HashSet<>();
    private final PriorityBlockingQueue<Request<?>> mRequestQueue = new PriorityBlockingQueue<Request<?>>();

    /**
     * Private so getInstance is the only way to get a queue; construction immediately starts the
     * default pool of three workers.
     */
    private RequestQueue() {
        start();
    }

    public static RequestQueue getInstance() {

        if (mInstance == null) {
            synchronized (RequestQueue.class) {
                if (mInstance == null) {
                    mInstance = new RequestQueue();
                }
            }
        }
        return mInstance;
    }

    public void start() {
        start(DEFAULT_THREAD_POOLS_SIZE);
    }

    public void start(int threadPoolSize) {

        // Does nothing while a pool exists, so a second start call keeps the first pool and its
        // size.
        if (mRequestThreads == null) {
            mThreadPoolSize = threadPoolSize;
            mRequestThreads = new RequestThread[mThreadPoolSize];
            for (int i = 0; i < mThreadPoolSize; i++) {
                mRequestThreads[i] = new RequestThread();
                mRequestThreads[i].start();
            }
        }
    }

    public void stop() {

        for (int i = 0; i < mThreadPoolSize; i++) {
            mRequestThreads[i].quit();
        }
        // Clearing the array is what lets a later start call create a fresh pool.
        mRequestThreads = null;
        cancelRequest(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public <T> void addRequest(Request<T> request) {

        if (request == null) {
            return;
        }
        // The request joins the tracking set before it is queued, so cancelRequest can already
        // reach it while it waits.
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        request.setSequence(mSequenceGenerator.incrementAndGet());
        mRequestQueue.add(request);
    }

    public void cancelRequest(RequestFilter filter) {

        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * 功能描述 : 回调过滤器
     *
     */
    public interface RequestFilter {
        public boolean apply(Request<?> request);
    }

    private class RequestThread extends Thread {

        private boolean isQuit;

        @Override
        public void run() {

            while (true) {
                Request<?> request = null;
                try {
                    // Blocks until a request arrives; quit interrupts this wait, and an interrupt
                    // without isQuit set just goes back to waiting.
                    request = mRequestQueue.take();
                } catch (InterruptedException e) {
                    if (isQuit) {
                        return;
                    }
                    continue;
                }
                if (request != null) {
                    // Canceled requests leave the tracking set without being run.
                    if (request.isCanceled()) {
                        synchronized (mCurrentRequests) {
                            mCurrentRequests.remove(request);
                        }
                        continue;
                    }
                    try {
                        request.doRequest();
                    } catch (Throwable t) {
                        request.error(t);
                    }
                }
                synchronized (mCurrentRequests) {
                    mCurrentRequests.remove(request);
                }
            }
        }

        public void quit() {
            isQuit = true;
            this.interrupt();
        }
    }
}
