/*
 * Builds a DialogPlus dialog with a title, a message and confirm and cancel buttons, all inflated
 * from one layout. The private constructor inflates the layout, looks up the four views by id,
 * wraps the view in a DialogPlus and gives both buttons a listener that only dismisses. Callers go
 * through Builder, which creates the instance at once and forwards each build call to a setter, so
 * the setters may run in any order before show. A button setter swaps the default listener for one
 * that runs the caller's listener and then dismisses.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sybevio.sshmt.R;

public class SimpleMessageDialogPlus  {

    // 内容
    @Bind(R.id.text_title_dialog)
    TextView titleTextView;
    @Bind(R.id.button_comfirm_dialog)
    Button comfirmButton;
    @Bind(R.id.button_cancel_dialog)
    Button cancelButton;
    @Bind(R.id.text_message_dialog)
    TextView text_message_dialog;

    private View mWholeView;
    private ViewHolder mViewHolder;
    private Context mContext;

    private DialogPlus mDialogPlus;

    /**
     * Private, so instances come only from Builder; the layout is inflated without a parent and
     * handed whole to DialogPlus through the ViewHolder.
     */
    private SimpleMessageDialogPlus(Context context){
        mWholeView = LayoutInflater.from(context).inflate(R.layout.dialog_content, null);
        mViewHolder = new ViewHolder(mWholeView);
        mContext = context;
        //初始化组件
        titleTextView = (TextView)mWholeView.findViewById(R.id.text_title_dialog);
        comfirmButton = (Button) mWholeView.findViewById(R.id.button_comfirm_dialog);
        cancelButton = (Button) mWholeView.findViewById(R.id.button_cancel_dialog);
        text_message_dialog = (TextView) mWholeView.findViewById(R.id.text_message_dialog);

        // Cancelable, so the dialog can also close without either button being pressed.
        mDialogPlus = DialogPlus.newDialog(mContext)
            .setCancelable(true)
            .setContentHolder(mViewHolder)
            .create();

        // Dismiss-only listener, kept on a button until a setter replaces it.
        View.OnClickListener defaultListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogPlus!=null)mDialogPlus.dismiss();
            }
        };

        comfirmButton.setOnClickListener(defaultListener);
        cancelButton.setOnClickListener(defaultListener);

    }

    public void show(){
        mDialogPlus.show();
    }

    /************************************配置*********************************************/

    public void setTitleText(String text) {
        titleTextView.setText(text);
    }

    /**
     * listener may be null, leaving a button that only dismisses; otherwise the caller's listener
     * runs first, while the dialog is still showing.
     */
    public void setComfirmButtonText(String text,final View.OnClickListener listener) {
        comfirmButton.setText(text);
        comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)listener.onClick(v);
                if (mDialogPlus!=null)mDialogPlus.dismiss();
            }
        });
    }

    public void setCancelButtonText(String text,final View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)listener.onClick(v);
                if (mDialogPlus!=null)mDialogPlus.dismiss();
            }
        });
    }


    /**
     * Null or no messages leave the current text. Otherwise the messages are joined with newlines,
     * so ("a", "b", "c") shows a, b and c on three lines; a single message becomes the text as it
     * is, since the loop adds nothing before it.
     */
    public void setMessageLists(String ... messages){
        if (messages==null || messages.length==0)return;

        if (messages.length==1)text_message_dialog.setText(messages[0]);

        StringBuffer buffer = new StringBuffer();
        for (int i=0;i<messages.length-1;i++) buffer.append(messages[i] + "\n");
        buffer.append(messages[messages.length-1]);

        text_message_dialog.setText(buffer.toString());
    }


    /**************************************Builder模式****************************************************************/
    public static class Builder{

        private Context mContext;
        private SimpleMessageDialogPlus simpleMessageDialogPlus;

        /**
         * The dialog is created here, so every build call acts on live views.
         */
        public Builder(Context context){
            mContext = context;
            simpleMessageDialogPlus = new SimpleMessageDialogPlus(mContext);
        }

        public Builder buildTitleText(String text){
            simpleMessageDialogPlus.setTitleText(text);
            return this;
        }

        public Builder buildComfirmButtonText(String text,View.OnClickListener onClickListener){
            simpleMessageDialogPlus.setComfirmButtonText(text,onClickListener);
            return this;
        }

        public Builder buildCancelButtonText(String text,View.OnClickListener onClickListener){
            simpleMessageDialogPlus.setCancelButtonText(text,onClickListener);
            return this;
        }

        public Builder buildMessageText(String ...strings){
            simpleMessageDialogPlus.setMessageLists(strings);
            return this;
        }


        /**
         * Returns the same instance on each call; build calls made after it still change that
         * dialog.
         */
        public SimpleMessageDialogPlus build(){
            return simpleMessageDialogPlus;
        }

    }

}
