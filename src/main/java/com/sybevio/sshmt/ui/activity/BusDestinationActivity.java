/*
 * Shows a list of bus destinations that the user can filter by typing or jump through by first
 * letter, and returns the tapped destination to the caller as the activity result. onCreate wires
 * the views and listeners, then starts a background thread whose runnable and handler both receive
 * this activity. updateListViewAdapter installs a loaded list, and the destinationAdapter field it
 * sets is shared with the text watcher. onDestroy may interrupt the thread and detach the handler
 * from the activity.
 */
package com.sybevio.sshmt.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.adapter.BusDestinationAdapter;
import com.sybevio.sshmt.bus.handler.BusDestinationRunnable;
import com.sybevio.sshmt.bus.handler.BusStationHandler;
import com.sybevio.sshmt.bus.po.BusDestination;
import com.sybevio.sshmt.ui.core.SideBar;
import com.sybevio.sshmt.ui.core.SideBar.OnTouchingLetterChangedListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.Thread.State;
import java.util.ArrayList;
import java.util.List;

public class BusDestinationActivity extends AbstractSlideMenuActivity {
	/**
	 * Loader thread; startGetBusDestinationList replaces it only when it is null or has
	 * terminated.
	 */
	private Thread BusDestinationThread;
	private BusStationHandler handler;
	private BusDestinationAdapter destinationAdapter;
	private FrameLayout listLayout;
	private RelativeLayout barLayout;
	private Button cancelButton;
	private TextView dialog;
	private SideBar sideBar;
	private View popupView = null;
	private EditText destinationSearchText;
	private ListView busDestinationListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listLayout = (FrameLayout) this.findViewById(R.id.listlayout);
		dialog = (TextView) this.findViewById(R.id.dialog);
		popupView = this.findViewById(R.id.bes_destination_popup);
		destinationSearchText = (EditText) this
				.findViewById(R.id.destination_search_text);
		this.findViewById(R.id.back_button).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		destinationSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Before the list has loaded there is no adapter, so text typed early is
				// applied when the adapter is built.
				if (destinationAdapter != null) {
					destinationAdapter.getFilter().filter(s);
				}
				// Clearing the box brings the popup back, and typing any character hides it.
				if (s == null || "".equals(s.toString())) {
					popupView.setVisibility(View.VISIBLE);
				} else {
					popupView.setVisibility(View.GONE);
				}
			}
		});

		destinationSearchText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focuses the box, forces plain text input, shows the soft keyboard and swaps the
				// bar for the cancel button and popup.
				destinationSearchText.requestFocus();
				destinationSearchText.setInputType(InputType.TYPE_CLASS_TEXT);
				InputMethodManager inputManager = (InputMethodManager) BusDestinationActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(destinationSearchText, 0);
				// cancelButton and barLayout are assigned further down in onCreate, which finishes
				// before any touch can arrive.
				cancelButton.setVisibility(View.VISIBLE);
				popupView.setVisibility(View.VISIBLE);
				barLayout.setVisibility(View.GONE);
				// Returning false lets the EditText still handle the touch itself, for example to
				// place the cursor.
				return false;
			}
		});

		cancelButton = (Button) this.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undoes the touch handler's view changes, but leaves the search text and any
				// filter in place.
				cancelButton.setVisibility(View.GONE);
				barLayout.setVisibility(View.VISIBLE);
				popupView.setVisibility(View.GONE);
			}
		});
		barLayout = (RelativeLayout) this
				.findViewById(R.id.bus_select_destination_bar);
		busDestinationListView = (ListView) this
				.findViewById(R.id.destination_list);
		busDestinationListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is looked up through the adapter, so when a filter is active the
				// position refers to the filtered rows.
				BusDestination busDestination = (BusDestination) busDestinationListView
						.getItemAtPosition(position);
				Intent intent = new Intent();
				// The caller gets the chosen destination under the key "busDestination" together
				// with RESULT_OK.
				intent.putExtra("busDestination", busDestination);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		sideBar = (SideBar) findViewById(R.id.destination_sidrbar);
		sideBar.setTextDialog(dialog);
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				ListAdapter adapter = busDestinationListView.getAdapter();
				// A letter touched before any list has been loaded is ignored.
				if (adapter == null) {
					return;
				}
				if (adapter instanceof BusDestinationAdapter) {
					int position = ((BusDestinationAdapter) adapter)
							.getPositionForSection(s.charAt(0));
					// -1 means no entry belongs to that letter, so the list stays where it is.
					if (position != -1) {
						busDestinationListView.setSelection(position);
					}
				}
			}
		});
		startGetBusDestinationList();
	}

	private void startGetBusDestinationList() {
		// A call while the loader is still alive starts nothing, so there is never more than one
		// loader at a time.
		if (BusDestinationThread == null
				|| BusDestinationThread.getState() == State.TERMINATED) {
			handler = new BusStationHandler(this);
			Runnable runnable = new BusDestinationRunnable(this, handler);
			BusDestinationThread = new Thread(runnable);
			BusDestinationThread.start();
		}
	}

	/**
	 * Reads the bundled asset line by line and keeps only lines that split into exactly seven
	 * comma-separated fields, each trimmed; any exception ends reading and returns the entries
	 * parsed so far.
	 */
	private List<BusDestination> filledData() {
		List<BusDestination> busDestinationList = new ArrayList<BusDestination>();
		AssetManager assetManager = this.getAssets();
		BufferedReader bufferedReader = null;

		String lineStr = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(
					assetManager.open("busDestination/test123.txt")));
			while ((lineStr = bufferedReader.readLine()) != null) {
				// split drops trailing empty strings, so "a,b,c,d,e,f," yields six pieces and that
				// line is skipped, while "a, b, c, d, e, f, g" yields seven.
				String[] pices = lineStr.split(",");
				if (pices != null && pices.length == 7) {
					BusDestination busDestination = new BusDestination(
							pices[0].trim(), pices[1].trim(), pices[2].trim(),
							pices[3].trim(), pices[4].trim(), pices[5].trim(),
							pices[6].trim());
					busDestinationList.add(busDestination);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing runs in finally, so the asset stream is released even after a parse failure.
			if (bufferedReader != null) {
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
	 * Each call builds a new adapter, and the current search text is applied to it. Views must be
	 * touched on the UI thread.
	 */
	public void updateListViewAdapter(List<BusDestination> busDestinationList) {
		destinationAdapter = new BusDestinationAdapter(this,
				busDestinationList);
		// Text typed before the list loaded was not applied because there was no adapter, so it is
		// applied to the new one here.
		CharSequence searchText = destinationSearchText.getText();
		if (searchText != null && searchText.length() > 0) {
			destinationAdapter.getFilter().filter(searchText);
		}
		busDestinationListView.setAdapter(destinationAdapter);
		busDestinationListView.invalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thread and handler are released only while the thread reports RUNNABLE; in any other
		// state both fields keep their values.
		if (BusDestinationThread != null
				&& BusDestinationThread.getState() == State.RUNNABLE) {
			BusDestinationThread.interrupt();
			BusDestinationThread = null;
			// Detaching the activity from the handler lets it know the activity is gone.
			handler.setBusDestinationActivity(null);
			handler = null;
		}
	}

	@Override
	protected View getContentViewGroup() {
		// Inflated with no parent; the base class decides where this layout is placed.
		return getLayoutInflater().inflate(R.layout.bus_select_destination,
				null);
	}

}
