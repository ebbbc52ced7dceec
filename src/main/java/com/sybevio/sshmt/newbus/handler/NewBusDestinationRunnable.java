/*
 * Loads bus destinations from a text file bundled in the app's assets and is meant to run off the
 * UI thread. Each line with exactly seven comma-separated fields becomes one NewBusDestination,
 * with whitespace trimmed from every field. The list is sorted with NewBusDestinationComparator
 * and then sent to the supplied Handler as a Serializable under the key "list". If an exception is
 * thrown, no message is sent at all.
 */
package com.sybevio.sshmt.newbus.handler;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sybevio.sshmt.newbus.NewBusDestinationComparator;
import com.sybevio.sshmt.newbus.po.NewBusDestination;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 获取班车线路。
 */
public class NewBusDestinationRunnable implements Runnable {

	private Context context;
	private Handler handler;

	public NewBusDestinationRunnable(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		ArrayList<NewBusDestination> busDestinationList = new ArrayList<NewBusDestination>();
		AssetManager assetManager = context.getAssets();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					assetManager.open("busDestination/destinationlist.txt")));
			String lineStr;
			do {
				// On interrupt, reading stops, but the partial list is still sorted and sent.
				if (Thread.currentThread().isInterrupted()) { // 线程中断，那么终止执行。
					break;
				}

				lineStr = reader.readLine();
				if (lineStr == null) { // 读取结束。
					break;
				}

				// String.split drops trailing empty strings, so "a,b,c,d,e,f," yields six pieces
				// and that line is skipped, as is any line without exactly seven pieces.
				String[] pices = lineStr.split(",");
				if (pices != null && pices.length == 7) {
					NewBusDestination busDestinationTemp = new NewBusDestination(
							pices[0].trim(), pices[1].trim(), pices[2].trim(),
							pices[3].trim(), pices[4].trim(), pices[5].trim(),
							pices[6].trim());
					busDestinationList.add(busDestinationTemp);
				}
			} while (true);

			// 排序操作。
			NewBusDestinationComparator busDestinationComparator = new NewBusDestinationComparator();
			Collections.sort(busDestinationList, busDestinationComparator);

			// The message comes from this handler, so sendMessage delivers it to that handler's
			// handleMessage on the handler's own thread.
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", busDestinationList);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (Exception e) {
			// The failure is only printed, so the receiver never gets a list for this run.
			e.printStackTrace();
		} finally {
			// The reader is closed in finally so that the asset stream is released on success, on
			// interrupt and on failure.
			try {
				if (reader != null) { reader.close(); }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
