/*
 * Base for the request helpers. It stores a Context, builds a PreferenceController from that
 * context, and turns a response's error state into a HandleResult. Subclasses call
 * processCommonContent in their reporters before reading the body. It also holds a visibility flag
 * and dialog helpers that delegate to ViewUtils.
 */
package com.sybevio.sshmt.newadded.domain;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.data.PreferenceController;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.utils.Contants;

public class Request {
    /**
     * Starts true and is read and written only through isVisible and setVisible.
     */
    boolean iVisible = true;
    Context context;
    private PreferenceController controller = null ;

    public Request(Context context) {
        this.context = context;
        controller = new PreferenceController(this.context);
    }

    /**
     * Same as the two-argument form with isCloseProgressDialog set to true.
     */
    public HandleResult processCommonContent(
            ResponseContentTamplate responseContent) {
        return processCommonContent(responseContent, true);
    }

    /**
     * Gives a HandleResult with nothing set for a null response or when rtnCode is "000000". If
     * getErrorMsg is non-null, only its message is set. For any other rtnCode, the message and
     * rtnCode come from the head; a missing rtnCode also fails the check, and String.valueOf then
     * turns a missing rtnMsg into "null".
     */
    public HandleResult processCommonContent(
            ResponseContentTamplate responseContent,
            boolean isCloseProgressDialog) {
        HandleResult handleResult = new HandleResult();
        if (responseContent != null) {
            if (responseContent.getErrorMsg() != null) {
                handleResult.setMessage(responseContent.getErrorMsg());
            } else if (!"000000".equals(responseContent
                    .getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))) {
                handleResult.setMessage(String.valueOf(responseContent.getInMapHead(
                        Contants.PROTOCOL_RESP_HEAD.rtnMsg.name())));
                handleResult.setRtnCode((String) responseContent
                        .getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()));
            }
        }
        return handleResult;
    }

    public Context getContext() {
        return context;
    }

    public boolean isVisible() {
        return iVisible;
    }

    public void setVisible(boolean iVisible) {
        this.iVisible = iVisible;
    }

    public PreferenceController getPreference() {
        return controller;
    }

    /**
     * Both overloads show a dialog through ViewUtils.showDialogMessage on the given activity; the
     * second also passes a click listener.
     */
    public void showToast(  Activity activity  ,String message) {
        ViewUtils.showDialogMessage(activity, message);
    }

    public void showToast(  Activity activity  ,String message , View.OnClickListener listener) {
        ViewUtils.showDialogMessage(activity, message, listener);
    }
}
