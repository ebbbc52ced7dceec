/*
 * Lets the user pick a hospital from a list fetched from the server and returns the pick to the
 * activity that started this one. onCreate looks up the views and calls initData, whose
 * makeRequest shows a progress dialog and runs an HttpAsyncTask. The response comes back through
 * reportBackContent, which turns the HospitalList entries into Hospital beans and installs a
 * HospitalListAdapter. Touching the search box puts the screen into search mode, and the cancel
 * button takes it back out. Tapping a row finishes with RESULT_OK, carrying the hospital's id and
 * name as extras.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.HospitalListAdapter;
import com.sybevio.sshmt.appointment.po.Hospital;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewApptHospitalListActivity extends AbstractSlideMenuActivity implements IContentReportor {

    private EditText hospitalSearchText;
    private Button cancelButton;
    private HospitalListAdapter hospitalListAdapter;
    /**
     * Holds the request started by makeRequest so it can be destroyed with distroy(true) and then
     * cleared.
     */
    private HttpAsyncTask httpAsyncTask;
    private ListView hospitalListView;

    private ImageView userphoto;
    /**
     * Shown in search mode while the query is empty, and hidden once any text is typed.
     */
    private View popupView = null;
    private RelativeLayout barLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userphoto = (ImageView) findViewById(R.id.userAvatar);

        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.title_choose_hospital);

        popupView = (View) findViewById(R.id.bes_hospital_popup);
        barLayout = (RelativeLayout)findViewById(R.id.app_select_hospital_bar);
        hospitalListView = (ListView) findViewById(R.id.hospital_list);

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissProgressDialog();

                if (httpAsyncTask != null) {
                    httpAsyncTask.distroy(true);
                    httpAsyncTask = null;
                }
            }
        };

        // Starting the request before the listeners are wired is harmless. The adapter is only set
        // when reportBackContent runs, and the item listener belongs to the ListView, so it
        // applies whenever rows appear.
        initData();
        addAction();
    }

    private void initData(){

        makeRequest();
    }

    private void addAction(){

        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        hospitalSearchText = (EditText) findViewById(R.id.hospital_search_text);
        hospitalSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hospitalListAdapter != null) {
                }

                // A null or zero-length query shows the popup and anything longer hides it. For
                // example, typing one character hides it and deleting that character shows it
                // again.
                if(s==null||s.length()==0) {
                    popupView.setVisibility(View.VISIBLE);
                }else{
                    popupView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Every touch re-enters search mode: it focuses the box, forces plain text input, shows
        // the keyboard and swaps the bar for the cancel button and popup.
        hospitalSearchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hospitalSearchText.requestFocus();
                hospitalSearchText.setInputType(InputType.TYPE_CLASS_TEXT);

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(hospitalSearchText, 0);

                // cancelButton is assigned only after this listener is registered. That works
                // because the listener runs on a touch, which comes after addAction has finished.
                cancelButton.setVisibility(View.VISIBLE);
                popupView.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.GONE);

                // Returning false leaves the touch unconsumed, so the EditText still does its
                // normal touch handling, such as placing the cursor.
                return false;
            }
        });

        cancelButton = (Button) findViewById(R.id.cancel_button);
        // Cancel empties the search text and then undoes everything the touch listener did,
        // including hiding the keyboard.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hospitalSearchText.setText("");
                cancelButton.setVisibility(View.GONE);

                barLayout.setVisibility(View.VISIBLE);
                // Hiding the popup must come after setText(""). Clearing the text fires
                // onTextChanged, which shows the popup for an empty query, so hiding it earlier
                // would be undone.
                popupView.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects the adapter's items to be Hospital objects, which holds because
                // reportBackContent builds the adapter from a List of Hospital.
                Hospital hospital = (Hospital)parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // These extras use the enum names as keys, which are the same keys
                // NewApptMainActivity reads in onActivityResult for REQUEST_HOSPITAL.
                intent.putExtra(Contants.APPT.hospitalId.name(), hospital.getHospitalId());
                intent.putExtra(Contants.APPT.hospitalName.name(),hospital.getHospitalName());
                setResult(Activity.RESULT_OK,intent);
                NewApptHospitalListActivity.this.finish();
            }
        });
    }

    private void makeRequest(){


        showProgressDialog(getString(R.string.info_fetching));

        // The request body is an empty template, so the command value alone selects the hospital
        // list on the server.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.APPT_GET_HOSPITAL_LIST.getValue());

        // The activity is passed in as the reporter, so the result arrives in reportBackContent.
        httpAsyncTask = new HttpAsyncTask(this,this);
        httpAsyncTask.execute(httpRequestEntity);
    }




    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        List<Hospital> hospitals = new ArrayList<Hospital>();

        // The shared response check runs first, and a failure only shows its message, leaving the
        // list as it was.
        HandleResult handleResult = super.processCommonContent(responseContent);
        if(handleResult.isFail()){
            showAlertDialog(handleResult.getMessage(),null);
        }else{
            Object respObj = responseContent
                    .getInMapBody(Contants.PROTOCOL_RESP_BODY.HospitalList.name());
            // A missing HospitalList body shows the no-record alert. A present but empty list
            // instead installs an adapter with zero rows and shows no alert.
            if(respObj==null){
                showAlertDialog(getString(R.string.info_norecord),null);

            }else{
                for(Object obj:((List<Object>) respObj)){
                    // Each element is expected to be the map Gson produced. An element of any
                    // other type makes this cast throw ClassCastException.
                    obj = (com.google.gson.internal.LinkedTreeMap)obj;
                    // Order is kept, so a response with three maps yields three Hospital rows in
                    // the server's order.
                    hospitals.add((Hospital)BeansUtil.map2Bean((Map)obj,Hospital.class));
                }
                hospitalListAdapter = new HospitalListAdapter(this,hospitals);
                hospitalListView.setAdapter(hospitalListAdapter);
            }

        }
    }

    @Override
    protected View getContentViewGroup() {
        setOrderid(1);
        return getLayoutInflater().inflate(R.layout.new_appt_hospital_list, null);
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }
}
