/*
 * Runs one listening exercise screen: plays a title's audio with synchronized subtitles beside its
 * question list, and moves back and forward through the titles held in DataManager.titleInfoList.
 * onCreate calls ini, findView, setView, addListener and autoPlay in that order, and each step
 * needs the data or views the one before it set up. A single StudyRecordInfo is shared by all
 * playback and navigation handlers. They stamp its BeginTime and EndTime, save it through zhelper,
 * and post a copy to studyHandler, which uploads it after 1.5 s. Seek bar changes become a
 * paragraph index that handler uses to sync the subtitle view of the current mode. A phone-state
 * listener pauses playback while the phone rings.
 */
package com.zaldenix.toelflistening.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.core.common.activity.Login;
import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.network.IResponseReceiver;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.sqlite.mode.UserInfo;
import com.zaldenix.core.me.activity.MeForAt;
import com.zaldenix.core.me.activity.NewVipCenterActivity;
import com.zaldenix.core.microclass.protocol.AddCreditsRequest;
import com.zaldenix.core.microclass.protocol.AddCreditsResponse;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.adapter.TitleQuestionAdapter;
import com.zaldenix.toelflistening.entity.Answer;
import com.zaldenix.toelflistening.entity.Explain;
import com.zaldenix.toelflistening.entity.StudyRecordInfo;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.entity.Text;
import com.zaldenix.toelflistening.entity.TitleInfo;
import com.zaldenix.toelflistening.listener.OnPlayStateChangedListener;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.protocol.UploadStudyRecordRequestNew;
import com.zaldenix.toelflistening.protocol.UploadStudyRecordResponse;
import com.zaldenix.toelflistening.protocol.UploadTestRecordRequest;
import com.zaldenix.toelflistening.protocol.UploadTestRecordResponse;
import com.zaldenix.toelflistening.setting.SettingConfig;
import com.zaldenix.toelflistening.sqlite.TpoDBHelper;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.util.CheckNetWork;
import com.zaldenix.toelflistening.util.Constant;
import com.zaldenix.toelflistening.util.GetDeviceInfo;
import com.zaldenix.toelflistening.util.JsonUtil;
import com.zaldenix.toelflistening.util.Player;
import com.zaldenix.toelflistening.util.ToastUtil;
import com.zaldenix.toelflistening.widget.WordCard;
import com.zaldenix.toelflistening.widget.dialog.CustomToast;
import com.zaldenix.toelflistening.widget.subtitle.SubtitleSynView;
import com.zaldenix.toelflistening.widget.subtitle.TextPageSelectTextCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class TitleBase extends Activity {
    /**
     * Set in ini from PackName with its first three characters dropped, and copied into
     * studyRecordInfo.LessonId.
     */
    private String LessonId;
    private String PackName;
    private String TestNumber;
    /**
     * Subtitle view synced through handler case 0, which is posted only while curView is 0.
     */
    private SubtitleSynView currentTextViewTQ;
    /**
     * Its displayed child index is kept equal to curView by setView and switchTQOnClickListener.
     */
    private ViewFlipper container;
    private Button backButton;
    private TextView titleNameTextView;
    private ImageView favTitleImageView;
    private ImageView switchTQImageView;
    private ImageButton prevTitleButton;
    private ImageButton preSpeedButton;
    private ImageButton switchSPButton;
    private ImageButton nextSpeedButton;
    private ImageButton nextTitleButton;
    private ListView answerListViewTQ;
    private ListView answerListViewQ;
    private SeekBar seekBar;
    private TpoDBHelper tlhelper;
    private WordCard wordCard;
    private AdView adView;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private ZDBHelper zhelper;
    private LayoutInflater layoutInflater;
    private View mFooterView;
    private Button shareButton;
    private Button btn_analysis;
    private Button btn_showAnswer;
    private Button userAnswersCommitButton;

    /**
     * Data of the current title. It comes from DataManager in ini and is reloaded from tlhelper in
     * refreshData.
     */
    private ArrayList<Answer> answerList;
    private ArrayList<Text> textList;
    private ArrayList<Explain> explainList;

    /**
     * Index into DataManager.titleInfoList. Every list get() uses it, so it must stay within
     * 0..size-1; the navigation handlers check those bounds before they change it.
     */
    private int curPosition;
    private TitleInfo curTitleInfo;

    private Context mContext;
    private Player player;

    private Animation lefinAnimation;
    private Animation leftoutAnimation;
    private Animation rightoutAnimation;
    private Animation rightinAnimation;
    private TitleQuestionAdapter adapter;

    /**
     * Recomputed by getParagraph on every seek bar change. A value of 0 makes the handler skip the
     * sync.
     */
    private int currParagraph = 0;
    /**
     * Also used as the ViewFlipper child index and passed to setDisplayedChild, so each value must
     * match a child of container.
     */
    private int curView = 0; // 0,1,2:  所有文本，部分文本，没有文本
    private SubtitleSynView currentTextViewT = null;
    private GetDeviceInfo getDeviceInfo;
    /**
     * One record object shared by all play-state callbacks and title changes. The uploads get
     * copies of it, not the object itself.
     */
    private StudyRecordInfo studyRecordInfo;
    private UserInfo userInfo;
    /**
     * Set by shareHandler before it sends AddCreditsRequest: 19 for three named share platforms
     * and 49 for any other platform.
     */
    private int srid = 0;
    /**
     * Registered for call state in ini and unregistered with LISTEN_NONE in onDestroy.
     */
    private MyPhoneStateListener phoneStateListener = new MyPhoneStateListener();

    /**
     * Timestamps from getDeviceInfo.getCurrentTime(), copied straight into studyRecordInfo.
     */
    private String BeginTime;
    private String EndTime;
    private String updateTime;

    /**
     * When true, the next click shows answers and submits the test records. The adapter is built
     * before the flag flips, so it receives true while answers are being shown and false while
     * they are hidden.
     */
    boolean compareAnswer = true;
    
    //当点击【显示答案】的时候，需要将做题记录及时上传
    private OnClickListener compareAnswerClickListener = new OnClickListener() {
		private String deviceId;
		private String jsonForTestRecord;//用来保存将要提交到服务器的json字符串
		private String jsonStr;//用来保存经过编码后的json串
		// Held in a field so the async response callback can mark exactly these records as
		// uploaded.
		private ArrayList<TestRecord> testRecord;

		// Shared by btn_showAnswer and userAnswersCommitButton, so both toggle the same state.
		// Each branch builds a new adapter and sets it on both lists instead of changing the
		// existing one.
		@Override
		public void onClick(View v) {
			if (compareAnswer == true) {
	    		adapter = new TitleQuestionAdapter(mContext, answerList, explainList,
    	    			curTitleInfo.PackName, tp, studyRecordInfo,wants,compareAnswer,curPosition);
       			answerListViewTQ.setAdapter(adapter);
    			answerListViewQ.setAdapter(adapter);
   			    // Position answerList.size() is one past the last answer row, which is the footer
   			    // view added in findView, so the list scrolls to its end.
   			    answerListViewTQ.setSelection(answerList.size());
   			    answerListViewQ.setSelection(answerList.size());
   			    
   			    btn_showAnswer.setBackgroundResource(R.drawable.test_answer);
   			    // 把按钮的文字修改为【不显示答案】
   			    userAnswersCommitButton.setText("不显示答案");
   			     compareAnswer = false;
    			    // Submits only on the show branch, so hiding the answers and showing them
    			    // again submits again.
    			    uploadTestRecordToNet();
    		} else {
    			// Hide branch: the adapter is built with compareAnswer still false, and only then
    			// is the flag reset to true.
    			adapter = new TitleQuestionAdapter(mContext, answerList, explainList,
    	    			curTitleInfo.PackName, tp, studyRecordInfo,wants,compareAnswer,curPosition);
    			answerListViewTQ.setAdapter(adapter);
    			answerListViewQ.setAdapter(adapter);
   			    answerListViewTQ.setSelection(answerList.size());
   			    answerListViewQ.setSelection(answerList.size());
	    		compareAnswer = true;
   		    	userAnswersCommitButton.setText("交  卷");
   		    	btn_showAnswer.setBackgroundResource(R.drawable.teacher_answer);
			}
	    }


		// Collects unsubmitted test records from zhelper, turns them into JSON, URL-encodes the
		// JSON and sends it asynchronously with the MAC-based device id and studyRecordInfo.uid.
		private void uploadTestRecordToNet() {
			testRecord = zhelper.getWillUploadTestRecord();
			try {
				// A JSONException is only printed. jsonForTestRecord then keeps its earlier value.
				jsonForTestRecord = JsonUtil.buildJsonForTestRecord(testRecord);
				Log.e("hhhhhh", "buildJsonForTestRecord"+jsonForTestRecord);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("执行到的地方测试：","获取将要上传的做题记录！！！！！！！");
			GetDeviceInfo gdi = new GetDeviceInfo(mContext);
			deviceId = gdi.getLocalMACAddress();


			try {
				// The JSON is URL-encoded as UTF-8 before it is placed into the request.
				jsonStr = URLEncoder.encode(jsonForTestRecord, "UTF-8");
				ClientSession.Instace().asynGetResponse(
						new UploadTestRecordRequest(jsonStr, deviceId, "托福听力",studyRecordInfo.uid),
						new IResponseReceiver() {
							TestRecord testRecords;
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								UploadTestRecordResponse res = (UploadTestRecordResponse)response;
								// On result "1", every record in testRecord is marked uploaded by
								// its TestNumber and TestTime. Results "0" and "-1" are matched
								// but change nothing.
								if (res.result.equals("1")) {
									int size = testRecord.size();
									for (int i = 0; i < size; i++) {
										testRecords = (TestRecord) testRecord.toArray()[i];
										zhelper.setTestRecordIsUpload(testRecords.TestNumber+"", testRecords.TestTime);
									}
									// jiFen "20" selects message 1, the toast that reports 20
									// extra points. Any other value selects message 0.
									if (res.jiFen.equals("20")) {
										// Posted through the handler so that the toast is shown on
										// the thread that built the activity, not on the response
										// thread.
										handler_testResult.sendEmptyMessage(1);	
									}else {
										handler_testResult.sendEmptyMessage(0);
									}
								}else if (res.result.equals("0")) {
								}else if (res.result.equals("-1")) {
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
    };
    
    /**
     * Shows the submission toast: what 0 is plain success and what 1 is success with 20 points.
     */
    Handler handler_testResult = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showToast(mContext, "交卷成功,成绩展示在智能化测试成果中.");
				break;
			case 1:
				ToastUtil.showToast(mContext, "交卷成功+20分,成绩展示在智能化测试成果中.");
				break;
			}
		};
	};
    /**
     * Whether the analysis rows are shown. It is flipped only by VIP users in showAnalysis and is
     * passed to every new adapter.
     */
    private boolean wants = false;
    
	
	//查看解析的按钮
	private OnClickListener showAnalysis = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			boolean vip = false;
			if (ConfigManager.Instance().loadInt("isvip") == 1)
				vip = true;
			if (!vip){
				AlertDialog dialog = new AlertDialog.Builder(mContext)
						.setTitle("乐学通会员开通提示")
						.setMessage("您目前还不是乐学通会员,无法查看详细解析.开通乐学通会员即可享受乐学通VIP服务.")
						.setPositiveButton("开通会员",  new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// A logged-in user goes to NewVipCenterActivity with username and
								// iyubi as extras. Otherwise MeForAt is opened.
								if (AccountManager.Instace(TitleBase.this.mContext).checkUserLogin()) {
			                         userInfo = AccountManager.Instace(TitleBase.this.mContext).userInfo;
			                         Intent intent = new Intent(mContext, NewVipCenterActivity.class);
			                         intent.putExtra("username", userInfo.username);
			                         intent.putExtra("iyubi", userInfo.iyubi);
			                         startActivity(intent);
			                     } else {
			                         startActivity(new Intent(mContext, MeForAt.class));
			                     }
							}
						})
						.setNeutralButton("取消",  new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
			}else{
				// Flips wants and rebuilds the adapter for both lists. The compare argument is
				// always true here, whatever compareAnswer holds.
				if(!wants){
					//是打开的状态
					wants = true;
					adapter = new TitleQuestionAdapter(mContext, answerList, explainList,
	    	    			curTitleInfo.PackName, tp,studyRecordInfo,wants,true,curPosition);
					answerListViewTQ.setAdapter(adapter);
	    			answerListViewQ.setAdapter(adapter);
				}else{
					wants = false;
					adapter = new TitleQuestionAdapter(mContext, answerList, explainList,
	    	    			curTitleInfo.PackName, tp, studyRecordInfo,wants,true,curPosition);
					answerListViewTQ.setAdapter(adapter);
	    			answerListViewQ.setAdapter(adapter);
				}
			}
		}
	};
    
    private OnClickListener backOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private OnClickListener favTitleOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            // Flips the in-memory Favorite flag and the icon first, then saves the new value by
            // TitleNum. The favorite state therefore holds across title reloads.
            if(curTitleInfo.Favorite){
                curTitleInfo.Favorite=false;
                ((ImageView)view).setImageResource(R.drawable.fav_no);
            }else{
                curTitleInfo.Favorite=true;
                ((ImageView)view).setImageResource(R.drawable.fav_yes);
            }
            //保存收藏数据
            zhelper.setFavoriteTitle(curTitleInfo.TitleNum, curTitleInfo.Favorite);
        }
    };

    private OnClickListener switchTQOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            // Each click advances the flipper by one child and advances curView by one, so the two
            // stay equal. 2 wraps to 0, just as showNext wraps past the last child.
            switch (curView){
            case 0:{
                switchTQImageView.setImageResource(R.drawable.text_none);
                container.showNext();
                curView = 1;
                break;
            }
            case 1:{
                switchTQImageView.setImageResource(R.drawable.text_part);
                container.showNext();
                curView = 2;
                break;
            }
            case 2:{
                switchTQImageView.setImageResource(R.drawable.text_all);
                container.showNext();
                curView = 0;
            }
            }
        }
    };
    
    private OnClickListener preTitleOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            // Moves only when a previous title exists. Before leaving, the current record is
            // closed with EndFlg "0", saved, and queued for upload.
            if (curPosition > 0){
            	
            	/////////////////////////////////点击【上一篇】的时候，结束本次学习记录并且上传////////////////////////////////
            	
            	EndTime=getDeviceInfo.getCurrentTime();
            	studyRecordInfo.EndFlg="0";
        		studyRecordInfo.EndTime=EndTime;
            	studyRecordInfo.IsUpload = false;
            	zhelper.saveStudyRecord(studyRecordInfo);
            	// TestMode and Score are set after the save, so they reach the copy posted for
            	// upload.
            	studyRecordInfo.TestMode="1";
            	studyRecordInfo.Score="0";
            	Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
        		Message msg = new Message();
        		msg.what =1 ;
        		// The shared object gets a new BeginTime and TestNumber before the 1.5 s delay
        		// ends, which is why the message carries copy() and not the object itself.
        		msg.obj = studyRecordInfo.copy();
        		studyHandler.sendMessageDelayed(msg, 1500);
            	
                curPosition = curPosition -1;
                // These animations are in place before refreshData calls setView.
                // setDisplayedChild there runs before setView restores the default pair, so the
                // change uses this pair.
                container.setInAnimation(rightinAnimation);
                container.setOutAnimation(leftoutAnimation);
                // Must run before the next lines: it replaces curTitleInfo and sets its songPath,
                // which the new record and playAnother read.
                refreshData(curPosition);
                
               //将要播放的音频的开始时间从这里开始记录！！！
                BeginTime=getDeviceInfo.getCurrentTime();
            	studyRecordInfo.BeginTime=BeginTime;
            	
            	studyRecordInfo.TestNumber = curTitleInfo.TitleNum+"";
                player.playAnother(curTitleInfo.songPath);
            }
        }
    };
    
    private OnClickListener preSpeedOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            player.preSpeed();
        }
    };
    private OnClickListener switchSpOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            // Only starts or pauses playback. The state callbacks below update the icon and the
            // study record.
            if(player.isPlaying()){
                player.pause();
            }else{
                player.play();
            }
        }
    };

    private OnClickListener nextSpeedOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            player.nextSpeed();
        }
    };
    private OnClickListener nextTitleOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
        	// Mirrors the previous-title handler: it closes and queues the record, steps forward
        	// when a next title exists, reloads, restamps BeginTime and plays the new audio.
        	if (curPosition < DataManager.Instance().titleInfoList.size() - 1){
        		
        		EndTime=getDeviceInfo.getCurrentTime();
            	studyRecordInfo.EndTime=EndTime;
            	studyRecordInfo.EndFlg="0";
            	studyRecordInfo.IsUpload = false;
            	zhelper.saveStudyRecord(studyRecordInfo);
            	studyRecordInfo.TestMode="1";
            	studyRecordInfo.Score="0";
            	Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
        		Message msg = new Message();
        		msg.what =1 ;
        		msg.obj = studyRecordInfo.copy();
        		studyHandler.sendMessageDelayed(msg, 1500);
        		
                curPosition = curPosition +1;
                container.setInAnimation(lefinAnimation);
                container.setOutAnimation(rightoutAnimation);
                refreshData(curPosition);
               
              //将要播放的音频的开始时间从这里开始记录！！！
                BeginTime=getDeviceInfo.getCurrentTime();
            	studyRecordInfo.BeginTime=BeginTime;
            	
            	studyRecordInfo.TestNumber = curTitleInfo.TitleNum+"";
                player.playAnother(curTitleInfo.songPath);
            }
        }
    };

    /**
     * Callbacks from Player. Stop, pause and failure close the current record with EndFlg "0".
     * Resume opens a new period by stamping BeginTime. Completion closes it with EndFlg "1", but
     * only when auto-advance is on.
     */
    private OnPlayStateChangedListener onPlayStateChangedListener = new OnPlayStateChangedListener(){
		@Override
		public void setPlayTime(String currTime, String allTime) {
		}
		@Override
		public void playSuccess() {
		    // Only updates the icon. The BeginTime for a fresh play is stamped by autoPlay or by
		    // the title-change code.
		    switchSPButton.setImageResource(R.drawable.button_pause);
            Log.d("playSucess：", "playSuccess()函数被调用");
		}
		@Override
		public void playStop() {
		    switchSPButton.setImageResource(R.drawable.button_play);
		    
		    //在这个地方进行停止播放的记录
		    EndTime=getDeviceInfo.getCurrentTime();
	        studyRecordInfo.EndTime=EndTime;
	        studyRecordInfo.EndFlg="0";
	        studyRecordInfo.IsUpload = false;
	        zhelper.saveStudyRecord(studyRecordInfo);
	        studyRecordInfo.TestMode="1";
	    	studyRecordInfo.Score="0";
    		Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
    		Message msg = new Message();
    		msg.what =1 ;
    		msg.obj = studyRecordInfo.copy();
    		studyHandler.sendMessageDelayed(msg, 1500);
    		
		}
		@Override
		public void playResume() {
			
			//在这个地方进行再次播放的记录
			BeginTime=getDeviceInfo.getCurrentTime();
        	// Only BeginTime changes. EndTime still holds the pause time until the next pause or
        	// stop closes the record.
        	studyRecordInfo.BeginTime=BeginTime;
        	
		    switchSPButton.setImageResource(R.drawable.button_pause);
		}
		@Override
		public void playPause() {
		    switchSPButton.setImageResource(R.drawable.button_play);

		    //在这个地方进行播放暂停的记录
		    EndTime=getDeviceInfo.getCurrentTime();
        	studyRecordInfo.EndTime=EndTime;
        	studyRecordInfo.EndFlg="0";
        	studyRecordInfo.IsUpload = false;
        	zhelper.saveStudyRecord(studyRecordInfo);
        	studyRecordInfo.TestMode="1";
        	studyRecordInfo.Score="0";
    		Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
    		Message msg = new Message();
    		msg.what =1 ;
    		msg.obj = studyRecordInfo.copy();
    		studyHandler.sendMessageDelayed(msg, 1500);
    		
		}
   @Override
   public void playFaild() {
       switchSPButton.setImageResource(R.drawable.button_play);
       
       EndTime=getDeviceInfo.getCurrentTime();
       studyRecordInfo.EndTime=EndTime;
       studyRecordInfo.EndFlg="0";
       studyRecordInfo.IsUpload = false;
        	// Unlike the other callbacks, TestMode and Score are set before the save here, so the
        	// saved record carries them as well.
        	studyRecordInfo.TestMode="1";
        	studyRecordInfo.Score="0";
       zhelper.saveStudyRecord(studyRecordInfo);
       Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
		Message msg = new Message();
		msg.what =1 ;
		msg.obj = studyRecordInfo.copy();
		studyHandler.sendMessageDelayed(msg, 1500);
	}
		@Override
		public void playCompletion() {
	        switchSPButton.setImageResource(R.drawable.button_play);
	        // With auto-advance off, completion only resets the icon and records nothing.
	        if (SettingConfig.Instance().isAutoNextTitle()) {
	        	EndTime=getDeviceInfo.getCurrentTime();
	        	studyRecordInfo.EndTime=EndTime;
	        	studyRecordInfo.EndFlg="1";
	        	studyRecordInfo.IsUpload = false;
	        	zhelper.saveStudyRecord(studyRecordInfo);
	        	studyRecordInfo.TestMode="1";
	        	studyRecordInfo.Score="0";
	    		Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
	    		Message msg = new Message();
	    		msg.what =1 ;
	    		msg.obj = studyRecordInfo.copy();
	    		studyHandler.sendMessageDelayed(msg, 1500);
	    		// Advances to the next title 5 s later through handler_2, after the closed record
	    		// has been queued for upload at 1.5 s.
	    		handler_2.sendEmptyMessageDelayed(0, 5000);
	        	
			}
		}
    };
    Handler handler_2 = new Handler(){
    	// Auto-advance step posted by playCompletion. It moves to the next title only if one
    	// exists, and it passes the current time to the adapter as its beginTime.
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 0:{
				if (curPosition < DataManager.Instance().titleInfoList.size() - 1){
					
	                curPosition = curPosition +1;
	                container.setInAnimation(lefinAnimation);
	                container.setOutAnimation(rightoutAnimation);
	                refreshData(curPosition,getDeviceInfo.getCurrentTime());
	                // Plays the new title first and opens the new study record after. The previous
	                // record was already closed by playCompletion.
	                player.playAnother(curTitleInfo.songPath);
	                
	            	studyRecordInfo.TestNumber = curTitleInfo.TitleNum+"";
	            	
	            	//将要播放的音频的开始时间从这里开始记录！！！
	            	BeginTime=getDeviceInfo.getCurrentTime();
	            	studyRecordInfo.BeginTime=BeginTime;
				}
			}
				break;

			default:
				break;
			}
    	};
    	};
    
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener =new SeekBar.OnSeekBarChangeListener(){
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                boolean fromUser) {
                // progress 是当前seekbar的进度 max 是进度的最大值
            // 因此0/0=0 0/200=0 100/200=0.5 16/16=1
            // 意味着播放器的位置在这个百分比的当前时间。
            if(fromUser){
                // Turns the bar position into a millisecond offset: duration times progress,
                // divided by max, multiplied first so integer division loses little. With a 200000
                // ms track, progress 50 and max 100 this seeks to 100000 ms.
                player.seekTo(player.getDur()*progress/seekbar.getMax());
            }
            // Converts milliseconds to whole seconds, dropping the fraction: 65400 ms becomes 65.
            int second= player.getCurrentPosition()/1000;
            currParagraph = getParagraph(second);
            // Mode 0 syncs currentTextViewTQ (what 0), mode 1 syncs currentTextViewT (what 2), and
            // mode 2 posts nothing.
            if(curView ==0 ){
                Message message = handler.obtainMessage(0);
                handler.sendMessage(message); 
            }else if (curView==1){
                Message message = handler.obtainMessage(2);
                handler.sendMessage(message); 
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }; 
    
    /**
     * Returns the index of the first text whose Timing is greater than second. It returns 0 for a
     * null or empty list and textList.size() when second is past every Timing. With Timings 0, 12
     * and 30, second 15 gives 2 and second 40 gives 3.
     */
    public int getParagraph(int second) {
        int i = 0;
        if (textList == null || textList.size() == 0) {
            return i;
        }
        for (i = 0; i < textList.size(); i++) {
            if (second < textList.get(i).Timing) {
                return i;
            }
        }
        return i;
    }


    /**
     * Runs the subtitle sync on the handler's thread: what 0 syncs the one-sentence view and what
     * 2 syncs the full view, both skipped while currParagraph is 0. What 1 clears the full view's
     * sync.
     */
    private  Handler handler  = new  Handler() {
        @SuppressLint("HandlerLeak")
		@Override 
        public void handleMessage(Message msg) {  
            super.handleMessage(msg); 
            switch (msg.what) {
            case 0:{
                if( currParagraph!=0){
                    currentTextViewTQ.snyParagraphTQ( currParagraph);
                }
                break;
            }
            case 1: {
                currentTextViewT.unsnyParagraph();
                break;
            }
            case 2: {
                if( currParagraph!=0){
                    currentTextViewT.snyParagraphT(currParagraph);
                }
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Receives selections from both subtitle views and from the adapter.
     */
    private TextPageSelectTextCallBack tp = new TextPageSelectTextCallBack(){
            @Override
            public void selectTextEvent(String selectText) {
                // Hides the word card first, so an invalid selection or a missing network leaves
                // it hidden.
                wordCard.setVisibility(View.GONE);
                // matches() must cover the whole string, so the selection qualifies only if it is
                // made of ASCII letters alone. A word with a digit or an accent gets the "take the
                // word" toast.
                if(selectText.matches("^[a-zA-Z]*")){
                    if(CheckNetWork.isNetworkAvailable(mContext)){
                        wordCard.setVisibility(View.VISIBLE);
                        // The lookup needs the network, which is checked just before.
                        wordCard.searchWord(selectText,"1");
                    }else{
                        Toast.makeText(mContext, R.string.play_check_network, 1000).show();
                    }
                }else{
                    CustomToast.showToast(mContext, R.string.play_please_take_the_word, 1000);
                }
            }

            @Override
            @SuppressLint("ShowToast")
            public void selectParagraph(int paragraph) {

            }};

    /**
     * Installed only when "slideChangeQuestion" is enabled. It compares the x position at finger
     * down with the x position at finger up.
     */
    private OnTouchListener onTouchListener = new OnTouchListener(){
        float oldx=0,newx=0;
        float distance= 100;
        public boolean onTouch(View v, MotionEvent event) {
            Log.e("touch", "ss");
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                oldx=event.getX();
                // Returning true on ACTION_DOWN is needed, otherwise the view receives no
                // ACTION_UP for this gesture.
                return true;
            }else if(event.getAction()==MotionEvent.ACTION_UP){
                // A move of 100 or more pixels to the right goes to the next title, and 100 or
                // more to the left goes to the previous one. Smaller moves are consumed and change
                // nothing.
                newx=event.getX();
                // as the title buttons, no move past the first or the last title
                if(newx-oldx>=distance && curPosition < DataManager.Instance().titleInfoList.size() - 1){
                    curPosition+=1;
                    refreshData(curPosition);
                    player.playAnother(curTitleInfo.songPath);
                }else{
                    if(newx-oldx<=-100 && curPosition > 0){
                        curPosition-=1;
                        refreshData(curPosition);
                        player.playAnother(curTitleInfo.songPath);
                    }
                }
                return true;
            }
            return false;
        };
    };
    Handler studyHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 1:
				// This local variable shadows the field, so both the request and the callback use
				// the posted copy, not the shared record that has moved on.
				final StudyRecordInfo studyRecordInfo = (StudyRecordInfo) msg.obj;
				ClientSession.Instace().asynGetResponse(
						new UploadStudyRecordRequestNew(studyRecordInfo),
						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								Log.d("UploadStudyRecordRequestNew response得到结果(单条上传记录)", "UploadStudyRecordRequestNew的内容");
								UploadStudyRecordResponse res = (UploadStudyRecordResponse)response;
								// Only result "1" marks the saved row as uploaded, keyed by appId
								// and the copy's BeginTime. Any other result leaves it unmarked.
								if (res.result.equals("1")) {
									Log.d("UploadStudyRecordResponse的结果为1", "结果为1");
									zhelper.setIsUpload(studyRecordInfo.appId,studyRecordInfo.BeginTime);	
								}
							}

						}, null, null);
				break;
			default:
				break;
			}
    	};
    };

	private OnClickListener shareClickListenernew=new OnClickListener() {//修改的分享按钮
        @Override
        public void onClick(View v) {
            // Sharing needs a logged-in user, because the credit request sends the user id. Anyone
            // else is sent to Login.
            if (AccountManager.Instace(mContext).checkUserLogin()) {
            	showShare();
            } else {
                Intent intent=new Intent();
                intent.setClass(mContext, Login.class);
                mContext.startActivity(intent);
            }
        }
    };
    Handler shareHandler = new Handler(){
        // Handles three messages. what 3 carries the platform name from the share callback and
        // sends the credit request. what 1 carries a successful AddCreditsResponse, and what 2
        // reports that the credit was already granted.
        public void handleMessage(Message msg) {
            AddCreditsResponse addCoinResponse = null;
            // addCoinResponse is filled only for what 1, and only case 1 reads it.
            if(msg.what==1){
                addCoinResponse = (AddCreditsResponse)msg.obj;
            }else if (msg.what==3) {
                String platformName  = (String) msg.obj;
                Log.e("devuser", "本次的分享平台:"+platformName);
                if (platformName.equals("QZone")) {
                    srid=19;
                }else if (platformName.equals("WechatMoments")) {
                    srid=19;
                }else if (platformName.equals("SinaWeibo")) {
                    srid=19;
                }else {
                    srid=49;
                }
            }
            switch (msg.what) {
            case 1:{
                Toast.makeText(mContext,"分享成功加"+addCoinResponse.addcredit+"分!您当前总积分:"+ addCoinResponse.totalcredit, Toast.LENGTH_SHORT).show();
                break;
            }
            case 2:{
                Toast.makeText(mContext,"您已分享过啦，请换套试题！",Toast.LENGTH_SHORT).show();
                break;
            }
            case 3:{
                ClientSession.Instace().asynGetResponse(
                        new AddCreditsRequest(AccountManager.Instace(mContext).userId, curTitleInfo.TitleNum+"",srid+""),
                        new IResponseReceiver() {

                            @Override
                            public void onResponse(BaseHttpResponse response,
                                    BaseHttpRequest request, int rspCookie) {
                                AddCreditsResponse addCoinResponse = (AddCreditsResponse) response;
                                // 200 means credits were added and 201 means they were granted
                                // before. Other codes are ignored.
                                if (addCoinResponse.result == 200) {
                                    Message msg = Message.obtain();
                                    msg.obj =addCoinResponse;
                                    msg.what =1;
                                    shareHandler.sendMessage(msg);
                                } else if (addCoinResponse.result == 201) {//已获得积分
                                    shareHandler.sendEmptyMessage(2);
                                }
                            }

                        });
                break;
            }
            }
        };

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.title_base);
        // ini must run first: setView reads curTitleInfo and textList, addListener installs the
        // adapter, and autoPlay uses songPath, all of which ini sets.
        ini();
        findView();
        setView();
        addListener();
        autoPlay();
    }
    
    protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        // Resumes playback whenever the activity returns to the foreground, including after onStop
        // paused it.
        if(!player.isPlaying()){
            player.play();
        }
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_title, menu);
        return true;
    }
    
    
    @Override
    protected void onDestroy() {
		// Reloads the title list of the current title's package and the favorites list, so
		// DataManager gets fresh rows, including the favorites toggled here.
		ArrayList<TitleInfo> titleInfosList = zhelper
				.getTitleInfos(DataManager.Instance().titleInfoList
						.get(curPosition).PackName);
		ArrayList<TitleInfo> favTitleInfos = zhelper.getFavTitleInfos();
		// The right-answer count of the title on screen is written both into the reloaded list and
		// into the database.
		int rightNum = adapter.getRightNum();

		DataManager.Instance().titleInfoList = titleInfosList;
		DataManager.Instance().favTitleInfoList = favTitleInfos;
		for (TitleInfo titleInfo : titleInfosList) {
			if (titleInfo.TitleNum == curTitleInfo.TitleNum) {
				titleInfo.RightNum = rightNum;
			}
		}
		zhelper.setRightNum(curTitleInfo.TitleNum, rightNum);
		
		if (player != null){
			player.stop();
		}
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

    @Override
    protected void onStop() {
        super.onStop();
        // Playback continues in the background only when "backgroundPlay" is true.
        if (!ConfigManager.Instance().loadBoolean("backgroundPlay")
                && player != null) {
            player.pause();
        }
    }
    
    /**
     * Reads the intent extras and builds the starting state. "packName" must be at least three
     * characters long, and "position" must be a valid index, because the default of -1 fails at
     * titleInfoList.get.
     */
    public void ini(){
        mContext = this;
        Intent intent = this.getIntent();
        
        //监听来电状态
        TelephonyManager tpm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        tpm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        
        PackName = intent.getStringExtra("packName");
        curPosition = intent.getIntExtra("position", -1);
        // Drops the first three characters: "xyz5" gives "5".
        LessonId = PackName.substring(3);
        //实例化学习记录类
        getDeviceInfo = new GetDeviceInfo(mContext);
        studyRecordInfo = new StudyRecordInfo();
        studyRecordInfo.appId="YOUR_APP_ID";
        studyRecordInfo.appName = "ToelfListening";
        studyRecordInfo.Lesson = "托福听力";
        studyRecordInfo.IP=getDeviceInfo.getLocalIPAddress();
        studyRecordInfo.DeviceId=getDeviceInfo.getLocalMACAddress();
        studyRecordInfo.Device=getDeviceInfo.getLocalDeviceType();
        studyRecordInfo.LessonId=LessonId;
        //用于开始测试的时候的 更新标识符
        studyRecordInfo.updateTime = "   ";
        studyRecordInfo.EndFlg = " ";
        // Logged-in users record their user id, and everyone else records uid "0".
        if (AccountManager.Instace(mContext).checkUserLogin()) {
    		studyRecordInfo.uid = AccountManager.Instace(mContext).userId;
		}else {
    		studyRecordInfo.uid = "0";
		}
        curTitleInfo = DataManager.Instance().titleInfoList.get(curPosition);
        TestNumber=curTitleInfo.TitleNum+"";
        studyRecordInfo.TestNumber = TestNumber;
        //动画
        lefinAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        rightoutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out);
        leftoutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_out);
        rightinAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_in);
        //数据库
        tlhelper=new TpoDBHelper(mContext);
        zhelper = new ZDBHelper(mContext);
        //数据
        answerList = DataManager.Instance().anwserList;
        textList = DataManager.Instance().textList;
        explainList = tlhelper.getExplains(curTitleInfo.TitleNum);
        
        adapter = new TitleQuestionAdapter(mContext, answerList, explainList,
    			curTitleInfo.PackName, tp, studyRecordInfo,false,false,curPosition);
        
        // The path is APP_DATA_PATH/audio/<PackName>/<Sound of the first text>, so textList must
        // not be empty. FileIsExists picks the extension.
        curTitleInfo.songPath= FileIsExists(Constant.APP_DATA_PATH + "audio"
				+ "/" + curTitleInfo.PackName + "/" + textList.get(0).Sound);
		// The stored exercise mode picks the starting view, and setView shows it as the flipper
		// child.
		curView = ConfigManager.Instance().loadInt("exerciseMode");
    }

    public void findView(){
        backButton = (Button) findViewById(R.id.title_base_back);
        titleNameTextView = (TextView) findViewById(R.id.title_base_title_text);
        favTitleImageView = (ImageView) findViewById(R.id.title_base_fav_title);
        switchTQImageView = (ImageView) findViewById(R.id.title_base_switch_mode);
        shareButton = (Button)findViewById(R.id.share);
        prevTitleButton = (ImageButton) findViewById(R.id.title_base_prev);
        preSpeedButton = (ImageButton) findViewById(R.id.title_base_prev_sen);
        switchSPButton = (ImageButton) findViewById(R.id.title_base_pause_start);
        nextSpeedButton = (ImageButton) findViewById(R.id.title_base_next_sen);
        nextTitleButton = (ImageButton) findViewById(R.id.title_base_next);
        seekBar = (SeekBar) findViewById(R.id.title_base_seekbar);
        container = (ViewFlipper) findViewById(R.id.title_base_container);
        answerListViewTQ = (ListView) findViewById(R.id.title_tq_list);
        layoutInflater = getLayoutInflater();
        // One footer view instance is added to both answer lists.
        mFooterView = layoutInflater.inflate(R.layout.testlib_listview_footer, null);
        answerListViewTQ.addFooterView(mFooterView);
        currentTextViewTQ = (SubtitleSynView) findViewById(R.id.title_tq_textpage);
        answerListViewQ = (ListView) findViewById(R.id.title_q_list);
        answerListViewQ.addFooterView(mFooterView);
        currentTextViewT = (SubtitleSynView) findViewById(R.id.title_t_textpage);
        wordCard = (WordCard) findViewById(R.id.title_base_wordcard);
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        
        btn_analysis = (Button)findViewById(R.id.btn_show_analysis);
        btn_showAnswer = (Button)findViewById(R.id.btn_show_answer);
        userAnswersCommitButton=(Button)findViewById(R.id.test_commit_button);
    }

    /**
     * Runs on create and after every title change, so it has to repaint everything that depends on
     * the title: name, favorite icon, both subtitle views and the mode shown.
     */
    public void setView(){
        titleNameTextView.setText(curTitleInfo.TitleName);
        titleNameTextView.setHorizontallyScrolling(true);
        titleNameTextView.setFocusable(true);
        if(curTitleInfo.Favorite){
            favTitleImageView.setImageResource(R.drawable.fav_yes);
        }else{
            favTitleImageView.setImageResource(R.drawable.fav_no);
        }
        currentTextViewTQ.setTextList(textList);
        currentTextViewTQ.setTpstcb(tp);
        currentTextViewTQ.initSubtitleOneSectence();
        
        currentTextViewT.setTextList(textList);
        currentTextViewT.setTpstcb(tp);
        // The same textList feeds both views, one started in one-sentence form and one in full
        // form.
        currentTextViewT.initSubtitleSum();
        
        // Shown with whatever animations the caller set, then the default pair is restored for
        // later flips.
        container.setDisplayedChild(curView);
        container.setInAnimation(lefinAnimation);
        container.setOutAnimation(rightoutAnimation);
        
        // The touch listener is only ever added here, never removed, so once it is on it stays on
        // for this activity.
        if (ConfigManager.Instance().loadBoolean("slideChangeQuestion"))
            container.setOnTouchListener(onTouchListener);
        
        // Only VIP users ("isvip" equal to 1) have the ad hidden.
        if (ConfigManager.Instance().loadInt("isvip") == 1) 
			adView.setVisibility(View.GONE);
		else 
		{
			adView.setVisibility(View.VISIBLE);
		}
    }

    public void addListener(){
        backButton.setOnClickListener(backOnClickListener);
        favTitleImageView.setOnClickListener(favTitleOnClickListener);
        switchTQImageView.setOnClickListener(switchTQOnClickListener);
        prevTitleButton.setOnClickListener(preTitleOnClickListener);
        preSpeedButton.setOnClickListener(preSpeedOnClickListener);
        switchSPButton.setOnClickListener(switchSpOnClickListener);
        nextSpeedButton.setOnClickListener(nextSpeedOnClickListener);
        nextTitleButton.setOnClickListener(nextTitleOnClickListener);
        
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        answerListViewTQ.setAdapter(adapter);
        answerListViewQ.setAdapter(adapter);
        shareButton.setOnClickListener(shareClickListenernew);
        btn_analysis.setOnClickListener(showAnalysis);
        btn_showAnswer.setOnClickListener(compareAnswerClickListener);
        // Both answer buttons share one listener and so one compareAnswer state.
        userAnswersCommitButton.setOnClickListener(compareAnswerClickListener);
    }

    public void autoPlay(){
        // The Player gets the seek bar and the state listener, so it drives both the progress and
        // the record callbacks.
        player = new Player(mContext, onPlayStateChangedListener,seekBar);
        player.playUrl(curTitleInfo.songPath);
        
        //将要播放的音频的开始时间从这里开始记录！！！
        BeginTime=getDeviceInfo.getCurrentTime();
        studyRecordInfo.BeginTime=BeginTime;
    }
    public void refreshData(int position){
    	// Saves the outgoing title's right-answer count. This must happen before curTitleInfo is
    	// replaced.
    	zhelper.setRightNum(curTitleInfo.TitleNum,adapter.getRightNum());
    	currParagraph = 0;
        curView = ConfigManager.Instance().loadInt("exerciseMode");
        curTitleInfo = DataManager.Instance().titleInfoList.get(position);
        answerList = tlhelper.getAnswers(curTitleInfo.TitleNum);
        textList = tlhelper.getTexts(curTitleInfo.TitleNum);
        explainList = tlhelper.getExplains(curTitleInfo.TitleNum);
        
        curTitleInfo.songPath= FileIsExists(Constant.APP_DATA_PATH + "audio"
				+ "/" + curTitleInfo.PackName + "/" + textList.get(0).Sound);
        // Publishes the new lists so that other screens reading DataManager see the current title.
        DataManager.Instance().anwserList = answerList;
        DataManager.Instance().textList = textList;
        DataManager.Instance().explains = explainList;
        seekBar.setProgress(0);
        // Updates the existing adapter in place, so the answer and analysis flags it was built
        // with stay as they were.
        adapter.answerList = answerList;
        adapter.explainList = explainList;
        adapter.notifyDataSetChanged();
        setView();
    }
    /**
     * Same steps as refreshData(int), and it also hands beginTime to the adapter. Used by the
     * auto-advance in handler_2.
     */
    public void refreshData(int position,String beginTime){
    	zhelper.setRightNum(curTitleInfo.TitleNum,adapter.getRightNum());
    	currParagraph = 0;
    	curView = ConfigManager.Instance().loadInt("exerciseMode");
    	curTitleInfo = DataManager.Instance().titleInfoList.get(position);
    	answerList = tlhelper.getAnswers(curTitleInfo.TitleNum);
    	textList = tlhelper.getTexts(curTitleInfo.TitleNum);
    	explainList = tlhelper.getExplains(curTitleInfo.TitleNum);
    	
    	curTitleInfo.songPath= FileIsExists(Constant.APP_DATA_PATH + "audio"
    			+ "/" + curTitleInfo.PackName + "/" + textList.get(0).Sound);
    	DataManager.Instance().anwserList = answerList;
    	DataManager.Instance().textList = textList;
    	seekBar.setProgress(0);
    	adapter.answerList = answerList;
    	adapter.explainList = explainList;
    	adapter.beginTime = beginTime;
    	adapter.notifyDataSetChanged();
    	setView();
    }

    /**
    * 判断mp3和m4a哪个存在
     */
    private String FileIsExists(String pathStr){
    	// Returns the .m4a path if that file exists and otherwise the .mp3 path, which is not
    	// checked. For base ".../audio/p/s" it gives ".../audio/p/s.m4a" only when that file is on
    	// disk.
    	File file = new File(pathStr+".m4a");
    	if (file.exists()) {
    		return pathStr+".m4a";
		}
    	return pathStr+".mp3";
    }
   
    
    private void showShare() {
        // Builds the share from the current title. The title name and the TitleNum and QuesNum
        // values go into the shared text and links.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权  
        oks.disableSSOWhenAuthorize();  
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(curTitleInfo.TitleName);
            // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://m.listening-app.example/toefl/main.jsp?titleNum="+curTitleInfo.TitleNum+"&queNum="+curTitleInfo.QuesNum);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我正在用乐学通托福听力学托福，里面有套试题不错。地址:http://m.listening-app.example/toefl/main.jsp?titleNum="+curTitleInfo.TitleNum+"&queNum="+curTitleInfo.QuesNum);
        // url微信使用
        oks.setUrl("http://m.listening-app.example/toefl/main.jsp?titleNum="+curTitleInfo.TitleNum+"&queNum="+curTitleInfo.QuesNum);
        // comment微信使用
        oks.setComment("我最近在练习托福听力~");
        oks.setSite("托福听力");  
         oks.setSiteUrl("http://m.listening-app.example/toefl/main.jsp?titleNum="+curTitleInfo.TitleNum+"&queNum="+curTitleInfo.QuesNum);
        oks.setImageUrl("http://ww2.sinaimg.cn/square/b31b6f79jw1f25hk7bzpdj2028028t8n.jpg");
        // Credits are requested only through this callback's completion event.
        oks.setCallback(shareCallBack());
        oks.show(this);
    }

    private PlatformActionListener shareCallBack() {
        // Only completion does anything: it posts what 3 with the platform name to shareHandler.
        // Errors and cancels are ignored.
        return new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj =  platform.getName();
                shareHandler.sendMessage(msg);
            }
            @Override
            public void onCancel(Platform platform, int action) {
            }
        };
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// Pairs with MobclickAgent.onResume in onResume.
    	MobclickAgent.onPause(this);
    }
    class MyPhoneStateListener extends PhoneStateListener{  
        @Override  
        public void onCallStateChanged(int state, String incomingNumber) {  
            // Ringing pauses playback. Idle restarts it whenever it is not playing, whatever
            // paused it. Off-hook has no case, so playback stays as it was.
            switch (state) {  
            case TelephonyManager.CALL_STATE_IDLE://空闲  
                if(player != null && !player.isPlaying()){
                    player.play();
                }
                break;  
            case TelephonyManager.CALL_STATE_RINGING://振铃  
                if (player!= null){
                    player.pause(); 
                }
                break;  
            }  
        }  
    }  

}
