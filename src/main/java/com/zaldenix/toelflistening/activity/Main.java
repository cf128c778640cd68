/*
 * Main is a tabbed host activity built on ActivityGroup. On creation it sets up the shared image
 * loader, asks the server for welcome and ad pictures, and loads packs, favourite titles and
 * favourite words from the local database into DataManager. It also queues uploads of study and
 * test records that are still stored locally. A bottom bar of five layouts swaps the single child
 * activity shown in the ViewFlipper, while currSelectActivity tracks the highlighted tab. A
 * version check reports through appUpdateCallBack into handler, which offers an APK download, and
 * back presses go through exit, which needs a second press within two seconds.
 */
package com.zaldenix.toelflistening.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.network.IResponseReceiver;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.discover.activity.DiscoverForAt;
import com.zaldenix.core.me.activity.MeForAt;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.core.microclass.activity.MicroClassListActivity;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.FavoriteWord;
import com.zaldenix.toelflistening.entity.PackInfo;
import com.zaldenix.toelflistening.entity.StudyRecordInfo;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.entity.TitleInfo;
import com.zaldenix.toelflistening.listener.AppUpdateCallBack;
import com.zaldenix.toelflistening.listener.DownLoadStatueChangeListener;
import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.manager.VersionManager;
import com.zaldenix.toelflistening.protocol.AdRequest;
import com.zaldenix.toelflistening.protocol.AdResponse;
import com.zaldenix.toelflistening.protocol.ExeProtocol;
import com.zaldenix.toelflistening.protocol.ProtocolResponse;
import com.zaldenix.toelflistening.protocol.UploadStudyRecordRequestNew;
import com.zaldenix.toelflistening.protocol.UploadStudyRecordResponse;
import com.zaldenix.toelflistening.protocol.UploadTestRecordRequestOld;
import com.zaldenix.toelflistening.protocol.UploadTestRecordResponse;
import com.zaldenix.toelflistening.setting.SettingConfig;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.util.Constant;
import com.zaldenix.toelflistening.util.DownFile;
import com.zaldenix.toelflistening.util.DownLoadAd;
import com.zaldenix.toelflistening.util.FailOpera;
import com.zaldenix.toelflistening.util.GetDeviceInfo;
import com.zaldenix.toelflistening.util.JsonUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

/**
 * Extends ActivityGroup so child activities can be started through getLocalActivityManager and
 * their windows embedded in this activity's own layout.
 */
public class Main extends ActivityGroup implements View.OnClickListener {
	private Context mContext;

	private ArrayList<TitleInfo> favTitleList;
	private ArrayList<FavoriteWord> favoriteWordList;
	private ZDBHelper zhelper;
	private JsonUtil jsonUtil;

	private ImageView imageFavWord, imageSet, imageTestLib, imageMobileClass,
			imageBlog;
	private TextView me_tv, lib_tv, micclass_tv, discover_tv, blog_tv;
	private RelativeLayout layoutFavWord, layoutSet, layoutTestLib,
			layoutMobileClass, layoutBlog;
	private ViewFlipper container = null;
	/**
	 * Tab codes used by onClick and updateUI: 1 micro class, 2 me, 3 test library, 4 discover, 5
	 * blog. It starts at 3 because onCreate opens TestLib and setView highlights that tab.
	 */
	private int currSelectActivity = 3;

	private GetDeviceInfo gdi;
	private ArrayList<PackInfo> packList;
	/**
	 * Both record lists start empty but are replaced in initWidget by whatever the database
	 * reports as not yet uploaded.
	 */
	private ArrayList<StudyRecordInfo> studyRecordList = new ArrayList<StudyRecordInfo>();
	private ArrayList<TestRecord> testRecordList = new ArrayList<TestRecord>();
	private String jsonStr = "";
	private String DeviceId = "";
	private String version_code;
	/**
	 * Each message carries in obj an index into studyRecordList. A message with what 1 uploads
	 * that record, and only a result of "1" marks it uploaded in the database by appId and
	 * BeginTime; any other result leaves its flag unchanged, and other what values do nothing.
	 */
	Handler studyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj holds the boxed int set in initWidget, so concatenating it with an empty string
			// and parsing turns it back into the index, e.g. obj 2 gives index 2.
			int index = Integer.parseInt(msg.obj + "");
			switch (msg.what) {
			case 1:
				ClientSession.Instace().asynGetResponse(
						new UploadStudyRecordRequestNew(studyRecordList.get(index)),
						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								Log.d("UploadStudyRecordRequest response得到结果",
										"UploadStudyRecordRequest的内容");
								UploadStudyRecordResponse res = (UploadStudyRecordResponse) response;
								if (res.result.equals("1")) {
									Log.d("UploadStudyRecordResponse的结果为1", "结果为1");
									zhelper.setIsUpload(studyRecordList.get(index).appId,
											studyRecordList.get(index).BeginTime);
								}
							}
						}, null, null);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// These are the default APK address and the target path for a download. appUpdateSave
		// later overwrites urlString with the server-supplied address, and DownFile reads all
		// three fields.
		urlString = "http://api.example/data/app/android-apk/toelfListening.apk";
		fileDir = Constant.APP_DATA_PATH + "apk/";
		fileName = "toelfListening.apk";
		// The order here matters: the image loader is configured before any child activity starts,
		// initWidget sets mContext before setActivity and autoLogin use it, and getView must fill
		// the view fields before setView and setActivity dereference them.
		configImageLoader();
		changeWelcome();
		initWidget();
		getView();
		setView();

		checkAppUpdate();
		autoLogin();
		// Opening on TestLib matches the initial currSelectActivity of 3, so the first click on
		// another tab resets the right highlight.
		setActivity(TestLib.class);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initWidget() {
		mContext = this;
		jsonUtil = new JsonUtil();
		zhelper = new ZDBHelper(mContext);
		packList = zhelper.getPackInfos();
		// One message is posted per pending study record. All are posted with the same 1500 ms
		// delay, so they fire together about 1.5 s later; with an empty list, nothing is posted.
		Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
		studyRecordList = zhelper.getWillUploadStudyRecord();
		for (int i = 0; i < studyRecordList.size(); i++) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = i;
			studyHandler.sendMessageDelayed(msg, 1500);
		}
		Log.d("执行到的地方测试：","获取将要上传的做题记录！！！！！！！");
		// Test records go up as one batch: the list is serialised to JSON, URL-encoded as UTF-8
		// and sent with the device MAC address and the app name. The batch is sent even when the
		// list is empty.
		testRecordList = zhelper.getWillUploadTestRecord();
		gdi = new GetDeviceInfo(mContext);
		DeviceId = gdi.getLocalMACAddress();
		try {
			jsonStr = JsonUtil.buildJsonForTestRecord(testRecordList);
			try {
				jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
				ClientSession.Instace().asynGetResponse(
						new UploadTestRecordRequestOld(jsonStr, DeviceId,
								"ToelfListening"), new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								UploadTestRecordResponse res = (UploadTestRecordResponse) response;
								// A result of "1" marks every record in the batch uploaded by
								// TestNumber and TestTime. The "0" and "-1" branches take no
								// action, so those records keep their pending flag.
								if (res.result.equals("1")) {
									for (int i = 0; i < testRecordList.size(); i++) {
										zhelper.setTestRecordIsUpload(testRecordList.get(i).TestNumber + "",
												testRecordList.get(i).TestTime);
									}
								} else if (res.result.equals("0")) {
								} else if (res.result.equals("-1")) {
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		favTitleList = zhelper.getFavTitleInfos();
		// Favourite words are stored per user. Without a stored user name an empty list is used,
		// so favWordList is not left null in that case.
		String userName = ConfigManager.Instance().loadString("userName");
		if (userName != null && !userName.equals("")) {
			favoriteWordList = zhelper.getFavoriteWords(ConfigManager.Instance().loadString("userName"));
		} else {
			favoriteWordList = new ArrayList<FavoriteWord>();
		}

		// The loaded lists are published through the DataManager singleton so that the embedded
		// child activities can read them.
		DataManager.Instance().packInfoList = packList;
		DataManager.Instance().favTitleInfoList = favTitleList;
		DataManager.Instance().favWordList = favoriteWordList;
	}

	/**
	 * Looks up the navigation views in R.layout.main, so it must run after setContentView.
	 */
	public void getView() {
		container = (ViewFlipper) findViewById(R.id.main_container);
		imageFavWord = (ImageView) findViewById(R.id.main_image_fav_word);
		imageSet = (ImageView) findViewById(R.id.main_image_set);
		imageTestLib = (ImageView) findViewById(R.id.main_image_testlib);
		imageMobileClass = (ImageView) findViewById(R.id.main_image_mobile_class);
		imageBlog = (ImageView) findViewById(R.id.main_image_blog);

		layoutFavWord = (RelativeLayout) findViewById(R.id.main_navigate_fav_word);
		layoutSet = (RelativeLayout) findViewById(R.id.main_navigate_set);
		layoutTestLib = (RelativeLayout) findViewById(R.id.main_navigate_testlib);
		layoutMobileClass = (RelativeLayout) findViewById(R.id.main_navigate_mobile_class);
		layoutBlog = (RelativeLayout) findViewById(R.id.main_navigate_blog);

		lib_tv = (TextView) findViewById(R.id.tv_lib);
		me_tv = (TextView) findViewById(R.id.tv_me);
		micclass_tv = (TextView) findViewById(R.id.tv_micclass);
		discover_tv = (TextView) findViewById(R.id.tv_discover);
		blog_tv = (TextView) findViewById(R.id.tv_blog);

	}

	public void setView() {
		layoutFavWord.setOnClickListener(this);
		layoutSet.setOnClickListener(this);
		layoutTestLib.setOnClickListener(this);
		layoutMobileClass.setOnClickListener(this);
		layoutBlog.setOnClickListener(this);

		// Shows the test library tab as pressed at start-up, in step with currSelectActivity being
		// 3.
		imageTestLib.setImageResource(R.drawable.testlib_pressed);
		lib_tv.setTextColor(getResources().getColor(R.color.blue1));
	}

	/**
	 * Starts cls inside this group, always under the single id "0" with FLAG_ACTIVITY_CLEAR_TOP,
	 * and takes its decor view. If no window or view comes back, the flipper keeps its current
	 * content.
	 */
	public void setActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = getLocalActivityManager().startActivity(
				String.valueOf(0), intent);
		View v = null;
		if (window != null) {
			v = window.getDecorView();
		}
		if (v != null) {
			// Clearing first leaves exactly one child in the flipper, so showNext with the fade
			// animations always lands on the view just added.
			container.removeAllViews();
			container.setInAnimation(AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_in));
			container.setOutAnimation(AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_out));
			container.addView(v);
			v.setFocusable(true);
			container.showNext();
		}
	}

	@Override
	public void onClick(View arg0) {
		// A click on the tab already selected does nothing. Otherwise updateUI is called before
		// currSelectActivity is overwritten, because it needs the previous code to reset that
		// tab's look.
		switch (arg0.getId()) {
		case R.id.main_navigate_testlib:
			if (currSelectActivity == 3) {
				// 如果用户当前的模块就是 tesetLib 什么都不做
			} else {
				updateUI(currSelectActivity, 3);
				currSelectActivity = 3;
				setActivity(TestLib.class);
			}
			break;
		case R.id.main_navigate_mobile_class:
			if (currSelectActivity == 1) {
				// 如果用户当前的模块就是 mobileClass 什么都不做
			} else {
				updateUI(currSelectActivity, 1);
				currSelectActivity = 1;
				setActivity(MicroClassListActivity.class);
			}
			break;
		case R.id.main_navigate_blog:
			if (currSelectActivity == 5) {
				// 如果用户当前的模块就是 blog 什么都不做
			} else {
				updateUI(currSelectActivity, 5);
				currSelectActivity = 5;
				setActivity(BlogList.class);
			}
			break;
		// The layout with the favourite-word id opens DiscoverForAt under code 4, and its label is
		// discover_tv. The settings layout likewise opens MeForAt under code 2.
		case R.id.main_navigate_fav_word:
			if (currSelectActivity == 4) {
				// 如果用户当前的模块就是 fav 什么都不做
			} else {
				updateUI(currSelectActivity, 4);
				currSelectActivity = 4;
				setActivity(DiscoverForAt.class);
			}
			break;
		case R.id.main_navigate_set:
			if (currSelectActivity == 2) {
				// 如果用户当前的模块就是 set 什么都不做
			} else {
				updateUI(currSelectActivity, 2);
				currSelectActivity = 2;
				setActivity(MeForAt.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The first switch returns the previous tab to its normal icon and gray1 text; the second
	 * gives the new tab its pressed icon and blue1 text. Codes outside 1 to 5 are skipped in
	 * either switch. For example, updateUI(3, 1) greys the test library tab and highlights micro
	 * class.
	 */
	public void updateUI(int preSelectActivity, int curSelectedActivity) {
		switch (preSelectActivity) {
		case 1:// mobileClass preSelect
			imageMobileClass.setImageResource(R.drawable.micclass_normal);
			micclass_tv.setTextColor(getResources().getColor(R.color.gray1));
			break;
		case 2:// setting preSelect
			imageSet.setImageResource(R.drawable.me_normal);
			me_tv.setTextColor(getResources().getColor(R.color.gray1));
			break;
		case 3:// testLib preSelect
			imageTestLib.setImageResource(R.drawable.testlib_normal);
			lib_tv.setTextColor(getResources().getColor(R.color.gray1));
			break;
		case 4:// fav preSelect
			imageFavWord.setImageResource(R.drawable.disc_normal);
			discover_tv.setTextColor(getResources().getColor(R.color.gray1));
			break;
		case 5:// blog preSelect
			imageBlog.setImageResource(R.drawable.blogs_normal);
			blog_tv.setTextColor(getResources().getColor(R.color.gray1));
			break;
		}
		switch (curSelectedActivity) {
		case 1:// mobileClass Selected
			imageMobileClass.setImageResource(R.drawable.micclass_pressed);
			micclass_tv.setTextColor(getResources().getColor(R.color.blue1));
			break;
		case 2:// setting Selected
			imageSet.setImageResource(R.drawable.me_pressed);
			me_tv.setTextColor(getResources().getColor(R.color.blue1));
			break;
		case 3:// testLib Selected
			imageTestLib.setImageResource(R.drawable.testlib_pressed);
			lib_tv.setTextColor(getResources().getColor(R.color.blue1));
			break;
		case 4:// fav Selected
			imageFavWord.setImageResource(R.drawable.disc_pressed);
			discover_tv.setTextColor(getResources().getColor(R.color.blue1));
			break;
		case 5:// blog Selected
			imageBlog.setImageResource(R.drawable.blogs_pressed);
			blog_tv.setTextColor(getResources().getColor(R.color.blue1));
			break;
		}
	}

	/**
	 * Logs in only when the auto-login setting is on and a non-empty user name is stored. It
	 * expects getUserNameAndPwd to return name and password at indexes 0 and 1, and it passes no
	 * callback, so the login result is not handled here.
	 */
	public void autoLogin() {
		if (SettingConfig.Instance().isAutoLogin()) {
			String[] nameAndPwd = AccountManager.Instace(mContext)
					.getUserNameAndPwd();
			String userName = nameAndPwd[0];
			String userPwd = nameAndPwd[1];
			if (userName != null && !userName.equals(""))
				AccountManager.Instace(mContext).login(userName, userPwd, null);
		}
	}

	/**
	 * Bridges the version check to the UI thread. appUpdateSave stores the version and URL, then
	 * posts what 0 with the URL to handler; appUpdateFaild posts what 1, which handler has no case
	 * for.
	 */
	AppUpdateCallBack appUpdateCallBack = new AppUpdateCallBack() {

		@Override
		public void appUpdateBegin(String newAppNetworkUrl) {
		}

		@Override
		public void appUpdateSave(String version_cod, String newAppNetworkUrl) {
			version_code = version_cod;
			urlString = newAppNetworkUrl;
			Log.d("Main中的更新地址：", urlString);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = urlString;
			Main.this.handler.sendMessage(msg);
		}

		@Override
		public void appUpdateFaild() {
			Main.this.handler.sendEmptyMessage(1);
		}
	};

	public void checkAppUpdate() {
		VersionManager.Instace(this).checkNewVersion(
				VersionManager.Instace(mContext).VERSION_CODE,
				appUpdateCallBack);
	}

	/**
	 * updateAppUrl is kept as a handler field so the dialog's button listener can still read it
	 * after handleMessage returns.
	 */
	Handler handler = new Handler() {
		String updateAppUrl;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				updateAppUrl = msg.obj.toString();
				showAlertAndCancel(
						"有新的版本更新，新的版本增加以下功能:\n"
								+ "1、真人外教专业为您讲解托福听力、口语学习等，新版微课功能更好用，内容更丰富；\n"
								+ "2、资讯添加图片，阅读记录等功能，精彩内容加精美图片带您掌握最新托福备考信息；\n"
								+ "3、发现里新增英语头条，让你每天快速聚焦世界各大媒体双语新闻；新版发现里外语学习名师和外语学习朋友多多，伴您轻松学外语\n"
								+ "4、精彩的我里展现点滴学习记录，学习积分和外语粉丝全有。\n" + "是否更新？",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming the update does two things. It opens updateAppUrl in
								// a viewer via ACTION_VIEW, and it starts DownFile writing
								// urlString to fileDir plus fileName.
								Intent intent = new Intent();

								intent.setData(Uri.parse(updateAppUrl));
								intent.setAction(Intent.ACTION_VIEW);
								startActivity(intent);

								new DownFile(mContext, Main.this.urlString,
										Main.this.fileDir, Main.this.fileName,
										new DownLoadStatueChangeListener() {

											@Override
											public boolean isPausedListener() {
												return false;
											}

											@Override
											public void onStartListener(
													String info) {
												Toast.makeText(mContext, "开始下载",
														1000).show();
											}

											@Override
											public void onPausedListener(
													String info) {
											}

											@Override
											public void onFinishedListener(
													String info) {
												// When the download finishes, handler gets what 1,
												// which it ignores, and then FailOpera opens the
												// saved APK from the same path it was written to.
												Main.this.handler
														.sendEmptyMessage(1);
												FailOpera
														.Instace(mContext)
														.openFile(
																Main.this.fileDir
																		+ Main.this.fileName);
											}

											@Override
											public void onErrorListener(
													String info) {
											}
										}, null).startDownLoadFile();
							}
						});
				break;
			}
		}
	};

	private String urlString;
	private String fileName;
	private String fileDir;

	/**
	 * The positive button runs the caller's ocl. The negative button only closes the dialog.
	 */
	private void showAlertAndCancel(String msg,
			DialogInterface.OnClickListener ocl) {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(R.string.alert_title);
		alert.setMessage(msg);
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
				.getString(R.string.alert_btn_ok), ocl);
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
				.getString(R.string.alert_btn_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});

		alert.show();
	}

	private ProgressDialog dialog;

	private void showAlert(String msg) {
		String pup_title = getResources().getString(
				R.string.about_update_running_title);
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		ProgressDialog.show(this, pup_title, msg, true);
		dialog.dismiss();
	}

	/**
	 * 再按一次退出程序
	 */
	private static boolean isExit = false;

	/**
	 * Any message here clears isExit. exit posts one after 2000 ms, which closes the double-press
	 * window.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * 退出程序
	 */
	public void exit() {
		// The first press sets isExit, shows the prompt and schedules the reset. A second press
		// before the reset sends the user to the home screen and then ends the process with
		// System.exit(0). For example, presses 1.5 s apart exit, but presses 2.5 s apart just show
		// the prompt again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();

			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);

			System.exit(0);
		}
	}

	/**
	 * Decides from server dates whether to fetch the welcome pictures. Dates are parsed as
	 * yyyy-MM-dd, and an empty adPicTime skips both downloads.
	 */
	private void changeWelcome() {
		Log.d("执行ChangeWelcome", "执行ChangeWelcome");
		ExeProtocol.exe(
				new AdRequest(),
				new ProtocolResponse() {
					@Override
					public void finish(BaseHttpResponse bhr) {
						AdResponse ar = (AdResponse) bhr;
						Date nowTime = new Date();
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						try {
							
							// With no date stored under "updateAD", lastUpdateTime stays at the
							// current moment. That is later than midnight of an adPicTime of
							// today, so in that case nothing is downloaded.
							Date lastUpdateTime = nowTime;
							String lastTime = ConfigManager.Instance().loadString("updateAD");
							if (lastTime != null) {
								lastUpdateTime = df.parse(lastTime);
							}
							if (!ar.adPicTime.equals("")) {

								Date beginTime = df.parse(ar.adPicTime);
								// A stored date strictly after adPicTime means the current ad is
								// already in place. An equal or earlier stored date falls through
								// to the download checks.
								if (lastUpdateTime.getTime() > beginTime
										.getTime()) {
									//不需要更新广告
								} else {
									// The ad picture is fetched only once its start date is not in
									// the future. The base picture is checked on its own, needing
									// a non-empty basePicTime that has been reached.
									if (beginTime.getTime() <= nowTime.getTime()) {
										new DownLoadAd().execute(new String[] {
												ar.adPicUrl, "ad" });
										Log.d("广告图片路径：", ar.adPicUrl);
									}
									if (!ar.basePicTime.equals("")
											&& df.parse(ar.basePicTime)
													.getTime() <= nowTime
													.getTime()) {
										new DownLoadAd()
												.execute(new String[] {
														ar.basePicUrl, "base" });
										Log.d("Base图片路径：", ar.basePicUrl);
									}
								}
							}
						} catch (ParseException e) {
							// An unparsable date from the server or from the stored value ends the
							// check here, so neither of the remaining downloads starts.
							e.printStackTrace();
						}
					}

					@Override
					public void error() {
						Log.d("下载出错", "下载广告图片出错");
					}
				});
	}

	/**
	 * 配置ImageLoader
	 */
	private void configImageLoader() {
		// All three placeholder cases (loading, empty URI, failure) use the same icon. Images are
		// cached both in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nearby_no_icon)
				.showImageForEmptyUri(R.drawable.nearby_no_icon)
				.showImageOnFail(R.drawable.nearby_no_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Memory keeps one size per image, and disc file names are MD5 hashes. LIFO serves the
		// newest request first, and loader threads run at NORM_PRIORITY minus 2, i.e. 5 - 2 = 3,
		// below normal UI work.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// The loader is configured here once, on the global ImageLoader singleton that later users
		// share.
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause calls are paired with the activity's own lifecycle
		// so each visible period is reported as one session.
		MobclickAgent.onResume(this); 
	}
	@Override  
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
