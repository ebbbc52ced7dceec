/*
 * Listener-notifying base that moves every notification onto the UI thread of the Activity given
 * to the constructor, and adds reload and data-load-error callbacks. A subclass's execute starts
 * the work, often on a network thread, and then calls a notify method. Each notify method posts a
 * Runnable that loops over the listeners. The single-argument notifySucess reads a status code and
 * a message from the result by reflection and routes it to success, failure or a login-timeout
 * toast. Every notify method except notifyProgress and notifyFinllay itself ends by calling
 * notifyFinllay.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class ProcessControllerPlus<T> {

    /**
     * The list is not synchronized and is read by the UI-thread notify loops, so change it on the
     * UI thread and not from inside a callback, where the ArrayList iterator would throw
     * ConcurrentModificationException.
     */
    private List<ProcessListener> listeners = new ArrayList<ProcessListener>();

    public interface ProcessListener<T>{
        void onSucess(int request, T t);
        void onSucess(T t);
        void onFailed(String msg);
        void onFinally();
        void onProgress();
        void onReLoad();//重新加载
        void onDataLoadError(String msg);
    }

    private Context context;

    /**
     * The context must be an Activity, because every notify method casts it to Activity, and any
     * other Context throws ClassCastException at the first notification.
     */
    public ProcessControllerPlus(Context context) {
        this.context = context;
    }

    public void addListeners(ProcessListener listener){
        listeners.add(listener);
    }

    public void removeListener(ProcessListener listener){
        listeners.remove(listener);
    }

    protected abstract void execute(int request);

    protected abstract void execute(int request,Message message);

    public void notifySucess(final T t)
    {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getDeclaredMethod looks only at methods declared by the result's own runtime
                    // class, so getCode and getMessage must be declared there and not only
                    // inherited, or NoSuchMethodException sends the outcome to the failure branch
                    // below.
                    Method method = t.getClass().getDeclaredMethod("getCode");
                    int code = (Integer) method.invoke(t);
                    Method method2 = t.getClass().getDeclaredMethod("getMessage");
                    final String message = (String) method2.invoke(t);

                    // Codes 1 and 1000 both count as success. Code 0 shows the login-timeout
                    // toast, and no listener callback runs except onFinally. Any other code, for
                    // example 2, passes the server message to onFailed.
                    switch (code){
                        case 1:
                            for (ProcessListener listener : listeners) {
                                listener.onSucess(t);
                            }
                            break;
                        case 1000:
                            for (ProcessListener listener : listeners) {
                                listener.onSucess(t);
                            }
                            break;
                        case 0:
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            for (ProcessListener listener : listeners) {
                                listener.onFailed(message);
                            }
                            break;
                    }
                }catch (NoSuchMethodException e) {
                    for (ProcessListener listener : listeners) {
                        listener.onFailed("出错啦~NoSuchMethodException");
                    }
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    for (ProcessListener listener : listeners) {
                        listener.onFailed("出错啦~InvocationTargetException");
                    }
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    for (ProcessListener listener : listeners) {
                        listener.onFailed("出错啦~IllegalAccessException");
                    }
                    e.printStackTrace();
                }finally {
                    // This runs on the UI thread already, and runOnUiThread runs its Runnable at
                    // once when called from that thread, so onFinally follows in the same pass on
                    // every path, including code 0 and reflection errors.
                    notifyFinllay();
                }
            }
        });
    }

    public void notifyFailed(final String errorMsg){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (ProcessListener listener : listeners) {
                    listener.onFailed(errorMsg);
                }
                notifyFinllay();
            }
        });
    }

    public void notifyFinllay(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ProcessListener listener : listeners) {
                    listener.onFinally();
                }
            }
        });
    }

    /**
     * The only notification besides notifyFinllay that is not followed by onFinally, so it can
     * signal that work has started without ending it.
     */
    public void notifyProgress() {

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ProcessListener listener : listeners) {
                    listener.onProgress();
                }
            }
        });
    }

    /**
     * Passes the result through unchanged with its request code and skips the reflection status
     * check done by the single-argument overload.
     */
    public void notifySucess(final  int request, final T t) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ProcessListener listener : listeners) {
                    listener.onSucess(request, t);
                }
                notifyFinllay();
            }
        });
    }

    public void notifyReLoad() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ProcessListener listener : listeners) {
                    listener.onReLoad();
                }
                notifyFinllay();
            }
        });
    }

    /**
     * Uses its own callback, separate from onFailed, and still ends with onFinally.
     */
    public void notifyDataLoadError(final String msg){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ProcessListener listener : listeners) {
                    listener.onDataLoadError(msg);
                }
                notifyFinllay();
            }
        });

    }
}
