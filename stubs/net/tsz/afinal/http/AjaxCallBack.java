// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (afinal is not served here): the
// callbacks of a FinalHttp request, all called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /**
     * count is the total size in bytes (-1 when unknown), current the bytes received so far.
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
