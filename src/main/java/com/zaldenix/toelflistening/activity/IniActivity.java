/*
 * Runs the app's startup work as a chain of handler messages, then hands off to Main. onCreate
 * sets up the runtime, tries auto-login, reads the version, writes settings through iniData and
 * posts message 1. Each step then posts the next one, so image loading, a 2-second pause, database
 * opening and the audio copy happen in that order. Main is started by message 5, which iniAudio
 * sends when the copy finishes, on an IOException, or when there is no SD card. startMainActivity
 * stores firstLoad as 1, which ends iniData's first-load branch.
 */
package com.zaldenix.toelflistening.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.zaldenix.configation.RuntimeManager;
import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.common.sqlite.ImportLibDatabase;
import com.zaldenix.toelflistening.util.NetWorkState;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.PackInfo;
import com.zaldenix.toelflistening.listener.OnFinishedListener;
import com.zaldenix.toelflistening.setting.SettingConfig;
import com.zaldenix.toelflistening.sqlite.CDBManager;
import com.zaldenix.toelflistening.sqlite.TpoDBHelper;
import com.zaldenix.toelflistening.sqlite.TpoDBManager;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.sqlite.ZDBManager;
import com.zaldenix.toelflistening.util.Constant;
import com.zaldenix.toelflistening.util.CopyFileToSD;
import com.zaldenix.toelflistening.util.ReadBitmap;
import com.zaldenix.toelflistening.util.SDCard;
import com.zaldenix.toelflistening.util.SaveImage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class IniActivity extends Activity{
	private Context mContext;
	private ImageView ivAd,ivBase;
	private TpoDBHelper tpoDBHelper;
	private ZDBHelper helper;
	private ZDBManager zManager;
	private CDBManager cManager;
	private ImportLibDatabase libDatabase;
	private TpoDBManager tpoDBManager;
	private int lastVersion,currentVersion;
	/**
	 * Startup chain: 1 loads images, 2 (sent 2 s later) opens the databases, 3 copies audio, and 5
	 * starts Main when the copy finishes, fails or has no storage to go to. Case 4 has no break, so
	 * checkFiles is followed by startMainActivity.
	 */
	private Handler handler=new Handler(){
		// The no-argument Handler binds to the Looper of the thread building the activity, so each
		// step runs on that thread in message order.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					LoadAdImage();break;
				case 2:
					iniDb();break;
				case 3:
					iniAudio();break;
				case 4:
					checkFiles();
				case 5:
					startMainActivity();break;
					default:break;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ini);

        mContext=this;
        RuntimeManager.setApplication(getApplication());
        RuntimeManager.setDisplayMetrics(this);
        
        ivAd=(ImageView) findViewById(R.id.ad);
        ivBase=(ImageView) findViewById(R.id.base);
        
        AutoLogin();
        try{
            // If either lookup throws, lastVersion becomes 0 and currentVersion keeps its default
            // of 0, which iniData then stores as the version.
            lastVersion=ConfigManager.Instance().loadInt("version");
            currentVersion=getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        }catch(Exception e){
			lastVersion=0;
        	e.printStackTrace();
        }

		iniData();
        handler.sendEmptyMessage(1);
	}
	
	public void LoadAdImage(){
		try{
	        int screenWidth=((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
	        int screenHeight=((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();
	        
	        File basePic=new File(Constant.APP_DATA_PATH+"/ad/base"+".jpg");        
	        if (!basePic.exists()) {
	        	ivBase.setImageBitmap(ReadBitmap.readBitmap(mContext, R.drawable.init_pic2));
	        }else{
		        // Example: on a screen 1920 high and 1080 wide this is 0.14*1920/1080 ≈ 0.249. The
		        // ad below uses 0.86 in place of 0.14, so the two factors sum to 1 before scaling
		        // by height over width.
		        double ratio=0.14*screenHeight/screenWidth;
		        ivBase.setImageBitmap(SaveImage.resizeImage(ReadBitmap.readBitmap(mContext,new FileInputStream(basePic)),ratio));
	        }
	        
			File adPic=new File(Constant.APP_DATA_PATH+"/ad/ad"+".jpg");
			if(adPic.exists()){
		        double Ratio=0.86*screenHeight/screenWidth;
		        try{
		        	ivAd.setImageBitmap(SaveImage.resizeImage(ReadBitmap.readBitmap(mContext,new FileInputStream(adPic)),Ratio));
		        }catch(Exception e){
		        	e.printStackTrace();
		        	// A file that fails to decode is deleted, so later launches skip the ad
		        	// instead of failing on it again.
		        	adPic.delete();
		        }
			}
			// Message 2 is posted only if no FileNotFoundException reached the outer catch, and
			// database work starts 2000 ms after the images are set.
			handler.sendEmptyMessageDelayed(2,2000);
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets a version pair on each of the four databases, then opens and closes each once, in this
	 * order, before posting message 3 for the audio step.
	 */
	public void iniDb() {
    	tpoDBManager=new TpoDBManager(mContext);
    	zManager=new ZDBManager(mContext);
    	cManager=new CDBManager(mContext);
    	
    	libDatabase=new ImportLibDatabase(mContext);
    	libDatabase.setPackageName(mContext.getPackageName());
		libDatabase.setVersion(8, 9);
		libDatabase.openDatabase(libDatabase.getDBPath());
		libDatabase.closeDatabase();
		
		tpoDBManager.setVersion(9, 10);
		tpoDBManager.openDatabase();
		tpoDBManager.closeDatabase();
		
		zManager.setVersion(10, 11);
		zManager.openDatabase();
		zManager.closeDatabase();
		
		cManager.setVersion(9,10);
		cManager.openDatabase();
		cManager.closeDatabase();
		
		handler.sendEmptyMessage(3);
	}

	public void iniData(){
		// The defaults are written on every launch where firstLoad still reads 0, that is, until
		// startMainActivity has stored 1. Putting 0 here keeps the key at 0 in the meantime.
		if(ConfigManager.Instance().loadInt("firstLoad")==0){
			ConfigManager.Instance().putInt("firstLoad", 0);
			ConfigManager.Instance().putBoolean("keepScreenLit", true);
			ConfigManager.Instance().putBoolean("backgroundPlay", true);
			ConfigManager.Instance().putBoolean("slideChangeQuestion", true);
			ConfigManager.Instance().putBoolean("textSyns", true);
			ConfigManager.Instance().putInt("themeBackground", mContext.getResources().getColor(R.color.background1));
			ConfigManager.Instance().putInt("textSize",Constant.TEXTSIZE_MEDIUM);
			ConfigManager.Instance().putInt("textColor",mContext.getResources().getColor(R.color.skyBlue));
			ConfigManager.Instance().putInt("isLogin", 0);
			ConfigManager.Instance().putInt("exerciseMode", 0);
			ConfigManager.Instance().putBoolean("autoLogin", true);
			SettingConfig.Instance().setAutoNextTitle(true);
		}
		// This part runs on every launch regardless of firstLoad, so the version, updateAD, the
		// VIP flag and the amount are rewritten each time.
		ConfigManager.Instance().putInt("version",currentVersion);
		ConfigManager.Instance().putString("updateAD", "1970-01-01");
		SettingConfig.Instance().setVip(0);
		SettingConfig.Instance().setZaldenixAmount("0");
	}
		
	public void iniAudio(){
		if(SDCard.hasSDCard()){
			try {
				// Message 5 comes from the finished callback, or from the catch below if
				// constructing CopyFileToSD throws an IOException.
				new CopyFileToSD(mContext,"audio",Constant.APP_DATA_PATH+"audio",new OnFinishedListener() {					
					@Override
					public void onFinishedListener() {
						// Main is started once the audio copy reports it has finished.
						handler.sendEmptyMessage(5);
					}
					
					@Override
					public void onErrorListener() {
						
					}
				});
				Log.d("********音频文件拷贝成功！", "音频文件拷贝成功！");
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
			}
		}else{
			handler.sendEmptyMessage(5);		
		}
	}
	
	public void startMainActivity(){
		Intent intent=new Intent();
		intent.setClass(mContext, Main.class);
		startActivity(intent);
		finish();
		// finish() only requests that the activity close, so this write still runs in the same
		// call.
		ConfigManager.Instance().putInt("firstLoad", 1);
	}
	
	/**
	 * For each pack whose stored Progress is exactly 1, counts the entries in its audio folder and
	 * compares them with getDownTestsNum. When the ratio differs from 1 it is stored; for example,
	 * 3 files for 4 tests gives 0.75. If the folder is missing, progress is reset to 0 with false.
	 */
	public void checkFiles(){
		helper=new ZDBHelper(mContext);
		tpoDBHelper=new TpoDBHelper(mContext);
		ArrayList<PackInfo> packInfos=helper.getPackInfos();
		for (int i=0;i<packInfos.size();i++) {	
			PackInfo packInfo=packInfos.get(i);
			if (packInfo.Progress==1) {
				String fileDir=Constant.APP_DATA_PATH+"audio"+"/"+packInfo.PackName;
				File file=new File(fileDir);
				tpoDBHelper.getDownTests(packInfo.PackName);
				int fileSum=tpoDBHelper.getDownTestsNum(packInfo.PackName);

				if(file.exists()){
					String[] filesStrings=file.list();
					float progress=(float)filesStrings.length/fileSum;
					if (progress!=packInfo.Progress) {
						helper.setProgress(packInfo.PackName,progress,true);
					}
				}else{
					helper.setProgress(packInfo.PackName,0,false);
				}									
			}
		}
		
		handler.sendEmptyMessage(4);
	}
	
	/**
	 * Acts only when auto-login is enabled. With an internet connection and an APN type other than
	 * 1, it logs in with the stored name and password. Otherwise it only sets login state 1. Both
	 * paths require a non-empty stored name.
	 */
	private void AutoLogin() {
		if (SettingConfig.Instance().isAutoLogin()){
            String[] strings=AccountManager.Instace(mContext).getUserNameAndPwd();
            String userName=strings[0];
			String userPwd=strings[1];
			if(NetWorkState.isConnectingToInternet()&&NetWorkState.getAPNType()!=1){
				if (userName!=null&&!userName.equals("")) {
					AccountManager.Instace(mContext).login(userName, userPwd, null);
				}
			}else{
				if (userName!=null&&!userName.equals("")) {
					AccountManager.Instace(mContext).setLoginState(1);
				}			
			}
		}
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
