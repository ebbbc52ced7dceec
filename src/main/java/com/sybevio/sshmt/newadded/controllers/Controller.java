/*
 * Base for request controllers. It keeps a list of listeners and fans each outcome out to all of
 * them, and subclasses supply execute. Every success or failure notice is followed by onFinally to
 * every listener.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Controller<T> {

    // A listener may remove itself while being notified.
    private List<Listener> listeners=new CopyOnWriteArrayList<>();

    public void addListeners(Listener listener){
        listeners.add(listener);
    }

    public void removeListener(Listener listener){
        listeners.remove(listener);
    }

    /**
     * This overload suits controllers that handle several actions, since each listener gets the
     * request code with the result.
     */
    public void notifySucess(int requestcode,T result){
        for (Listener listener:listeners){
            listener.onSucess(requestcode, result);
        }
        // onFinally iterates a fresh snapshot, so a listener that removed itself in onSucess or
        // onFailed gets no onFinally.
        notifyFinllay();
    }

    public void notifySucess(T result){
        for (Listener listener:listeners){
            listener.onSucess(result);
        }
        notifyFinllay();
    }

    public void notifyFailed(String result){
        for (Listener listener:listeners){
            listener.onFailed(result);
        }
        notifyFinllay();
    }

    private void notifyFinllay(){
        for (Listener listener:listeners){
            listener.onFinally();
        }
    }

    /**
     * execute(int) takes only a request code, while execute(int, Message) also reads its arguments
     * from the message's Bundle.
     */
    protected abstract void execute(int what);
    protected abstract void execute(int what,Message message);

    public interface Listener<T>{
        void onSucess(int requestcode,T result);/*多个action时，根据requestcode判定*/
        void onSucess(T result);
        void onFailed(String result);
        void onFinally();
    }
}
