/*
 * Lets a user enter a citizen card ID, checks its format locally, then asks the server about the
 * card before opening CitizenCardRegisterStep1Activity with the card info. onCreateView binds the
 * views, creates the AccountRequest kept in request, and wires the input so that the next button
 * is enabled only while text is present. clickButtonNext chains two requests: the card-used check,
 * then the card-info lookup. The lookup runs if the check succeeds, and also after the user clicks
 * the dialog shown for a failed check. The button is disabled and relabelled while the chain runs,
 * and restored when the lookup ends.
 */
package com.sybevio.sshmt.newadded.view.fragment.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.home.po.CitizenCardInfo;
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.account.citizencard.CitizenCardRegisterStep1Activity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentCitizenCardRegister extends Fragment {

    /**
     * Created in onCreateView from the host activity; clickButtonNext uses it for both the
     * card-used check and the info lookup.
     */
    AccountRequest request;


    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.edit_plus_citizenid)
    EditTextPlus edit_plus_citizenid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_citizen_card_register, container, false);

        ButterKnife.bind(this, view);
        request = new AccountRequest(getActivity());
        // Starts disabled because the input is empty on first creation; only the text callbacks
        // below turn the button on.
        enableComfirmButton(false);
        edit_plus_citizenid.setOnTextChangedListener(new EditTextPlus.AfterTextChangedCallBack() {
            @Override
            public void onAfterChanged(String text) {

                enableComfirmButton(true);
            }

            @Override
            public void onEmpty() {

                enableComfirmButton(false);
            }
        });
        return view;
    }

    @OnClick(R.id.btn_next)
    public void clickButtonNext() {


        // The whole input must be one or more ASCII letters or digits: "A123" passes, while
        // "A-123" or an empty string fails and only shows the tooltip.
        Pattern pattern = Pattern.compile("[A-Za-z0-9]+");
        Matcher matcher = pattern.matcher(edit_plus_citizenid.getText());

        if (!matcher.matches()) {

            edit_plus_citizenid.showTooltip("请检查格式");
            return;
        }


        // Disabling here stops a second tap from starting another request chain while this one
        // runs.
        enableComfirmButton(false, "提交中");
        request.makeCitizenCardUsedRequest(edit_plus_citizenid.getText(), new AccountRequest.CitizenCardInfoTextCallBack() {
            @Override
            public void onSucess(CitizenCardInfo citizenCardInfo) {
                // A successful check moves on to the info lookup; the step-1 screen receives this
                // lookup's result under the "citizencardinfo" extra.
                request.makeCitizenCardInfoRequest(edit_plus_citizenid.getText(), new AccountRequest.CitizenCardInfoTextCallBack() {
                    @Override
                    public void onSucess(CitizenCardInfo citizenCardInfo) {
                        Intent intent = new Intent(getActivity(), CitizenCardRegisterStep1Activity.class);
                        intent.putExtra("citizencardinfo", citizenCardInfo);
                        startActivity(intent);
                        // The next-step label and enabled state are restored after startActivity,
                        // so the button works again when the user returns to this fragment.
                        enableComfirmButton(true,"下一步");
                    }

                    @Override
                    public void onFailed(String message) {
                        ViewUtils.showDialogMessage(getActivity(), message);
                        enableComfirmButton(true,"下一步");
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                // A failed check is not final: the message is shown, and the same info lookup runs
                // only when the user clicks the dialog; until then the button stays disabled with
                // the submitting label.
                ViewUtils.showDialogMessage(getActivity(), message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        request.makeCitizenCardInfoRequest(edit_plus_citizenid.getText(), new AccountRequest.CitizenCardInfoTextCallBack() {
                            @Override
                            public void onSucess(CitizenCardInfo citizenCardInfo) {
                                Intent intent = new Intent(getActivity(), CitizenCardRegisterStep1Activity.class);
                                intent.putExtra("citizencardinfo", citizenCardInfo);
                                startActivity(intent);
                                enableComfirmButton(true,"下一步");
                            }

                            @Override
                            public void onFailed(String message) {
                                ViewUtils.showDialogMessage(getActivity(), message);
                                enableComfirmButton(true,"下一步");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Changes only the enabled state and background and leaves the label alone, which is why the
     * request flow uses the two-argument form to restore the label.
     */
    private void enableComfirmButton(boolean isEnable) {
        if (!isEnable) {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.color.color_button_disable);
        } else {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

    /**
     * Same toggle as the one-argument form, but it also replaces the button text, e.g. (false,
     * "提交中") while submitting and (true, "下一步") afterwards.
     */
    private void enableComfirmButton(boolean isEnable,String message) {
        if (!isEnable) {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.color.color_button_disable);
            btn_next.setText(message);
        } else {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.style_btn_bg_login);
            btn_next.setText(message);
        }
    }

}
