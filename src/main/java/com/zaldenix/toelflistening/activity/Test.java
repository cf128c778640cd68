/*
 * Lists the titles currently in DataManager.titleInfoList for one pack and opens TitleBase for the
 * tapped title. All view setup happens in onResume rather than onCreate. As a result, the list,
 * heading and adapter are read again and rebuilt each time the activity returns to the foreground.
 * The heading is the packName extra plus a fixed suffix, and that suffixed string is what goes to
 * TitleBase as packName.
 */
package com.zaldenix.toelflistening.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.adapter.TestAdapter;
import com.zaldenix.toelflistening.entity.TitleInfo;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.sqlite.TpoDBHelper;
import com.zaldenix.toelflistening.util.TestLibSPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Test extends Activity {
	private Context mContext;
	private ListView titleListView;
	private Button backButton;
	private TextView testTitleTextView;
	private ArrayList<TitleInfo> titleList;
	String testTitleString="";
	private View.OnClickListener backOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private AdapterView.OnItemClickListener titleOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clears the string kept by TestLibSPUtils before the new title's data is loaded.
			TestLibSPUtils.clearString(mContext);
			TitleInfo selectTitle=titleList.get(position);
			
			int titleNum=selectTitle.TitleNum;
			TpoDBHelper helper=new TpoDBHelper(mContext);
			// Loads the title's answers and texts into the singleton. Unlike FavTitle,
			// titleInfoList is left unchanged, so the position refers to the same list this screen
			// shows.
			DataManager.Instance().anwserList=helper.getAnswers(titleNum);
			DataManager.Instance().textList=helper.getTexts(titleNum);
			
			Intent intent=new Intent();
			intent.setClass(mContext, TitleBase.class);
			intent.putExtra("position", position);
			intent.putExtra("packName", testTitleString);
			mContext.startActivity(intent);
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test);				
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_title, menu);
		return true;
	}
	
	@Override
    protected void onResume()    {
		mContext=this;
		titleList=DataManager.Instance().titleInfoList;
		
		Intent intent=getIntent();
		// getStringExtra gives null when the extra is absent, and string concatenation then yields
		// "null" followed by the suffix.
		testTitleString=intent.getStringExtra("packName")+"试题";
		findView();
		setView();
        super.onResume();
        MobclickAgent.onResume(this);
    }

	public void findView(){
		titleListView=(ListView) findViewById(R.id.test_list);
		backButton=(Button) findViewById(R.id.test_back);
		testTitleTextView=(TextView) findViewById(R.id.test_title);
	}
	
	public void setView(){		
		titleListView.setAdapter(new TestAdapter(this, titleList));
		titleListView.setOnItemClickListener(titleOnItemClickListener);
		backButton.setOnClickListener(backOnClickListener);
		testTitleTextView.setText(testTitleString);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
