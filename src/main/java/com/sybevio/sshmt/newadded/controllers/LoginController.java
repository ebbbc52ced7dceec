/*
 * Wraps a LoginInController behind one shared instance and relays its outcomes to this
 * controller's own listeners. It also adds auto login from credentials saved on the device.
 * excueteAutoLogin reads the stored user, marks LoginStatus as logging in with that name and
 * password, and hands a message to the inner controller. Results come back through the relay
 * listener set up in the constructor.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.sybevio.sshmt.newadded.data.LoginStatusDataProvider;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;

/*
*支持登录相关请求监听器
* */
public class LoginController extends ProcessController {

    private static LoginController controller=null;
    private LoginInController loginInController;

    /**
     * Creates the shared instance on first call. The constructor is public, so other instances can
     * still be made.
     */
    public static LoginController getInstance(){
        if(controller==null){
            controller=new LoginController();
        }
        return controller;
    }

    public LoginController(){
        loginInController=new LoginInController();
        // Only the single-argument onSucess is relayed. Results delivered with a request code are
        // dropped.
        loginInController.addListeners(new Controller.Listener() {
            @Override
            public void onSucess(int requestCode, Object result) {

            }

            @Override
            public void onSucess(Object result) {
                notifySucess(result);
            }

            @Override
            public void onFailed(String result) {
                notifyFailed(result);
            }

            @Override
            public void onFinally() {
                notifyFinllay();
            }
        });
    }

    @Override
    protected void execute(int what) {

    }

    @Override
    protected void execute(int what, Message message) {

    }

    public void excueteAutoLogin(Context context){
        LoginStatusDataProvider.User user= LoginStatusDataProvider.getLocalUserLoginInfo(context);
        // With no saved user nothing happens, and no listener is notified.
        if(user!=null){
            notifyProgress();
            Message message= Message.obtain();
            Bundle bundle=new Bundle();
            bundle.putString("name",user.name);
            // The password goes under the key "psd", and the request code 101 is passed to the
            // inner controller.
            bundle.putString("psd",user.password);
            message.setData(bundle);
            // LoginStatus is updated before the request is sent, so it already shows a login in
            // progress while the call runs.
            LoginStatus.getStatus().setIsLogining(true);
            LoginStatus.getStatus().setUsername(user.name);
            LoginStatus.getStatus().setPassword(user.password);
            loginInController.execute(101,message);
        }
    }

    public LoginInController getController(){
        return loginInController;
    }
}
