/*
 * Runs queued Runnable jobs one at a time, in the order added, on a background thread.
 * queueSendJob adds jobs under the jobQueue lock and starts a worker thread only when none is
 * running. The worker drains the queue, then clears its own reference, so a later job starts a
 * fresh thread.
 */
package com.telvaza.apsctrl.utils;

import java.util.LinkedList;

public class ApsDataSender {

  private LinkedList<Runnable> jobQueue;
  private Thread worker;

  public ApsDataSender(){
    jobQueue = new LinkedList<>();
    worker = null;
  }

  private Runnable doWork() {
    return new Runnable() {
      @Override
      public void run() {
        while (true) {
          Runnable runnable;
          synchronized (jobQueue) {
            runnable = jobQueue.poll();
            // Setting worker to null while still holding the lock means a job queued just after
            // this empty poll sees null and starts a new thread rather than being left waiting.
            if (runnable == null) {
              // nothing to do
              worker = null;
              break;
            }
          }
          // outside of synchronized block running job
          runnable.run();
        }
      }
    };
  }

  /**
   * Drops only jobs not yet taken; a job the worker has already polled still runs.
   */
  public void clearJobQueue(){
    synchronized (jobQueue) {
      jobQueue.clear();
    }
  }

  public void queueSendJob(Runnable runnable) {

    synchronized (jobQueue) {
      jobQueue.add(runnable);
      if (worker == null) {
        worker = new Thread(doWork());
        worker.start();
      }
    }

  }
}
