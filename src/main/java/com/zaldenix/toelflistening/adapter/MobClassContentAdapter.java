/*
 * Shows a list of course items, each with a buy, download, play or progress indicator, and
 * downloads a course's zip package when its download button is tapped. getView picks which
 * indicator to show from the item's IsFree, cost and IsDownload values. A tap goes through
 * checkNetWork, which registers the download, stores the row's progress bar under the course id
 * and calls download. Download callbacks and the course text fetch report back through the
 * Handler, whose message codes refresh the list, move a progress bar or show a toast. The
 * progresses map and each item's IsDownload field are the state shared between rows, callbacks and
 * the Handler.
 */
package com.zaldenix.toelflistening.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.widget.RoundProgressBar;
import com.zaldenix.multithread.DownloadProgressListener;
import com.zaldenix.multithread.FileDownloader;
import com.zaldenix.multithread.MultiThreadDownloadManager;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.CourseContent;
import com.zaldenix.toelflistening.entity.DownloadFile;
import com.zaldenix.toelflistening.entity.MbText;
import com.zaldenix.toelflistening.manager.DownloadManager;
import com.zaldenix.toelflistening.protocol.ExeProtocol;
import com.zaldenix.toelflistening.protocol.MbTextRequest;
import com.zaldenix.toelflistening.protocol.MbTextResponse;
import com.zaldenix.toelflistening.protocol.ProtocolResponse;
import com.zaldenix.toelflistening.sqlite.CourseInfoHelper;
import com.zaldenix.toelflistening.util.Constant;
import com.zaldenix.toelflistening.util.NetWorkState;
import com.zaldenix.toelflistening.util.ZipUtil;
import com.zaldenix.toelflistening.widget.dialog.CustomToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipException;

public class MobClassContentAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this initial list with the caller's list reference, so addList and
	 * clearList change the caller's list as well.
	 */
	private ArrayList<CourseContent> mList = new ArrayList<CourseContent>();
	/**
	 * Holds the text entries from the latest successful MbText response; each success clears it
	 * first, so it only ever reflects the last course fetched.
	 */
	private ArrayList<MbText> mbTextList = new ArrayList<MbText>();
	private Context mContext;
	/**
	 * Progress bars keyed by course id as a string; an entry is added only when checkNetWork
	 * starts a download, and Handler cases 1 to 4 look bars up here.
	 */
	private HashMap<String, RoundProgressBar> progresses = new HashMap<String,RoundProgressBar>();
	/**
	 * Reassigned on every getView call; download callbacks and getMbTextInfo read it when they
	 * run, so getView must have run before a download begins.
	 */
	private CourseInfoHelper courseInfoHelper;
	private int totalSize;
	/**
	 * Written by every active download's listener, so with two downloads it holds whichever one
	 * reported last.
	 */
	private int currDownloadSize;
	

	public MobClassContentAdapter(Context context,
			ArrayList<CourseContent> list) {
		mContext = context;
		mList = list;
	}
	
	public int getCount() {
		return mList.size();
	}

	public CourseContent getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void addList(ArrayList<CourseContent> courseList){
		mList.addAll(courseList);
	}
	
	public void clearList(){
		mList.clear();
	}

	/**
	 * Resets every indicator before choosing one, because a recycled convertView still carries the
	 * visibility of the row it last showed.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final CourseContent cc = mList.get(position);
		final ViewHolder holder;
		
		courseInfoHelper = new CourseInfoHelper(mContext);
		
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 主页面上显示课程页面的适配器
			convertView = inflater.inflate(
					R.layout.microclass_item_common_mobclassactivity, null);

			holder.titleName = (TextView) convertView
					.findViewById(R.id.courseCotent_title);
			holder.rlBuy = (RelativeLayout) convertView
					.findViewById(R.id.RL_courseContent_buy_state_pic);// 购买显示容器
			holder.rlPlay = (RelativeLayout) convertView
					.findViewById(R.id.RL_courseContent_play_state_pic);// 播放显示容器
			holder.rlDownload = (RelativeLayout) convertView
					.findViewById(R.id.RL_courseContent_download_state_pic);// 下载显示容器
			holder.ivLock = (ImageView) convertView
					.findViewById(R.id.courseContent_lock_pic);
			holder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.RL_courseContent_list);

			holder.rlProgressBar = (RelativeLayout) convertView
					.findViewById(R.id.RL_courseContent_roundProgressBar);
			holder.progressBar = (RoundProgressBar) convertView
					.findViewById(R.id.roundProgressBar);
			// Tagging the holder lets later calls with this view skip the findViewById lookups.
			convertView.setTag(holder);
		} else { // 否则直接复用convertView
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleName.setText(cc.titleName);
		holder.rlBuy.setVisibility(View.VISIBLE);
		holder.ivLock.setVisibility(View.VISIBLE);
		holder.rlDownload.setVisibility(View.INVISIBLE);
		holder.rlPlay.setVisibility(View.INVISIBLE);
		holder.rlProgressBar.setVisibility(View.INVISIBLE);

		/**
		 * 需注意，1.是下载的免费的，2.是这节课价格为0不用购买。如果两个条件有一个成立
		 * 就不用显示购买框，否则显示购买。
		 */
		if ((mList.get(position).IsFree || mList.get(position).cost == 0)) {

			// Reached when the course is free or costs 0; an IsDownload value other than 0, 1 or 2
			// leaves the download, play and progress containers all hidden.
			holder.rlBuy.setVisibility(View.INVISIBLE);
			holder.ivLock.setVisibility(View.INVISIBLE);
			/**
			 * IsdDownload: 0:从来没有 1：下载完成 2:下载中
			 */
			if (mList.get(position).IsDownload == 1) {
				Log.d("判断播放标志是否显示", "已经购买课程并下载课程，显示播放图标");
				holder.rlDownload.setVisibility(View.INVISIBLE);
				holder.rlPlay.setVisibility(View.VISIBLE);
				holder.rlProgressBar.setVisibility(View.INVISIBLE);

			} else if (mList.get(position).IsDownload == 0) {
				Log.d("判断下载标志是否显示", "尚未下载课程，显示下载图标");
				holder.rlDownload.setVisibility(View.VISIBLE);
				holder.rlPlay.setVisibility(View.INVISIBLE);
				holder.rlProgressBar.setVisibility(View.INVISIBLE);
			} else if (mList.get(position).IsDownload == 2) {
				Log.d("判断下载进度是否显示", "课程未下载完成，显示下载进度");
				holder.rlDownload.setVisibility(View.INVISIBLE);
				holder.rlPlay.setVisibility(View.INVISIBLE);
				holder.rlProgressBar.setVisibility(View.VISIBLE);
			}
		}// 不用购买的课程根据下载情况选择显示那种界面
		else {
			/**
			 * 要购买的课程
			 */
			holder.rlBuy.setVisibility(View.VISIBLE);
			holder.ivLock.setVisibility(View.VISIBLE);

		}
		// A new listener is set on each bind, so a tap uses this row's current course and progress
		// bar, not those of the row the recycled view showed before.
		holder.rlDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					checkNetWork(cc, holder.progressBar);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Registers the course in the shared DownloadManager file list in the start state; Handler
	 * case 4 removes this same object once its state becomes finish.
	 */
	private void initDownload(int ccId){
		DownloadFile downloadFile = new DownloadFile();
		downloadFile.id = ccId;
		downloadFile.downloadState = "start";
		DownloadManager.Instance().fileList.add(downloadFile);
	}
	
	public void checkNetWork(CourseContent cc,
			RoundProgressBar progressBar) {

		// An APN type of 0 is treated as no network: only the check-network toast (message 7) is
		// shown and no download is started.
		if (NetWorkState.getAPNType() == 0) {
			handler.sendEmptyMessage(7);
		} else {
			handler.sendEmptyMessage(6);
			initDownload(cc.id);
			// Stored before the download starts so the Handler can find the bar when the first
			// size or progress message arrives.
			progresses.put(String.valueOf(cc.id), progressBar);
			Log.d("Adapter 的ProgressBar", "112211221122");
			// Marking the item as in progress and sending message 0 redraws the row with the
			// progress bar in place of the download button.
			cc.IsDownload = 2;
			handler.sendEmptyMessage(0);
			download(cc);
		}
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds the adapter; download callbacks on other threads reach the views only through these
	 * messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				notifyDataSetChanged();
				break;
			// arg1 carries the course id and obj the boxed downloaded size; case 2 uses the same
			// layout, with the total size set as the bar maximum.
			case 1:
				RoundProgressBar progressBar = progresses.get(String.valueOf(msg.arg1));
				progressBar.setProgress((Integer)msg.obj);
				Log.d("handler 1", msg.obj.toString());
				break;
			case 2:
				RoundProgressBar progressBar1 = progresses.get(String.valueOf(msg.arg1));
				progressBar1.setMax((Integer)msg.obj);
				Log.d("handler 2", msg.obj.toString());
				break;
			// Polls a DownloadFile every 1500 ms: while its state is start or half_finish it
			// redraws the bar and reposts itself, and on finish it hands over to case 4 at once.
			case 3:
				DownloadFile file = (DownloadFile) msg.obj;
				Log.d("handler 3", msg.obj.toString());
				RoundProgressBar tempBar;
				Message message = new Message();
				if (file.downloadState.equals("start")) {
					tempBar = progresses.get(String.valueOf(file.id));
					tempBar.setCricleProgressColor(-7878285);
					// If either size is 0 the bar is drawn as 0 of 1, so a file that has not
					// reported its sizes yet shows an empty bar rather than 0 of 0.
					if (file.fileSize == 0 || file.downloadSize == 0) {
						tempBar.setMax(1);
						tempBar.setProgress(0);
					} else {
						tempBar.setMax(file.fileSize);
						tempBar.setProgress(file.downloadSize);
					}
					message.what = 3;
					message.obj = file;
					handler.sendMessageDelayed(message, 1500);
				} else if (file.downloadState.equals("half_finish")) {
					tempBar = progresses.get(String.valueOf(file.id));
					tempBar.setCricleProgressColor(-8477470);
					if (file.fileSize == 0 || file.downloadSize == 0) {
						tempBar.setMax(1);
						tempBar.setProgress(0);
					} else {
						tempBar.setMax(file.fileSize);
						tempBar.setProgress(file.downloadSize);
					}
					message.what = 3;
					message.obj = file;
					handler.sendMessageDelayed(message, 1500);
				} else if (file.downloadState.equals("finish")) {
					message.what = 4;
					message.obj = file;
					handler.sendMessage(message);
				}
				break;
			// Hides the bar, drops the file from the shared list, refreshes the rows and queues a
			// text fetch; that fetch passes 0 as the pack id, because obtainMessage is given 0 for
			// arg2.
			case 4:
				DownloadFile file1 = (DownloadFile) msg.obj;
				RoundProgressBar tempBar1 = progresses.get(String.valueOf(file1.id));
				tempBar1.setVisibility(View.GONE);
				DownloadManager.Instance().fileList.remove(file1);
				handler.sendEmptyMessage(0);
				handler.obtainMessage(10, file1.id, 0).sendToTarget();
				break;
			case 10:
				getMbTextInfo(msg.arg1, msg.arg2);
				break;
			case 7:
				CustomToast.showToast(mContext, R.string.check_network, 0);
				break;
			case 6:
				CustomToast.showToast(mContext, R.string.courseslist_downloading,
						1000);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sends message 10 first, so the course text request with the item's PackId starts alongside
	 * the zip download.
	 */
	public void download(CourseContent cc) {
		Message msg = new Message();
		msg.what = 10;
		msg.arg1 = cc.id;
		msg.arg2 = cc.PackId;
		handler.sendMessage(msg);

		String url = getZipUrl(cc);
		// The zip is saved as res/<id>.zip under the app data path and unpacked into res/<id>/;
		// for course 12 that is res/12.zip and res/12/.
		final String fileSaveDir = mergeAudioPath(cc.id);
		final String strFileUnPackDir = Constant.APP_DATA_PATH
				+ "res" + "/" + cc.id + "/";
		File fileUpDir = new File(strFileUnPackDir);
		if (!fileUpDir.exists()) {
			fileUpDir.mkdirs();
		}
		File file = new File(Constant.APP_DATA_PATH + "res");
		if (!file.exists()) {
			file.mkdirs();
		}

		Log.e("download url:", url);
		Log.e("mergeAudioPath:", fileSaveDir);

		// Queues the zip download under the course id; every callback captures cc and the two
		// paths, so each course's callbacks update only its own item and files.
		MultiThreadDownloadManager.enQueue(mContext, cc.id, url, new File(
				fileSaveDir), 2, new DownloadProgressListener() {
			// this download's own size, as two courses may download at once
			private int totalSize;

			@Override
			public void onProgressUpdate(int id, String url, int fileDownloadSize) {
				Log.d("onProgressUpdate", "正在下载…:" + fileDownloadSize);
				// Stores the fraction done in the database: 512 bytes of 2048 stores 0.25; the bar
				// itself gets the raw byte count through message 1.
				currDownloadSize = fileDownloadSize;
				courseInfoHelper.setProgress(String.valueOf(cc.id),
						(float) currDownloadSize / totalSize);
				Message msg = new Message();
				msg.obj = fileDownloadSize;
				msg.what = 1;
				msg.arg1 = cc.id;
				handler.sendMessage(msg);
			}

			@Override
			public void onDownloadStart(FileDownloader fileDownloader, int id,
					int fileTotalSize) {
				Log.d("onDownloadStart", "****开始下载****:" + fileTotalSize);
				// This has to arrive before the progress updates, since the stored fraction
				// divides by this size.
				totalSize = fileTotalSize;
				Message msg = new Message();
				msg.obj = fileTotalSize;
				msg.arg1 = cc.id;
				msg.what = 2;
				handler.sendMessage(msg);
			}

			// Deletes the partial zip and resets the item to not downloaded, so the next redraw
			// shows the download button again; unpack failures also end up here.
			@Override
			public void onDownloadError(String errorMessage) {
				Log.d("onDownloadError", "####下载错误####");
				File file = new File(fileSaveDir);
				if (file.exists()) {
					file.delete();
				}
				cc.IsDownload = 0;
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onDownloadComplete(int id, String string) {
				File upFile;
				try {
					upFile = new File(fileSaveDir);
					Log.d("Zip 下载完成，fileSaveDir", fileSaveDir);
					Log.d("Zip 下载完成，fileUnPackDir", strFileUnPackDir);

					// The item is marked downloaded, both in memory and in the database, only
					// after the zip unpacks without an exception; the zip is deleted afterwards.
					ZipUtil.upZipFile(upFile, strFileUnPackDir);
					cc.IsDownload = 1;
					courseInfoHelper.setIsDownLoad(String.valueOf(cc.id), 1);
					File file = new File(fileSaveDir);
					if (file.exists()) {
						file.delete();
					}
					handler.sendEmptyMessage(0);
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
	 * Builds the package address from a fixed base plus the course id and .zip, so id 12 ends in
	 * /12.zip.
	 */
	private String getZipUrl(CourseContent cc) {
		return "http://static.courses.example/resource/package/" + cc.id
				+ ".zip";
	}

	private String mergeAudioPath(int courseId) {
		return Constant.APP_DATA_PATH + "res" + "/"
				+ courseId + ".zip";
	}

	/**
	 * Requests the text entries for a title and pack id; a result of "1" replaces mbTextList and
	 * saves the entries through courseInfoHelper, while any other result, or an error, only logs.
	 */
	private void getMbTextInfo(int titleid, int packid) {
		// 初始化播放的课程文本信息集合
		ExeProtocol.exe(new MbTextRequest(String.valueOf(titleid), String
				.valueOf(packid)), new ProtocolResponse() {

			@Override
			public void finish(BaseHttpResponse bhr) {
				Log.d("MbText response得到结果", "MbText的内容");
				MbTextResponse res = (MbTextResponse) bhr;
				if (res.result.equals("1")) {
					mbTextList.clear();
					mbTextList.addAll(res.mbTextList);
					Log.d("mbTextList size333333333333333333333333333333:",
							String.valueOf(mbTextList.size()));

					courseInfoHelper.insertMbText(res.mbTextList);

				}

				Log.d("mbTextList size44444444444444444444444444444:",
						String.valueOf(mbTextList.size()));
			}

			@Override
			public void error() {
				Log.d("MbTextResponse", "Response error");
			}
		});
	}
	
	

	/**
	 * Caches one row's views; the fields have no access modifier, so getView fills them directly.
	 */
	public class ViewHolder {
		TextView titleName;// 课程名称
		RelativeLayout rlBuy;// 购买RL容器
		RelativeLayout rlPlay;// 播放RL容器
		RelativeLayout rlDownload;// 下载RL容器
		ImageView ivLock;
		RelativeLayout rlItem;// 整个课程条目RL容器
		RelativeLayout rlProgressBar;// 下载进度条容器
		RoundProgressBar progressBar;// 下载进度条
	}
	
	public void findView(View convertView){
		
	}

}
