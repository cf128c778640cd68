/*
 * Backs a list of downloadable listening packs: each row shows a pack's name and correct-answer
 * ratio, plus either a translucent overlay with download controls or a tappable area that opens
 * the Test screen. Tapping download checks that no task is running and the network type, then
 * registers a DownloadFile in the shared DownloadManager list. It also maps the pack id to the
 * row's ProgressBar in progresses and enqueues the zip with MultiThreadDownloadManager. Worker
 * callbacks post to handlerNewDownload, which moves progress bars, re-polls each DownloadFile with
 * message 3 and refreshes the list; on completion the zip is unpacked and DownloadState is saved
 * to the row and ZDBHelper. A second path, downloadAudios, drives FilesDownProcessBar and a button
 * animation through handler_1 and handler, which both need curViewHolder set first.
 */
package com.zaldenix.toelflistening.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.multithread.DownloadProgressListener;
import com.zaldenix.multithread.FileDownloader;
import com.zaldenix.multithread.MultiThreadDownloadManager;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.activity.Main;
import com.zaldenix.toelflistening.activity.Test;
import com.zaldenix.toelflistening.entity.DownTest;
import com.zaldenix.toelflistening.entity.DownloadFile;
import com.zaldenix.toelflistening.entity.PackInfo;
import com.zaldenix.toelflistening.entity.TitleInfo;
import com.zaldenix.toelflistening.listener.OnDownloadStateListener;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.manager.DownloadManager;
import com.zaldenix.toelflistening.sqlite.TpoDBHelper;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.util.CheckNetWork;
import com.zaldenix.toelflistening.util.Constant;
import com.zaldenix.toelflistening.util.FilesDownProcessBar;
import com.zaldenix.toelflistening.util.NetWorkState;
import com.zaldenix.toelflistening.util.ToastUtil;
import com.zaldenix.toelflistening.util.ZipUtil;
import com.zaldenix.toelflistening.widget.dialog.CustomToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipException;

public class TestLibListAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Held by reference, not copied; download callbacks index it by the row position captured at
	 * click time, so its order must not change while a download runs.
	 */
	private ArrayList<PackInfo> mList = null;
	private TpoDBHelper tlHelper = null;
	private ArrayList<DownTest> downTests = null;
	private ZDBHelper zHelper = null;
	private LayoutInflater mInflater;

	/**
	 * Read by isPausedListener in downloadAudios; the listener callbacks themselves flip it, so
	 * FilesDownProcessBar sees the latest pause state.
	 */
	private boolean pauseLoading = false;
	private boolean isLoading = false;
	/**
	 * Only downloadAudios assigns this; handler_1, handler and stopDownLoadAnimation all
	 * dereference it, so they must not run before that call.
	 */
	private ViewHolder curViewHolder = null;
	private View curView = null;
	/**
	 * getView declares a local with the same name, so the row listeners capture that local and
	 * never read this field.
	 */
	private int curPosition = -1;

	private DownLoadAnimation animation = null;
	private FilesDownProcessBar fDownProcessBar;
	private RelativeLayout viewHolderouter_linearLayout;
	public TestLibListAdapter(Context context, ArrayList<PackInfo> list) {
		mContext = context;
		mList = list;
		init();
	}

	/**
	 * Opens both database helpers; called from the constructor, so zHelper is ready before any
	 * download callback writes state or progress.
	 */
	public void init() {
		tlHelper = new TpoDBHelper(mContext);
		zHelper = new ZDBHelper(mContext);
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copies let the anonymous listeners below capture this row's position and pack.
		final int curPosition = position;
		final PackInfo curPackInfo = mList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.testlib_in, null);
			viewHolder.testName = (TextView) convertView.findViewById(R.id.testlib_in_test_name);
			viewHolder.testCond = (TextView) convertView.findViewById(R.id.testlib_in_test_cond);
			viewHolder.download = (ImageView) convertView.findViewById(R.id.testlib_in_download_button);
			viewHolder.downloadProgressBar = (ProgressBar) convertView.findViewById(R.id.testlib_in_download_progress);
			viewHolder.isUse = (LinearLayout) convertView.findViewById(R.id.testlib_in_linearlayout_isuse);
			viewHolder.testsLayout = (RelativeLayout) convertView.findViewById(R.id.testlib_in_relativelayout_test);
			viewHolder.outer_linearLayout = (RelativeLayout) convertView.findViewById(R.id.linearlayout_select_test);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ViewHolder holder = viewHolder;
		// For example, PackName "Pack1" with TitleSum 6 gives "Pack1(6篇听力)".
		String tnString = curPackInfo.PackName + "(" + curPackInfo.TitleSum + "篇听力)";
		viewHolder.testName.setText(tnString);
		// For example, RightSum 12 and QuestionSum 34 give "正确比例12/34 " with a trailing space.
		String tcString = "正确比例" + curPackInfo.RightSum + "/" + curPackInfo.QuestionSum + " ";
		viewHolder.testCond.setText(tcString);

		// State 0 is the value restored after a download error; the overlay is shown with
		// background alpha 100 of 255, so the row stays visible beneath it.
		if (curPackInfo.DownloadState == 0) {
			viewHolder.isUse.setVisibility(View.VISIBLE);
			viewHolder.isUse.getBackground().setAlpha(100);
			viewHolder.downloadProgressBar.setVisibility(View.GONE);
			viewHolder.testsLayout.setVisibility(View.VISIBLE);
		}

		// This block runs after the state-0 block, so it wins: a free pack still in state 0 ends
		// with the overlay hidden and can be opened. Progress is set to exactly 1 on completion,
		// so the float comparison matches then.
		if (curPackInfo.DownloadState == 1 || (curPackInfo.IsFree)||curPackInfo.Progress==1.0) {
			viewHolder.isUse.setVisibility(View.GONE);
			viewHolder.testsLayout.setVisibility(View.VISIBLE);
		}
		// State 2 is written by onDownloadStart; a recycled or redrawn row rebinds the running
		// download to its own progress bar here.
		if (curPackInfo.DownloadState == 2) {
			viewHolder.isUse.setVisibility(View.VISIBLE);
			viewHolder.isUse.getBackground().setAlpha(100);
			viewHolder.downloadProgressBar.setVisibility(View.VISIBLE);
			viewHolder.testsLayout.setVisibility(View.VISIBLE);
			// Searches the shared list by pack id and points progresses at this row's bar, so
			// later progress messages update the visible view rather than a recycled one.
			for (int i = 0; i < DownloadManager.Instance().fileList.size(); i++) {
				DownloadFile file = DownloadManager.Instance().fileList.get(i);
				if (file.id == curPackInfo.id) {
					progresses.put(String.valueOf(file.id), viewHolder.downloadProgressBar);
					Message message = new Message();
					message.what = 3;
					message.obj = file;
					// one polling chain (message 3) per file
					handlerNewDownload.removeMessages(3, file);
					handlerNewDownload.sendMessage(message);
					break;

				}
			}
		}

		// --点击列表，开始做题
		View.OnTouchListener touchListener=new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				// Only finger release is handled, and the listener returns true for every action,
				// so this area consumes all touches.
				case MotionEvent.ACTION_UP:
					Log.e("viewHolder.isUse.getVisibility():", holder.isUse.getVisibility()+"");
					// The overlay's visibility is the only gate: the Test screen opens only when
					// getView hid the overlay, meaning the pack is downloaded, free or at full
					// progress.
					if (holder.isUse.getVisibility() == View.GONE || holder.isUse.getVisibility() == View.INVISIBLE) {
						ZDBHelper helper = new ZDBHelper(mContext);
						String packName = curPackInfo.PackName;
						// Title data for the pack is loaded and stored in the DataManager
						// singleton before Test starts, with the pack name passed as an extra.
						ArrayList<TitleInfo> titleInfoList = helper.getTitleInfos(packName);
						DataManager.Instance().titleInfoList = titleInfoList;
						Log.d("监听layoutClickListener", "下载层消失被点击！！！！");
						Intent intent = new Intent();
						intent.setClass(mContext, Test.class);
						intent.putExtra("packName", curPackInfo.PackName);
						mContext.startActivity(intent);
					}
					break;
				default:
					break;
				}
				return true;
			}
		};

		// --点击下载
		View.OnClickListener downloadOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// State 1 falls through both branches, so a finished pack's button does nothing.
				if (curPackInfo.DownloadState == 2) {
					ToastUtil.showToast(mContext, "当前任务正在下载");
				} else {
					if (curPackInfo.DownloadState == 0) {
						// Passes only when exactly zero tasks run: with one running task, 1 < 1
						// fails and the "please wait" toast appears, so at most one download runs
						// at a time.
						if (MultiThreadDownloadManager.DowningTaskNum() >= 0
								&& MultiThreadDownloadManager.DowningTaskNum() < 1) {
							// Type 0 shows a no-network toast, type 3 first asks the user to
							// confirm that mobile data will be used, and type 4 starts at once;
							// any other value does nothing.
							int netType = NetWorkState.getAPNType();
							if (netType == 0) {
								ToastUtil.showToast(mContext, "当前网络不可用");
							} else if (netType == 3) {
								AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("温馨提示")
										.setMessage("您目前的网络状态,下载将耗费手机流量,是否继续下载？")
										.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int whichButton) {
												checkNetWork(curPackInfo, holder.downloadProgressBar, curPosition);
												handlerNewDownload.sendEmptyMessage(0);
											}
										}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create();
								dialog.show();
							} else if (netType == 4) {
								checkNetWork(curPackInfo, holder.downloadProgressBar, curPosition);
								handlerNewDownload.sendEmptyMessage(0);
							}

						} else {
							ToastUtil.showToast(mContext, "下载任务进行中,请稍等.");
						}
					}

				}
			}
		};

		viewHolder.testsLayout.setOnTouchListener(touchListener);
		viewHolder.download.setOnClickListener(downloadOnClickListener);

		viewHolder.outer_linearLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.e("testlib", v.toString());
				return true;

			}
		});
		return convertView;
	}

	/**
	 * A new entry starts in state "start", which keeps the message-3 polling chain rescheduling
	 * itself every second until the state becomes "finish".
	 */
	private void initDownload(int piId) {
		DownloadFile downloadFile = new DownloadFile();
		downloadFile.id = piId;
		downloadFile.downloadState = "start";
		DownloadManager.Instance().fileList.add(downloadFile);
	}

	/**
	 * Order matters: the pack must be in DownloadManager's list and its bar in progresses before
	 * enqueueing, because progress callbacks and message 3 look both up by pack id.
	 */
	public void checkNetWork(PackInfo pi, ProgressBar progressBar, int position) {
		initDownload(pi.id);
		handlerNewDownload.sendEmptyMessage(6);
		progresses.put(String.valueOf(pi.id), progressBar);
		Log.d("Adapter 的ProgressBar", "112211221122");
		pi.IsDownload = false;
		handlerNewDownload.sendEmptyMessage(0);
		download(pi, position);
	}

	// notification：
	private Notification notification;
	private PendingIntent pendingIntent;
	private NotificationManager notificationManager;
	final int maxProgress = 100;
	private int NOTIFICATION_ID = 0X0FF;
	private int totalSize;
	private int currDownloadSize;
	/**
	 * Keyed by the pack id as a string; each later getView binding for a downloading pack replaces
	 * the entry with that row's current bar.
	 */
	private HashMap<String, ProgressBar> progresses = new HashMap<String, ProgressBar>();
	private String fileSaveDir;
	private String strFileUnPackDir;

	/**
	 * The local fileSaveDir and strFileUnPackDir shadow the fields of the same names, so the
	 * callbacks below use this download's paths.
	 */
	public void download(PackInfo pi, int position) {
		final String url = getZipUrl(pi);
		final String fileSaveDir = mergeAudioPath(pi);

		// The unpack directory keeps the PackName's original case, while the zip path from
		// mergeAudioPath is lowercased.
		final String strFileUnPackDir = Constant.APP_DATA_PATH + "audio" + "/" + pi.PackName + "/";

		File fileUpDir = new File(strFileUnPackDir);
		// mkdir creates one level only, the audio directory, and so succeeds only when
		// APP_DATA_PATH already exists.
		if (!fileUpDir.exists()) {
			fileUpDir.getParentFile().mkdir();
		}

		Log.e("download url:", url);
		Log.e("mergeAudioPath:", fileSaveDir);

		MultiThreadDownloadManager.enQueue(mContext, pi.id, url, new File(fileSaveDir), 2,
				new DownloadProgressListener() {
					@Override
					public void onProgressUpdate(int id, String url, int fileDownloadSize) {
						Log.d("onProgressUpdate", "正在下载……:" + fileDownloadSize);
						currDownloadSize = fileDownloadSize;
						zHelper.setProgressById(String.valueOf(pi.id), (currDownloadSize / (float) (totalSize)));
						Message msg = new Message();
						msg.obj = fileDownloadSize;
						msg.what = 1;
						msg.arg1 = pi.id;
						handlerNewDownload.sendMessage(msg);
						DownloadFile tempFile = new DownloadFile();
						// Updates the matching DownloadFile object in place, moves it to the end
						// of the shared list, and replaces any pending message 3 for that same
						// object with an immediate one, keeping a single polling chain per file.
						for (int i = 0; i < DownloadManager.Instance().fileList.size(); i++) {
							if ((DownloadManager.Instance().fileList.get(i)).id == pi.id) {
								tempFile = DownloadManager.Instance().fileList.get(i);

								tempFile.id = pi.id;
								tempFile.downloadSize = currDownloadSize;
								tempFile.fileSize = totalSize;
								DownloadManager.Instance().fileList.remove(i);
								DownloadManager.Instance().fileList.add(tempFile);

								Message msg2 = new Message();
								msg2.obj = tempFile;
								msg2.what = 3;
								handlerNewDownload.removeMessages(3, tempFile);
								handlerNewDownload.sendMessage(msg2);
							}
						}
					}

					@Override
					public void onDownloadStart(FileDownloader fileDownloader, int id, int fileTotalSize) {
						Log.d("onDownloadStart", "****开始下载****:" + fileTotalSize);
						zHelper.setDownloadState(String.valueOf(pi.id), 2);
						mList.get(position).DownloadState = 2;
						totalSize = fileTotalSize;
						Message msg = new Message();
						msg.obj = fileTotalSize;
						msg.arg1 = pi.id;
						msg.what = 2;
						handlerNewDownload.sendMessage(msg);
						handlerNewDownload.sendEmptyMessage(0);

					}

					@Override
					public void onDownloadError(String errorMessage) {
						Log.d("onDownloadError", "####下载错误####");
						handlerNewDownload.sendEmptyMessage(5);
						zHelper.setDownloadState(String.valueOf(pi.id), 0);
						mList.get(position).DownloadState = 0;
						File file = new File(fileSaveDir);
						if (file.exists())
							file.delete();
						MultiThreadDownloadManager.removeTask(pi.id);
						handlerNewDownload.sendEmptyMessage(0);
					}

					@Override
					public void onDownloadComplete(int id, String string) {
						try {
							File upFile = new File(fileSaveDir);
							Log.d("Zip 下载完成，fileSaveDir", fileSaveDir);
							Log.d("Zip 下载完成，fileUnPackDir", strFileUnPackDir);
							ZipUtil.upZipFile(upFile, strFileUnPackDir);
							mList.get(position).DownloadState = 1;
							mList.get(position).IsDownload = true;
							// Progress 1 together with state 1 makes getView hide the overlay on
							// the next refresh, unlocking the Test screen.
							mList.get(position).Progress = 1;
							zHelper.setDownloadState(String.valueOf(mList.get(position).id),
									1);
							handlerNewDownload.sendEmptyMessage(0); 

							File file = new File(fileSaveDir);
							if (file.exists())
								file.delete();
							CustomToast.showToast(mContext, "下载已完成！", 1000);
						} catch (ZipException e) {
							e.printStackTrace();
							onDownloadError(e.toString());
						} catch (IOException e) {
							e.printStackTrace();
							onDownloadError(e.toString());
						}
					}

					@Override
					public void onDownloadStoped(int id) {

					}
				});
	}

	/**
	 * Joins a fixed base address with the lowercased pack name and a ".zip" suffix; the same
	 * lowercased name is used for the local file in mergeAudioPath.
	 */
	private String getZipUrl(PackInfo pi) {
		String urlFile = pi.PackName.toLowerCase();
		String url = "http://static.listening-audio.example/sounds/toefl/" + urlFile + ".zip";
		Log.d("Toefl TestLib Download URL:", url);
		return url;
	}

	private String mergeAudioPath(PackInfo packInfo) {
		return Constant.APP_DATA_PATH + "audio" + "/" + packInfo.PackName.toLowerCase() + ".zip";
	}

	// 下载音频
	public void downloadAudios(final ViewHolder curViewHolder, final int curPosition) {
		this.curViewHolder = curViewHolder;
		if (CheckNetWork.isNetworkAvailable(mContext)) {
			fDownProcessBar = new FilesDownProcessBar(mContext, curViewHolder.downloadProgressBar,
					new OnDownloadStateListener() {
						@Override
						public void onFinishedListener(int progress) {
							updatedData(progress, curPosition);// 将进度条进度
																// 存入数据中
							Message message = handler_1.obtainMessage(1);
							handler_1.sendMessage(message);
							// Every finishing callback sets pauseLoading true and isLoading false,
							// so isPausedListener reports paused afterwards; start and prepare set
							// them back.
							pauseLoading = true;
							isLoading = false;
						}

						@Override
						public boolean isPausedListener() {
							return pauseLoading;
						}

						@Override
						public void onErrorListener(String errorDesc, int progress) {
							updatedData(progress, curPosition);
							pauseLoading = true;
							isLoading = false;
							Message message = handler_1.obtainMessage(2);
							handler_1.sendMessage(message);
							message = handler_1.obtainMessage(3, errorDesc);
							handler_1.sendMessage(message);
						}

						@Override
						public void onPausedListener(int progress) {
							updatedData(progress, curPosition);// 将进度条进度
																// 存入数据中
							pauseLoading = true;
							isLoading = false;
							Message message = handler_1.obtainMessage(2);
							handler_1.sendMessage(message);

						}

						@Override
						public void onStartListener(int progress) {
							pauseLoading = false;
							isLoading = true;
							updatedData(progress, curPosition);// 将进度条进度
																// 存入数据中
							Message message = handler_1.obtainMessage(4);
							handler_1.sendMessage(message);
						}

						@Override
						public ArrayList<DownTest> onPreparedListener() {
							pauseLoading = false;
							isLoading = true;
							String packName = mList.get(curPosition).PackName;
							downTests = tlHelper.getDownTests(packName);
							return downTests;
						}
					});
			// The animation thread starts before the "start" toast is sent; each
			// FilesDownProcessBar outcome stops it through handler_1.
			statDownLoadAnimation();

			notifyDataSetChanged();
			handler_1.sendEmptyMessage(5);
		} else {
			// 网络不可用
			Toast.makeText(mContext, mContext.getString(R.string.net_disconected), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Converts a percentage to a fraction, for example 45 becomes 0.45, then writes it to
	 * DataManager's list, this adapter's list and the database by pack name; both lists must hold
	 * the pack at the same position.
	 */
	public void updatedData(int progress, int curPosition) {

		// 将进度存入全局变量
		float transProgress = ((float) progress) / 100;
		DataManager.Instance().packInfoList.get(curPosition).Progress = transProgress;
		DataManager.Instance().packInfoList.get(curPosition).IsDownload = true;
		mList.get(curPosition).Progress = transProgress;
		mList.get(curPosition).IsDownload = true;

		String packName = mList.get(curPosition).PackName;
		zHelper.setProgress(packName, transProgress);
	}


	public void statDownLoadAnimation() {
		animation = new DownLoadAnimation();
		animation.flag = true;
		new Thread(animation).start();
	}

	/**
	 * The animation loop checks flag only at the top of each cycle, so up to one more cycle of
	 * button images may still arrive after this call.
	 */
	public void stopDownLoadAnimation() {
		animation.flag = false;
		curViewHolder.download.setImageResource(R.drawable.downloadbtn_1);
	}

	/**
	 * Uses pendingIntent and notificationManager, which only iniNotification sets, so that method
	 * must run first; cancelAll clears earlier notifications before posting this one.
	 */
	public void showNotify() {
		String contentText = "下载已完成";
		notification = new Notification.Builder(mContext).setSmallIcon(R.drawable.icon2).setContentTitle("托福听力").setContentText(contentText).setContentIntent(pendingIntent).build();
		notificationManager.cancelAll();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * The intent carries FLAG_ACTIVITY_NEW_TASK because it is launched from a notification rather
	 * than from an activity.
	 */
	public void iniNotification() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(mContext, Main.class);
		pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon2, "托福听力", System.currentTimeMillis());
		notification.icon = R.drawable.icon2;
	}

	/**
	 * Messages are handled on the thread that created the adapter: 1 hides the overlay and stops
	 * the animation, 2 stops it, 3 shows the data-error toast and stops it, and 5 shows the start
	 * toast; 4 falls through to default.
	 */
	Handler handler_1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				curViewHolder.isUse.setVisibility(View.GONE);
				stopDownLoadAnimation();
				break;
			case 2:
				stopDownLoadAnimation();
				break;
			case 3:
				Toast.makeText(mContext, R.string.down_data_error, Toast.LENGTH_SHORT).show();
				stopDownLoadAnimation();
				break;
			case 5:
				Toast.makeText(mContext, "开始下载", 1000).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the three animation frames from DownLoadAnimation and swaps the download button
	 * image for each one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				curViewHolder.download.setImageResource(R.drawable.download_btn);
				break;
			case 2:
				curViewHolder.download.setImageResource(R.drawable.downloadbtn_1);
				break;
			case 3:
				curViewHolder.download.setImageResource(R.drawable.download_btn2);
				break;
			}
		}
	};

	/**
	 * 解析资源库列表的 ViewHolder
	 *
	 */
	class ViewHolder {
		// 包名(题库名(称titleSum篇听力))
		public TextView testName = null;
		// 正确比例
		public TextView testCond = null;
		// 下载按钮
		public ImageView download = null;
		/**
		 * The translucent overlay; its visibility decides whether touching the tests area opens
		 * the Test screen.
		 */
		public LinearLayout isUse = null;
		public RelativeLayout testsLayout = null;
		/**
		 * Its touch listener logs and returns true for every event, so this layout consumes all
		 * touches that reach it.
		 */
		public RelativeLayout outer_linearLayout = null;
		// 下载进度
		public ProgressBar downloadProgressBar = null;
	}

	class DownLoadAnimation implements Runnable {

		/**
		 * Each frame lasts 200 ms, so one cycle of three images takes 600 ms.
		 */
		private int sleepTime = 200;
		public boolean flag = true;

		@Override
		public void run() {
			// sendEmptyMessage posts each frame to the handler's thread, so this background thread
			// never touches views directly.
			while (flag) {
				try {
					handler.sendEmptyMessage(1);
					Thread.sleep(sleepTime);
					handler.sendEmptyMessage(2);
					Thread.sleep(sleepTime);
					handler.sendEmptyMessage(3);
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/*
	 * 释放zip等压缩文件时更新下载进度
	 */
	Handler handlerNewDownload = new Handler() {

		// Scratch fields reused between messages; each case reassigns them from the incoming
		// message before use.
		private ProgressBar tempBar;
		private PackInfo temppi;
		private DownloadFile file;
		private int max, curr;

		@Override
		public void handleMessage(Message msg) {

			// Codes: 0 refreshes the list, 1 sets progress, 2 sets the maximum, 3 polls a
			// DownloadFile, 4 finishes it, 5 to 7 show toasts, 8 shows the purchase dialog and 9
			// unpacks a zip.
			switch (msg.what) {
			case 0:
				notifyDataSetChanged();
				break;
			case 1:

				// arg1 carries the pack id and obj the byte count, matching the keys put in
				// progresses by checkNetWork or getView.
				ProgressBar pb1 = progresses.get(String.valueOf(msg.arg1));
				pb1.setProgress((Integer) msg.obj);
				Log.d("handlerNewDownload 1", msg.obj.toString());
				break;
			case 2:
				ProgressBar pb2 = progresses.get(String.valueOf(msg.arg1));
				pb2.setMax((Integer) msg.obj);
				Log.d("handlerNewDownload 2", msg.obj.toString());
				break;
			case 3:
				file = (DownloadFile) msg.obj;
				Message message = new Message();
				if (file.downloadState.equals("start")) {
					tempBar = progresses.get(String.valueOf(file.id));
					// While either size is still 0 the bar shows empty, with maximum 1 and
					// progress 0, until real sizes arrive.
					if ((file.fileSize == 0) || (file.downloadSize == 0)) {
						tempBar.setMax(1);
						tempBar.setProgress(0);
					} else {
						tempBar.setMax(file.fileSize);
						tempBar.setProgress(file.downloadSize);

					}
					message.what = 3;
					message.obj = file;
					// Reposts itself with the same object, so removeMessages(3, file) in getView
					// and onProgressUpdate can replace it; "half_finish" polls every 1.5 seconds
					// instead.
					handlerNewDownload.sendMessageDelayed(message, 1000);
				} else if (file.downloadState.equals("half_finish")) {
					tempBar = progresses.get(String.valueOf(file.id));
					if ((file.fileSize == 0) || (file.downloadSize == 0)) {
						tempBar.setMax(1);
						tempBar.setProgress(0);
					} else {
						tempBar.setMax(file.fileSize);
						tempBar.setProgress(file.downloadSize);

					}
					message.what = 3;
					message.obj = file;
					handlerNewDownload.sendMessageDelayed(message, 1500);
				} else if (file.downloadState.equals("finish")) {
					message.what = 4;
					message.obj = file;
					handlerNewDownload.sendMessage(message);
				}

				break;
			case 4:
				file = (DownloadFile) msg.obj;
				tempBar = progresses.get(String.valueOf(file.id));
				tempBar.setVisibility(View.GONE);
				// Removing the file from the shared list stops getView from rebinding it;
				// removeMessages(3) without an object clears the polling chains of every file, not
				// just this one.
				DownloadManager.Instance().fileList.remove(file);
				handlerNewDownload.sendEmptyMessage(0);
				handlerNewDownload.removeMessages(3);
				handlerNewDownload.obtainMessage(10, file.id, 0).sendToTarget();
				break;
			case 5:
				CustomToast.showToast(mContext, R.string.courseslist_downloaderror, 0);
				break;
			case 6:
				CustomToast.showToast(mContext, R.string.courseslist_downloading, 0);
				break;
			case 7:
				CustomToast.showToast(mContext, R.string.check_network, 0);
				break;
			case 8:
				Dialog dialog = new AlertDialog.Builder(mContext).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("提示").setMessage("请首先点击屏幕右上角的按钮购买课程~").setPositiveButton("确定", null).create();
				dialog.show();
				break;
			case 9:
				// Writes the adapter-level fileSaveDir and strFileUnPackDir fields, unlike
				// download, which uses locals.
				temppi = (PackInfo) msg.obj;
				fileSaveDir = mergeAudioPath(temppi);

				strFileUnPackDir = fileSaveDir + "/";

				File fileUpDir = new File(strFileUnPackDir);
				if (!fileUpDir.exists()) {
					fileUpDir.mkdirs();
				}
				File fileFile = new File(Constant.APP_DATA_PATH + "res");
				if (!fileFile.exists()) {
					fileFile.mkdirs();
				}
				File upFile = new File(fileSaveDir);
				try {
					// Unpack failures are only logged, and the zip is deleted afterwards whether
					// or not unpacking succeeded.
					ZipUtil.upZipFile(upFile, strFileUnPackDir);
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				File zipfile = new File(fileSaveDir);
				if (zipfile.exists())
					zipfile.delete();
				handlerNewDownload.sendEmptyMessage(0);
				break;
			default:
				break;
			}
		}

	};
}
