/*
 * Base for controllers that report results to registered listeners. A subclass implements both
 * execute overloads to start its work and then calls one notify method. Each success or failure
 * notification is followed by onFinally. Every public method synchronizes on the controller, so
 * these methods never run at the same time on one instance, and the listener callbacks run on the
 * notifying thread while that lock is held.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class ProcessController<T> {

    private List<ProcessListener> listeners = new ArrayList<ProcessListener>();

    public interface ProcessListener<T>{
        void onSucess(int request, T t);
        void onSucess(T t);
        void onFailed(String msg);
        void onFinally();
        void onProgress();
    }

    public synchronized void addListeners(ProcessListener listener){
        listeners.add(listener);
    }

    public synchronized void removeListener(ProcessListener listener){
        listeners.remove(listener);
    }

    protected abstract void execute(int request);

    protected abstract void execute(int request,Message message);

    public synchronized void notifySucess(T t)
    {
        // Listeners are iterated directly, so a listener must not add or remove listeners from
        // inside a callback, or the ArrayList iterator throws ConcurrentModificationException.
        for (ProcessListener listener : listeners) {
            listener.onSucess(t);
        }
        // Re-entering the synchronized notifyFinllay works because Java monitors are reentrant, so
        // onFinally reaches every listener after all onSucess calls.
        notifyFinllay();
    }

    public synchronized void notifyFailed(String errorMsg){

        for (ProcessListener listener : listeners) {
            listener.onFailed(errorMsg);
        }
        notifyFinllay();
    }

    public synchronized void  notifyFinllay(){
        for (ProcessListener listener : listeners) {
            listener.onFinally();
        }
    }

    public synchronized void notifyProgress() {
        for (ProcessListener listener : listeners) {
            listener.onProgress();
        }
    }

    public synchronized void notifySucess(int request, T t) {
        for (ProcessListener listener : listeners) {
            listener.onSucess(request,t);
        }
        notifyFinllay();
    }

    public synchronized void removeAllListeners() {
        listeners.clear();
    }
}
