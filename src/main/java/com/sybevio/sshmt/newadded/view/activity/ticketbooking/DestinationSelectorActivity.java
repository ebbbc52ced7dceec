/*
 * Lets the user search and pick a bus destination, returning its Chinese name to the caller. A
 * worker thread reads and sorts the destination list from an asset file, then hands it back
 * through CallBack. updateData then builds the adapter on the UI thread. Until then the adapter
 * field is null, so the side-bar jump and the search filter do nothing. Tapping a row sets
 * RESULT_OK with the name under DESTINATION_CN_NAME and closes the screen.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.newbus.NewBusDestinationComparator;
import com.sybevio.sshmt.newbus.adapter.NewBusDestinationAdapter;
import com.sybevio.sshmt.newbus.po.NewBusDestination;
import com.sybevio.sshmt.ui.core.SideBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 目的地选择
 */
public class DestinationSelectorActivity extends BaseActivity {

	public static final String DESTINATION_CN_NAME="destination_name";

	/**
	 * Request code for callers that start this screen for a result.
	 */
	public static final int REQUEST_CODE_DESTINATION=101;

	/**
	 * Set only in updateData after loading finishes; the text watcher checks it for null.
	 */
	private NewBusDestinationAdapter destinationAdapter;

	@Bind(R.id.navi_container)
	FrameLayout navi_container;

	@Bind(R.id.destination_list)
	ListView busDestinationListView;

	@Bind(R.id.edittext_plus)
	EditTextPlus editTextPlus;

	@Bind(R.id.dialog)
	TextView dialog;// 中间显示字母的

	@Bind(R.id.destination_sidrbar)
	SideBar sideBar;// 右边的字母

	NaviBarBuilder navigationBarView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_destination_selector);
		ButterKnife.bind(this);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
				.buildCenterView().buildTitleText("选择目的地");
		navi_container.addView(navigationBarView.build());
		navigationBarView.getLeftView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// The side bar shows the touched letter in this centered TextView.
		sideBar.setTextDialog(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				ListAdapter adapter = busDestinationListView.getAdapter();
				// Before the list loads the ListView has no adapter, so letter touches are
				// ignored.
				if (adapter == null || !(adapter instanceof NewBusDestinationAdapter)) {
					return;
				}

				NewBusDestinationAdapter destinationAdapter = (NewBusDestinationAdapter) adapter;
				// 该字母首次出现的位置
				int position = destinationAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					busDestinationListView.setSelection(position);
				}
			}
		});
		editTextPlus.getEditText().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text typed before the list loads is filtered once it loads.
				if(destinationAdapter!=null){
					destinationAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		busDestinationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter's current, possibly filtered, rows, so the
				// position matches what is shown.
				NewBusDestination busDestination=(NewBusDestination)busDestinationListView.getItemAtPosition(position);
				Intent intent=new Intent();
				intent.putExtra(DESTINATION_CN_NAME,busDestination.getCnName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		initData();
	}

	private void initData(){
		// The asset file is read off the UI thread; the callback runs on the worker, so it posts
		// updateData back to the UI thread.
		new Thread(new DestinationData(getApplicationContext(), new CallBack() {
			@Override
			public void onSucess(final ArrayList<NewBusDestination> busDestinationList) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateData(busDestinationList);
					}
				});
			}
		})).start();
	}

	private void updateData(final ArrayList<NewBusDestination> busDestinationList){

		destinationAdapter=new NewBusDestinationAdapter(this,busDestinationList);
		busDestinationListView.setAdapter(destinationAdapter);
		// Reapplies text typed while loading, since the watcher skipped it while the adapter was
		// null.
		if (editTextPlus.getEditText().getText().length() > 0) {
			destinationAdapter.getFilter().filter(editTextPlus.getEditText().getText());
		}
		busDestinationListView.invalidate();
	}

	/**
	 * 加载数据
	 */
	public class DestinationData implements Runnable {

		private Context context;

		private CallBack callBack;

		public DestinationData(Context context, CallBack callBack) {
			this.context = context;
			this.callBack = callBack;
		}

		@Override
		public void run() {
			ArrayList<NewBusDestination> busDestinationList = new ArrayList<NewBusDestination>();
			BufferedReader reader = null;
			AssetManager assetManager=context.getAssets();
			try {
				reader = new BufferedReader(new InputStreamReader(assetManager.open("busDestination/destinationlist.txt")));
				// The interrupt check lets the read stop early, and the partial list is still
				// sorted and returned.
				while (!Thread.currentThread().isInterrupted()) {
					String lineStr=reader.readLine();
					if(lineStr==null){
						break;
					}
					String[] pices=lineStr.split(",");
					// Only lines with exactly seven comma-separated fields become destinations;
					// other lines are skipped without error.
					if(pices!=null&&pices.length==7){
						NewBusDestination busDestinationTemp=new NewBusDestination(pices[0].trim(),pices[1].trim(),pices[2].trim(),pices[3].trim(),pices[4].trim(),pices[5].trim(),pices[6].trim());
						busDestinationList.add(busDestinationTemp);
					}
				}

				NewBusDestinationComparator busDestinationComparator = new NewBusDestinationComparator();
				// Sorting before the callback puts the list in the order the letter-section lookup
				// reads.
				Collections.sort(busDestinationList, busDestinationComparator);
				callBack.onSucess(busDestinationList);
			}catch(Exception e){
				e.printStackTrace();
			}finally {
				try{
					if(reader!=null){reader.close();}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reports the loaded, sorted list; it is called on the worker thread, not the UI thread.
	 */
	public interface CallBack{
		public void onSucess(final ArrayList<NewBusDestination> busDestinationList);
	}
}
