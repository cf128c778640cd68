/*
 * Screen that loads the course contents from CourseInfoHelper once in onCreate and stores them in
 * DataManager's shared courseContentList. The same list is handed to the adapter that draws each
 * row.
 */
package com.zaldenix.core.microclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.adapter.MobClassContentAdapter;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.sqlite.CourseInfoHelper;

/**
 * The micro class tab: the course contents, each with its buy / download / play state.
 */
public class MicroClassListActivity extends Activity {
	private ListView listView;
	private MobClassContentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microclass_list);
		// Replaces the shared list each time the screen is created, so other code reading
		// DataManager sees this load.
		DataManager.Instance().courseContentList = new CourseInfoHelper(this).getCourseContents();
		adapter = new MobClassContentAdapter(this, DataManager.Instance().courseContentList);
		listView = (ListView) findViewById(R.id.microclass_list);
		listView.setAdapter(adapter);
	}
}
