/*
 * Test screen that fills a grid with eight copies of the launcher icon through GridAdapter.
 */
package com.sybevio.sshmt.test;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.GridView;

import com.sybevio.sshmt.R;

import java.util.ArrayList;
import java.util.List;

public class GridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hometest);
		
		GridAdapter adapter = new GridAdapter(this);
		List<Drawable> list = new ArrayList<Drawable>();
		
		for (int i = 0; i < 8; i++)
			list.add(getResources().getDrawable(R.drawable.ic_launcher));
		
		// The data is set before setAdapter, so the grid's first count already sees eight items.
		adapter.setDataSource(list);
		
		GridView gv = (GridView) findViewById(R.id.gridView1);
		gv.setAdapter(adapter);
	}
}
