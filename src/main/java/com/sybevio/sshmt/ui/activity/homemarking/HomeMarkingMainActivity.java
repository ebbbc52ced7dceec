/*
 * Activity inside the slide-menu shell that loads every home-service category from the server and
 * shows them in a grid. On creation it clears the shared selected-contacts list, shows a progress
 * dialog and sends one asynchronous request tagged with ALL_HOMEMARKING_LIST. The reply comes back
 * through reportBackContent, which checks the tag, runs the common result processing and turns
 * each category map into a Category for the grid adapter. A failed result shows an alert whose
 * button closes the activity, and a clicked button opens the order screen with its text.
 */
package com.sybevio.sshmt.ui.activity.homemarking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.CommonVar;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.ui.activity.homemarking.adapter.HomeMarkingMainAdapter;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeMarkingMainActivity extends AbstractSlideMenuActivity implements IContentReportor{

	 /**
     * 获取全部家政服务分类的请求码
     */
    public static final String ALL_HOMEMARKING_LIST = "ALL_HOMEMARKING_LIST";
	private GridView hmGridView;
	private HomeMarkingMainAdapter homeMarkingMainAdapter;
    private Gson gson=new Gson();
    private DialogInterface.OnClickListener finishListener;
    
    private ImageView userphoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userphoto = (ImageView) findViewById(R.id.user_photo);
        init();
        addAction();
    }

    private void init() {
    	// The null check keeps this from failing when no shared list has been created yet, and
    	// clearing it drops any selection left from an earlier visit.
    	if(CommonVar.selectedHmContactsList!= null){
    		CommonVar.selectedHmContactsList.clear();
    	}
    	
        hmGridView = (GridView)findViewById(R.id.gv_homemarking_categorylist);
        
        showProgressDialog("正在获取服务，请稍后。");
        makeAllHmRefressRequest();
    }

    private void addAction() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        // finishListener is assigned after init has already sent the request, so the failure alert
        // in reportBackContent depends on this running before the reply is handled.
        finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HomeMarkingMainActivity.this.finish();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when the main screen is showing; if the menu is open, Back
        // just closes it.
        if (slideMenuViewGroup.isMainScreenShowing()){
           super.onBackPressed();
        }else{
            slideMenuViewGroup.closeMenu();
        }
    }

    public void onclickevent(View view){
        // The cast requires the clicked view to be a Button, otherwise it throws
        // ClassCastException; its label is passed on under the key "clicktext".
        Button but=(Button)view;
        Intent intent=new Intent(this, HomeMarkingSbumitOrderActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("clicktext",but.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    private void makeAllHmRefressRequest(){
    	RequestContentTemplate reqContent = new RequestContentTemplate();

    	reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.SelectCode.name(), "0006");
		reqContent.setRequestTicket(true);
		 
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
		        Contants.PROTOCOL_COMMAND.HOMEMARKING_GET_ALL.getValue());
		// This tag comes back as the response code and is what reportBackContent matches on, so
		// the two must stay equal.
		httpRequestEntity.setRequestCode(ALL_HOMEMARKING_LIST);
		 
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);	

    }
    
	private HttpAsyncTask httpAsyncTask;
	@Override
	protected View getContentViewGroup() {
		setOrderid(2);
		return getLayoutInflater().inflate(R.layout.homemarking_main_new,null);
	}

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }
    
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// Responses carrying any other code are ignored here.
		if(responseContent.getResponseCode().equals(ALL_HOMEMARKING_LIST)){
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()){
				showAlertDialog(handleResult.getMessage(), finishListener);
			}else{
				List<Category> categoryList = new ArrayList<Category>();

				Object returnInfoObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.ReturnInfo.name());
				// Each step checks for null and type, so a missing ReturnInfo, a Status other than
				// "1", or a missing UserArea or CategoryList leaves categoryList empty rather than
				// failing. The grid then shows no items.
				if(returnInfoObj != null && returnInfoObj instanceof Map){
					Map<String,String> returnInfoMap = (Map<String,String>)returnInfoObj;
					String status = null;
					if((status = returnInfoMap.get(Contants.PROTOCOL_RESP_BODY.Status.name())) != null && status.equals("1")){
						Object userAreaObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.UserArea.name());
						if(userAreaObj != null && userAreaObj instanceof Map){
							Map<String,Object> userAreaMap = (Map<String,Object>)userAreaObj;
							List<LinkedTreeMap<String,String>> cateList = (List<LinkedTreeMap<String,String>>)userAreaMap.get(Contants.PROTOCOL_RESP_BODY.CategoryList.name());
		                    if(cateList != null)
		                    for(LinkedTreeMap<String,String> category : cateList){
		                        // Each map becomes one Category in reply order, so a CategoryList
		                        // of three maps gives three grid items.
		                        Category c = (Category) BeansUtil.map2Bean2(category, Category.class);
		                        categoryList.add(c);
		                    }
						}	
					}
				}
				// The progress dialog is dismissed only on this success path, which happens even
				// when the list ended up empty.
				dismissProgressDialog();
				homeMarkingMainAdapter = new HomeMarkingMainAdapter(this, categoryList);
				hmGridView.setAdapter(homeMarkingMainAdapter);
				homeMarkingMainAdapter.notifyDataSetChanged();
			}
		}
	}

}
