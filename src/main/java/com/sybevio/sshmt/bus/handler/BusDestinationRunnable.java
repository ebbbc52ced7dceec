/*
 * Reads the asset busDestination/destinationlist.txt line by line, builds a BusDestination from
 * each line with exactly seven comma-separated fields, and sorts the result with
 * BusDestinationComparator. The sorted list is posted to the given Handler in a Bundle under the
 * key "list", where BusStationHandler picks it up. Any exception is only printed, and then no
 * message is sent.
 */
package com.sybevio.sshmt.bus.handler;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sybevio.sshmt.bus.BusDestinationComparator;
import com.sybevio.sshmt.bus.po.BusDestination;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class BusDestinationRunnable implements Runnable{

	private Context context;
	private Handler handler;
	
	public BusDestinationRunnable(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		ArrayList<BusDestination> busDestinationList = new ArrayList<BusDestination>();
		AssetManager assetManager = context.getAssets();
		BufferedReader reader = null;  
        try { 
            reader = new BufferedReader(new InputStreamReader(assetManager.open("busDestination/destinationlist.txt")));
           
            String lineStr = null;  
            // An interrupt stops reading early, but the partial list is still sorted and sent.
            while (!Thread.currentThread().isInterrupted()) {
                lineStr = reader.readLine();
                if(lineStr == null){
                	break;
                }
                String[] pices = lineStr.split(",");
                // Other lines are skipped silently. String.split drops trailing empty fields, so a
                // line whose last field is empty yields six pieces and is skipped too.
                if(pices != null && pices.length==7){
                	BusDestination busDestinationTemp = new BusDestination(pices[0].trim(), pices[1].trim(),
                			pices[2].trim(), pices[3].trim(), pices[4].trim(), pices[5].trim(), pices[6].trim());
                	busDestinationList.add(busDestinationTemp);
                }
            }
           
            BusDestinationComparator busDestinationComparator = new BusDestinationComparator();
            Collections.sort(busDestinationList, busDestinationComparator);
            
            Message msg = handler.obtainMessage();
	        Bundle bundle = new Bundle();
	        bundle.putSerializable("list", busDestinationList);
	        msg.setData(bundle);
	        handler.sendMessage(msg);
		} catch (Exception e) {  
            e.printStackTrace();  
        }finally{  
            if(reader!=null){  
                try {  
                	reader.close();  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
            }  
        }
	}
}
