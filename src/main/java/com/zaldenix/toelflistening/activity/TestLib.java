/*
 * Lists the question packs read from ZDBHelper, with one button that opens FavTitle and one that
 * opens a chat URI. The pack list and its adapter are built once in onCreate by ini, getView and
 * setView, in that order, because setView needs both. Nothing here reloads them on resume, so the
 * rows keep the packs as they were at creation. Each button receives a new listener from its
 * factory method.
 */
package com.zaldenix.toelflistening.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.adapter.TestLibListAdapter;
import com.zaldenix.toelflistening.entity.PackInfo;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TestLib extends Activity{
	private ListView listView;
	private Button btnFav,btnQQ;
	private Context mContext;
	private ZDBHelper zHelper;
	private TestLibListAdapter adapter; 
	/**
	 * This initial empty list is replaced in ini by the result of getPackInfos before the adapter
	 * is created.
	 */
	private ArrayList<PackInfo> packList=new ArrayList<PackInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testlib);
		
		ini();
		getView();
		setView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_test_lib, menu);
		return true;
	}
	public void ini(){
		mContext=this;
		zHelper=new ZDBHelper(mContext);
		packList=zHelper.getPackInfos();
		adapter=new TestLibListAdapter(mContext,packList);
	}
	
	public void getView(){
		listView=(ListView) findViewById(R.id.testlib_list);
		btnFav=(Button) findViewById(R.id.btn_fav);
		btnQQ=(Button) findViewById(R.id.btn_qq);
	}
	
	public void setView(){
		listView.setAdapter(adapter);
		btnFav.setOnClickListener(saveTestsListener());
		btnQQ.setOnClickListener(qqChartClickListener());
	}
	private  View.OnClickListener saveTestsListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		      Intent intent=new Intent();
		      intent.setClass(mContext, FavTitle.class);
		      startActivity(intent);

			}
		};
		
	}
	private View.OnClickListener qqChartClickListener(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW on this custom-scheme URI needs an installed app that handles the
				// scheme. If none does, startActivity throws ActivityNotFoundException and a short
				// toast is shown instead of the activity crashing.
				String url="mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
				
				try{
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
				}catch(ActivityNotFoundException e){
					Toast.makeText(mContext, "您的设备尚未安装QQ客户端", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		};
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
