/*
 * Shows the favourite titles kept in DataManager and lets the user either open one or switch the
 * list into an edit mode. onCreate runs ini, getView and setView in that order, because setView
 * attaches the adapter built by ini to the views found by getView. The edit button flips the
 * adapter between its two states. The item listener reads that same state to choose between
 * launching TitleBase and calling the adapter's updateView.
 */
package com.zaldenix.toelflistening.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.adapter.FavTitleAdapter;
import com.zaldenix.toelflistening.entity.TitleInfo;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.sqlite.TpoDBHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FavTitle extends Activity{	
	private Context mContext;
	private Button backButton,editButton;
	private ListView favTitleListView;
	private ArrayList<TitleInfo> favTitleInfoList;
	private FavTitleAdapter adapter;
	private View.OnClickListener backOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	// adapter state 1: browsing, 0: editing
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each press toggles the mode. Browsing (1) moves to editing (0) and the label changes
			// to the finish text; any other value moves back to browsing. notifyDataSetChanged
			// redraws the rows so they match the new state.
			int currentState=adapter.getState();
			if(currentState==1){
				editButton.setText(R.string.favtitle_finish);	
				adapter.setState(0);
				adapter.notifyDataSetChanged();
			}else{
				editButton.setText(R.string.favtitle_edit);
				adapter.setState(1);
				adapter.notifyDataSetChanged();
			}					
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int state=adapter.getState();
			if(state==1){
				TitleInfo selectTitle=favTitleInfoList.get(position);
				int titleNum=selectTitle.TitleNum;
				TpoDBHelper helper=new TpoDBHelper(mContext);
				// The chosen title's answers and texts go into the DataManager singleton before
				// launch. titleInfoList is pointed at the favourites, so the position extra refers
				// to an entry of the list now stored there.
				DataManager.Instance().anwserList=helper.getAnswers(titleNum);
				DataManager.Instance().textList=helper.getTexts(titleNum);
				DataManager.Instance().titleInfoList=favTitleInfoList;
				
				Intent intent=new Intent();
				intent.setClass(mContext, TitleBase.class);
				intent.putExtra("position", position);
				intent.putExtra("packName", selectTitle.PackName);				
				mContext.startActivity(intent);
			}else if(state==0){
				// In edit mode a tap passes the row position to the adapter instead of opening the
				// title.
				adapter.updateView(position);
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fav_question);
		
		ini();
		getView();
		setView();
	}
	
	public void ini(){
		mContext=this;
		// Assigned by reference, so this field, the adapter's input and DataManager's field are
		// the same list object.
		favTitleInfoList=DataManager.Instance().favTitleInfoList;
		adapter=new FavTitleAdapter(mContext,favTitleInfoList);
	}
	
	public void getView(){
		backButton=(Button) findViewById(R.id.fav_question_back);
		editButton=(Button) findViewById(R.id.fav_question_edit);
		favTitleListView=(ListView) findViewById(R.id.fav_question_list);
	}
	
	public void setView(){
		backButton.setOnClickListener(backOnClickListener);
		editButton.setOnClickListener(onClickListener);
		favTitleListView.setAdapter(adapter);
		favTitleListView.setOnItemClickListener(onItemClickListener);
	}
	@Override
	public void onResume(){
		super.onResume();
        MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
