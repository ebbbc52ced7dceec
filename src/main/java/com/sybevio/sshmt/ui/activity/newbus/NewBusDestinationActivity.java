/*
 * Lets the user pick a bus destination from an alphabetised list and returns it to the caller as
 * the "busDestination" extra. The list is loaded off the main thread by NewBusDestinationRunnable,
 * which gets a NewBusStationHandler. updateListViewAdapter installs a destination list and
 * reapplies any search text typed in the meantime. Typing filters through the adapter, the side
 * bar jumps to the first entry for a letter, and touching the search box swaps the letter bar for
 * a cancel button and popup. onDestroy interrupts a running loader and detaches the handler from
 * the activity.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newbus.adapter.NewBusDestinationAdapter;
import com.sybevio.sshmt.newbus.handler.NewBusDestinationRunnable;
import com.sybevio.sshmt.newbus.handler.NewBusStationHandler;
import com.sybevio.sshmt.newbus.po.NewBusDestination;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.core.SideBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class NewBusDestinationActivity extends BaseActivity  {

	private ListView busDestinationListView;
	private SideBar sideBar;
	private TextView dialog;
	private NewBusDestinationAdapter destinationAdapter;
	private EditText destinationSearchText;
	private Button cancelButton;
	/**
	 * This popup shows while the search box is empty and hides once text is entered.
	 */
	private View popupView = null;
	private RelativeLayout barLayout;

	/**
	 * Loader thread; a new one starts only if none exists or the last one has terminated.
	 */
	private Thread busDestinationThread;
	private NewBusStationHandler handler;

	private   FrameLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_bus_select_destination);
		listLayout = (FrameLayout) findViewById(R.id.listlayout);

		dialog = (TextView) findViewById(R.id.dialog);
		popupView = findViewById(R.id.bes_destination_popup);
		destinationSearchText = (EditText) findViewById(R.id.destination_search_text);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewBusDestinationActivity.this.onBackPressed();
			}
		});

		destinationSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter is null until the list loads; text typed earlier is filtered once it loads.
				if (destinationAdapter != null) {
					destinationAdapter.getFilter().filter(s);
				}
				// Text of any length hides the popup, and clearing the box shows it again.
				if (s!=null&&!("").equals(s.toString())) {
					popupView.setVisibility(View.GONE);
				}else {
					popupView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// cancelButton and barLayout are assigned further down in onCreate; this works because the
		// listener only runs on a touch after onCreate has returned.
		destinationSearchText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				destinationSearchText.requestFocus();
				destinationSearchText.setInputType(InputType.TYPE_CLASS_TEXT);
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(destinationSearchText, 0);
				cancelButton.setVisibility(View.VISIBLE);
				popupView.setVisibility(View.VISIBLE);
				barLayout.setVisibility(View.GONE);
				// Returning false leaves the touch to the EditText's own handling as well.
				return false;
			}
		});
		
		cancelButton = (Button)findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel restores the letter bar but leaves the search text and its filter in
				// place.
				cancelButton.setVisibility(View.GONE);
				barLayout.setVisibility(View.VISIBLE);
				popupView.setVisibility(View.GONE);
			}
		});
		barLayout = (RelativeLayout)findViewById(R.id.bus_select_destination_bar);
		busDestinationListView = (ListView) findViewById(R.id.destination_list);
		busDestinationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the list view's current adapter at the tapped position,
				// so it is whatever the adapter shows there, filtered or not.
				NewBusDestination busDestination = (NewBusDestination) busDestinationListView.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("busDestination", busDestination);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		sideBar = (SideBar) findViewById(R.id.destination_sidrbar);
		sideBar.setTextDialog(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {

				// 该字母首次出现的位置
				ListAdapter adapter = busDestinationListView.getAdapter();
				if (adapter != null) {
					if (adapter instanceof NewBusDestinationAdapter) {
						NewBusDestinationAdapter busDestinationAdapter = (NewBusDestinationAdapter) adapter;
						// Only the first character of the touched letter is used; -1 means no
						// entry matches, and the list stays where it is.
						int position = busDestinationAdapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							busDestinationListView.setSelection(position);
						}
					}
				}
					}
				});
		startGetBusDestinationList();
	}

	/**
	 * Prevents a second loader from starting while one is still alive.
	 */
	private void startGetBusDestinationList() {
		if(busDestinationThread == null||busDestinationThread.getState() ==Thread.State.TERMINATED){

			handler = new NewBusStationHandler(this);
			Runnable runnable = new NewBusDestinationRunnable(this, handler);
			busDestinationThread = new Thread(runnable);
			busDestinationThread.start();
		}
	}

	/**
	 * 读取到车站列表
	 */
	private List<NewBusDestination> filledData() {
		// Reads the asset line by line and keeps only lines that split on commas into exactly
		// seven trimmed fields, passed in that order. Java's split drops trailing empty fields, so
		// "a,b,c,d,e,f," gives six pieces and is skipped. A read error is printed, and the lines
		// parsed so far are returned, so the result is never null but may be empty.
		List<NewBusDestination> busDestinationList = new ArrayList<NewBusDestination>();
		AssetManager assetManager = getAssets();
		BufferedReader  bufferedReader = null;
		try {
			bufferedReader = new BufferedReader (new InputStreamReader(assetManager.open("busDestination/test123.txt")));
			String lineStr = "";
			while((lineStr = bufferedReader.readLine())!= null){
				String[] pices = lineStr.split(",");
				if (pices == null || pices.length !=7) {
					continue;
				}
				NewBusDestination busDestinationTemp = new NewBusDestination(
						pices[0].trim(), pices[1].trim(), pices[2].trim(),
						pices[3].trim(), pices[4].trim(), pices[5].trim(),pices[6].trim());
				busDestinationList.add(busDestinationTemp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return busDestinationList;
	}
	
	/**
	 * Replaces the adapter with a new one for the given list. Text already in the search box is
	 * filtered at once, because earlier keystrokes only reached a null or older adapter.
	 */
	public void updateListViewAdapter(List<NewBusDestination>  busDestinationList){
		destinationAdapter = new NewBusDestinationAdapter(this, busDestinationList);
		busDestinationListView.setAdapter(destinationAdapter);
		if (destinationSearchText.getText().length() > 0) {
			destinationAdapter.getFilter().filter(destinationSearchText.getText());
		}
		busDestinationListView.invalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup happens only when the thread's state is RUNNABLE; in any other state the fields
		// and the handler's activity reference are left as they are.
		if (busDestinationThread != null && busDestinationThread.getState() == Thread.State.RUNNABLE) {
			busDestinationThread.interrupt();
			busDestinationThread = null;
			handler.setBusDestinationActivity(null);
			handler = null;
		}
	}
}
