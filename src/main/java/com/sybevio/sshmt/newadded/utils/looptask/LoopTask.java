/*
 * Runs a Runnable over and over on a java.util.Timer background thread, first after delayTime
 * milliseconds and then every period milliseconds, until stop is called. Each start creates a new
 * Timer and records it as the current one. A tick from a timer that is no longer current, or that
 * fires after stop, cancels that timer instead of running the task.
 */
package com.sybevio.sshmt.newadded.utils.looptask;

import java.util.Timer;
import java.util.TimerTask;

public class LoopTask {

    private String taskId;
    private boolean isOn = false;
    private Timer currentTimer;
    /**
     * The defaults give a first run immediately and then one run every 3000 ms.
     */
    private long period = 3000;
    private long delayTime = 0;
    private Runnable runnable;


    private Runnable stopRunnable;

    public LoopTask(Runnable runnable) {
        this.runnable = runnable;
    }


    public LoopTask(String taskId){
        this.taskId = taskId;
    }

    public LoopTask(String taskId,Runnable runnable){
        this.taskId  = taskId;
        this.runnable  = runnable;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Period and delay are read only here, so changing them affects only the next start. Calling
     * start again replaces the current timer, and the old timer cancels itself on its next tick.
     */
    public synchronized void start() {
        isOn = true;
        final Timer tempTimer = new Timer();
        currentTimer = tempTimer;
        tempTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // This test runs on the timer thread, which lets a stale or stopped timer shut
                // itself down even if stop was never called on it.
                if (currentTimer == null || tempTimer != currentTimer||!isOn) {
                    tempTimer.cancel();
                } else {
                    if(runnable!=null){
                        runnable.run();
                    }

                }
            }
        }, delayTime, period);
    }

    public synchronized void stop() {
        isOn = false;
        if(currentTimer !=null){
            currentTimer.cancel();
            currentTimer = null;
        }
        // stopRunnable runs on the caller's thread after the timer is cancelled, and it runs even
        // if start was never called.
        if(stopRunnable!=null){
            stopRunnable.run();
        }
    }


    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public Runnable getStopRunnable() {
        return stopRunnable;
    }

    public void setStopRunnable(Runnable stopRunnable) {
        this.stopRunnable = stopRunnable;
    }
}
