/*
 * Caches segmented (m3u8) videos for offline playback by keeping four lists: finished tasks,
 * unfinished tasks, a running queue capped by maxDownloadThread, and a wait list. The constructor
 * reloads tasks from the database and restarts those saved as loading or waiting. addNewDownload
 * and resumeDownload either start a task or park it in the wait list, checking for Wi-Fi first.
 * download fetches the playlist and then each segment in turn, while ManagerCallBack records
 * state, progress and speed, saves to the database, updates the notification and tells DataChanger
 * observers. When a running task finishes, fails or is stopped, the first waiting task moves into
 * the running queue and starts.
 */
package com.zenbefen.android.factory.videocache.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.XUtilsHttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds every task list; the constructor is package-private, so instances are created
 * from within this package.
 */
public class DownloadManager {
	/**
	 * Preference key set to 1 once the user ticks the remember option in the mobile-data dialog;
	 * while it is 1, checkNetState skips the dialog.
	 */
	private static final String VIDEO_CACHE_NET_STATE = "video_cache_net_state";
	/**
	 * Preference key holding the remembered answer: 1 means download on mobile data, and 0 means
	 * put the task in the wait list.
	 */
	private static final String VIDEO_CACHE_NET_TIP = "video_cache_net_tip";
	/**
	 * 下载完成列表
	 */
	private List<DownloadInfoCommon> downloadFinishList;

	/**
	 * 下载中列表
	 */
	private List<DownloadInfoCommon> downloadingInfos;

	/**
	 * 下载队列
	 */
	private List<DownloadInfoCommon> listInQueue;

	/**
	 * 等待队列
	 */
	private List<DownloadInfoCommon> listInWait;

	/**
	 * Shared by all tasks and created lazily from the first task that is resumed or added; while
	 * it is null, showCustomProgressNotify posts nothing.
	 */
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	/**
	 * One custom layout is reused for every task's notification, and each update overwrites its
	 * name, state and progress.
	 */
	private RemoteViews mRemoteViews;
	/**
	 * Caps both the running queue and each HttpUtils pool; with the default of 1, a second task
	 * goes to the wait list.
	 */
	private int maxDownloadThread = 1;
	private Context mContext;

	/**
	 * Splits the saved tasks into the finished and unfinished lists and restarts interrupted ones;
	 * the running and wait lists start empty, so these restarts fill them.
	 */
	DownloadManager(Context context) {
		listInQueue = new ArrayList<>();
		listInWait = new ArrayList<>();
		
		this.mContext = context;
		
		DownloadDBHelper.getInstance(mContext);//创建数据库 
		downloadFinishList = new ArrayList<>();
		downloadingInfos = new ArrayList<>();
		// The query returns tasks of every state; this loop sorts them by their live state, or by
		// the stored int when no live state is set.
		List<DownloadInfoCommon> downloadInfoList = DownloadDBHelper.getListOfDownloadFinish();
		if (downloadInfoList != null) {
			for (DownloadInfoCommon downloadInfo : downloadInfoList) {
				HttpHandler.State state = downloadInfo.getState();
				//如果 http库中的state为null，取数据库中的state
				if (state == null){
					state = HttpHandler.State.valueOf(downloadInfo.getState_int());
				}
				if (state == HttpHandler.State.SUCCESS) {
					downloadFinishList.add(downloadInfo);
				} else {
					downloadingInfos.add(downloadInfo);
					// Only tasks saved as loading or waiting restart here. Failed tasks stay in
					// the unfinished list until resumeDownload or resumeAllDownload is called, and
					// cancelled ones go through stopDownload so they leave both queues.
					if (state == HttpHandler.State.LOADING || state == HttpHandler.State.WAITING) {
						// Without an active Wi-Fi connection the task is put in the wait list and
						// does not start.
						resumeDownload(downloadInfo, new DownloadRequestCallBack(), true);
						if (mBuilder == null) {
							mBuilder = createNotificationBuilder(downloadInfo);
						}
					} else if (state == HttpHandler.State.CANCELLED) {
						stopDownload(downloadInfo);
					}

				}
			}
		}
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/**
	 * Rebuilds only the finished list, inserting each match at index 0 so the order is the reverse
	 * of the query (A, B becomes B, A); the unfinished list is left as is.
	 */
	public void refreshDownloadFinishList() {
		downloadFinishList = new ArrayList<>();
		List<DownloadInfoCommon> downloadInfoList = DownloadDBHelper.getListOfDownloadFinish();
		if (downloadInfoList != null) {
			for (DownloadInfoCommon downloadInfo : downloadInfoList) {
				HttpHandler.State state = downloadInfo.getState();
				if (state == null){
					state = HttpHandler.State.valueOf(downloadInfo.getState_int());
				}
				if (state == HttpHandler.State.SUCCESS) {
					downloadFinishList.add(0, downloadInfo);
				}
			}
		}

	}

	/**
	 * 获取下载完成数量
	 */
	public int getDownloadFinishInfosCount() {
		return downloadFinishList.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to count minus 1, so callers pair it
	 * with getDownloadFinishInfosCount.
	 */
	public DownloadInfoCommon getDownloadFinishInfos(int index) {
		return downloadFinishList.get(index);
	}

	/**
	 * 获取下载中数量
	 */
	public int getDownloadingInfosCount() {
		return downloadingInfos.size();
	}

	public DownloadInfoCommon getDownloadingInfos(int index) {
		return downloadingInfos.get(index);
	}

	/**
	 * 添加Download
	 */
	public synchronized void addNewDownload(final Context context, final DownloadInfoCommon downloadInfo,
			final RequestCallBack<File> callback) {
		// Creates a new client on every call, with its pool sized to maxDownloadThread; the same
		// client serves all of this task's segments and any waiting task promoted when it ends.
		final HttpUtils httpUtils = new HttpUtils();
		httpUtils.configRequestThreadPoolSize(maxDownloadThread);
		// The task joins the unfinished list before it is queued, with no duplicate check, whether
		// it runs now or waits.
		this.downloadingInfos.add(downloadInfo);
		CustomToast.showToast(mContext, "已添加到我的—下载文件", 0);
		// With maxDownloadThread 1 and one task already running, this task is saved as WAITING and
		// starts only when that slot is freed.
		if (listInQueue.size() >= maxDownloadThread) {
			addList(listInWait, downloadInfo);
			downloadInfo.setState(HttpHandler.State.WAITING);
			DownloadDBHelper.save(downloadInfo);
		} else {
			//下载视频提示
			checkNetState(context, new DownloadCallBack() {
				@Override
				public void dialogCallBack(boolean goOn) {
					if (goOn){
						listInQueue.add(downloadInfo);
						download(httpUtils, downloadInfo.getDownloadUrl(), callback, downloadInfo);
					} else {
						addList(listInWait, downloadInfo);
						downloadInfo.setState(HttpHandler.State.WAITING);
						DownloadDBHelper.save(downloadInfo);
					}
				}
			} );
		}
		if (mBuilder == null)
			mBuilder = createNotificationBuilder(downloadInfo);
	}

	/**
	 * Wi-Fi gives true at once. Otherwise a remembered answer is used when tip is 1, or else a
	 * dialog asks; ticking its radio button stores the choice so later calls skip the dialog.
	 */
	private void checkNetState(final Context context, final DownloadCallBack listener) {
		if (Util.isWifiActive(context)) {
			listener.dialogCallBack(true);
		} else {
			final SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
			final int tip = mSharedPreferenceService.get(VIDEO_CACHE_NET_TIP,0);
			if (tip == 1){
				// A stored 1 gives true; anything else, including the default 0 when nothing is
				// stored, gives false.
				listener.dialogCallBack(mSharedPreferenceService.get(VIDEO_CACHE_NET_STATE,0) == 1 ? true :false);
			} else {
				View contentView = LayoutInflater.from(context).inflate(R.layout.cache_dialog_layout, null);
				final CustomDialog dialog = new CustomDialog(context, contentView);
				final RadioButton childView = (RadioButton) contentView.findViewById(R.id.radio_btn);
				TextView cancle = (TextView) contentView.findViewById(R.id.cancle_label);
				TextView ok = (TextView) contentView.findViewById(R.id.ok_label);
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomDialog.dissmissDialog(dialog.getDialog());
						// Cancel with the box ticked stores tip 1 and state 0, so later downloads
						// off Wi-Fi go straight to the wait list.
						if (childView.isChecked()){
							mSharedPreferenceService.put(VIDEO_CACHE_NET_TIP,1);
							mSharedPreferenceService.put(VIDEO_CACHE_NET_STATE,0);
						}
						if (listener != null)
							listener.dialogCallBack(false);
					}
				} );
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomDialog.dissmissDialog(dialog.getDialog());
						// OK with the box ticked stores tip 1 and state 1, so later downloads off
						// Wi-Fi start without asking.
						if (childView.isChecked()){
							mSharedPreferenceService.put(VIDEO_CACHE_NET_TIP,1);
							mSharedPreferenceService.put(VIDEO_CACHE_NET_STATE,1);
						}
						if (listener != null)
							listener.dialogCallBack(true);
					}
				} );
				dialog.showOfView();
			}
		}
	}

	/**
	 * true means start the task now; false means put it in the wait list.
	 */
	interface DownloadCallBack{
		void dialogCallBack(boolean goOn);
	}

	/**
	 * Returns false when an element equal to downloadInfo by its equals method is already present;
	 * an empty list gives true.
	 */
	private boolean isAddList(List<DownloadInfoCommon> downloadInfos, DownloadInfoCommon downloadInfo) {
		boolean isCanAdd = true;
		for (DownloadInfoCommon mDownloadInfo : downloadInfos) {
			if (mDownloadInfo.equals(downloadInfo)) {
				isCanAdd = false;
				break;
			}
		}
		return isCanAdd;
	}

	/**
	 * Appends only when the task is not present yet, so the wait list holds each task at most
	 * once; returns false for a duplicate.
	 */
	private boolean addList(List<DownloadInfoCommon> downloadInfos, DownloadInfoCommon downloadInfo) {
		boolean isCanDo = isAddList(downloadInfos, downloadInfo);
		if (isCanDo)
			return downloadInfos.add(downloadInfo);
		else
			return false;
	}

	/**
	 * 判断是否有下载正在执行
	 */
	public static boolean isExistDownloading() {
		// Reads the database rather than the in-memory lists, which lets it be static; returns
		// true as soon as any saved task is loading or waiting.
		List<DownloadInfoCommon> downloadInfoList = DownloadDBHelper.getListOfDownloadFinish();
		if (downloadInfoList != null) {
			for (DownloadInfoCommon downloadInfo : downloadInfoList) {
				HttpHandler.State state = downloadInfo.getState();
				if (state == null){
					state = HttpHandler.State.valueOf(downloadInfo.getState_int());
				}
				if (state == HttpHandler.State.LOADING || state == HttpHandler.State.WAITING) {
					return true;
				}
			}
		}
		return false;
	}

	public void download(final HttpUtils httpUtils, String url, final RequestCallBack<File> callback,
			final DownloadInfoCommon downloadInfo) {
		//判断是否为新任务还是续传
		
		String _url = url;
		String fileTarget = downloadInfo.getFileSavePath();
		if (downloadInfo.getFinishNum() == 0){
			fileTarget = fileTarget +  "m3u8File.m3u8";		
		} else {
			fileTarget = fileTarget +  downloadInfo.getFinishNum() + ".ts";			
		}
		
		// For a resumed task whose segment list is not in memory, the list is re-read from the
		// saved playlist; if that file is missing or empty, the finish count is set back to 0.
		if (downloadInfo.getFinishNum()>0) {
			if(downloadInfo.getVideoList() != null && downloadInfo.getVideoList().size() > 0 ){
				_url = (String) downloadInfo.getVideoList().get(downloadInfo.getFinishNum() - 1);				
			} else {
				File file = new File(downloadInfo.getFileSavePath() + "m3u8File.m3u8");
				if (file.exists() && file.length() > 0){
					downloadInfo.setVideoList(DownLoadUtil.parseStringFromFile(file));
					_url = (String) downloadInfo.getVideoList().get(downloadInfo.getFinishNum() - 1);
				} else {
					downloadInfo.setFinishNum(0);
				}				
			}
		}
		downloadInfo.setState(HttpHandler.State.LOADING);
		downloadInfo.setHasExist(1);
		// The callback captures the segment list as it is at this moment, so the playlist stage
		// has no list and reports no progress; each segment stage gets a new callback that holds
		// the list.
		HttpHandler<File> handler = httpUtils.download(_url, fileTarget,
				downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
				new ManagerCallBack(downloadInfo, callback,downloadInfo.getVideoList()) {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						File file = responseInfo.result;
						// Each success after the playlist first rewrites its line in the saved
						// playlist to a local address ending in N.ts, so the playlist plays from
						// the cached files.
						int finishNum = downloadInfo.getFinishNum();
						// The first success is the playlist. Its lines become the segment list,
						// the count becomes 1, and segment 0 is fetched into 1.ts. An empty or
						// unparsable playlist marks the task failed and frees its queue slot for
						// the next waiting task.
						if ( finishNum == 0) {
							boolean started = false;
							if (file != null && file.length()>0){
								finishNum +=1;
								downloadInfo.setVideoList(DownLoadUtil.parseStringFromFile(file));
								if (downloadInfo.getVideoList() != null &&  downloadInfo.getVideoList().size() >0) {
									downloadInfo.setFinishNum(finishNum);
									download(httpUtils, (String) downloadInfo.getVideoList().get(0), callback, downloadInfo);									
									started = true;
								}
							}
							if (!started) {
								downloadInfo.setState(HttpHandler.State.FAILURE);
								DownloadDBHelper.saveOrUpdate(downloadInfo);
								DataChanger.getInstance().notifyDownloadDataChange();
								listInQueue.remove(downloadInfo);
								if (!listInWait.isEmpty()) {
									DownloadInfoCommon newTask = listInWait.get(0);
									listInQueue.add(newTask);
									listInWait.remove(newTask);
									// The promoted task reuses this client and the outer callback
									// of the task that failed.
									download(httpUtils, newTask.getDownloadUrl(), callback, newTask);
								}
							}
						} else { 
							//修改m3u8文件
							DownLoadUtil.modifyM3u8File(downloadInfo.getFileSavePath() + "m3u8File.m3u8", (String) downloadInfo.getVideoList().get(finishNum -1) , "http://localhost:12345/" + finishNum + ".ts");
							// Segment N.ts holds playlist line N-1; segments are fetched one after
							// another until the last line is on disk. Only then is the task
							// treated as finished.
							if (finishNum < downloadInfo.getVideoList().size()) {
								finishNum+=1;
								
								downloadInfo.setFinishNum(finishNum);
								download(httpUtils, (String) downloadInfo.getVideoList().get(finishNum -1), callback, downloadInfo);
							} else {
								//队列中删除 ，从等待队列中抽取。
								super.onSuccess(responseInfo);
								listInQueue.remove(downloadInfo);
								if (!listInWait.isEmpty()) {
									DownloadInfoCommon newTask = listInWait.get(0);
									listInQueue.add(newTask);
									listInWait.remove(newTask);
									// The promoted task reuses the same client and outer callback
									// as the task that just finished.
									download(httpUtils, newTask.getDownloadUrl(), callback, newTask);
								}
							}
						}
					}
				});
		// Stored so that stop, remove and the callbacks can read or cancel the current request;
		// each stage overwrites the handler of the stage before it.
		downloadInfo.setHandler(handler);
		DownloadDBHelper.save(downloadInfo);
	}

	/**
	 * The later setContentIntent call wins, so tapping the notification uses getPendingIntent.
	 */
	private NotificationCompat.Builder createNotificationBuilder(DownloadInfoCommon downloadInfo) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		builder.setWhen(System.currentTimeMillis())
				.setContentIntent(
						PendingIntent.getActivity(mContext, 1, new Intent(), 0))
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
				.setContentIntent(getPendingIntent()).setSmallIcon(R.drawable.app_logo);

		return builder;
	}

	/**
	 * Opens an activity registered for the action made of the package name plus .videocache, with
	 * request code 0 and no flags.
	 */
	private PendingIntent getPendingIntent() {
		Intent miniPlayIntent = new Intent();
		miniPlayIntent.setAction(mContext.getPackageName()+".videocache");
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				miniPlayIntent, 0);
		return contentIntent;
	}

	/**
	 * The index points into the unfinished list.
	 */
	public void resumeDownload(int index, final RequestCallBack<File> callback,
			boolean autoDowmload) {
		DownloadInfoCommon downloadInfo = downloadingInfos.get(index);
		resumeDownload(downloadInfo, callback, autoDowmload);
	}

	/**
	 * autoDowmload true marks a restart the user did not ask for: it runs only on Wi-Fi, and
	 * otherwise parks the task as WAITING without a dialog. false starts the task at once on any
	 * network. A full queue always means waiting.
	 */
	public synchronized void resumeDownload(final DownloadInfoCommon downloadInfo,
			final RequestCallBack<File> callback, boolean autoDowmload) {
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(maxDownloadThread);
		// 下载队列未满时正常下载，否则添加到等待队列中
		if (listInQueue.size() < maxDownloadThread) {
			listInQueue.add(downloadInfo);
			if (!autoDowmload) {
				download(http, downloadInfo.getDownloadUrl(), callback, downloadInfo);
			} else {
				if (Util.isWifiActive(mContext)) {
					download(http, downloadInfo.getDownloadUrl(), callback, downloadInfo);
				} else {
					// The slot claimed above is given back before parking, so the running queue
					// holds only tasks that were started.
					listInQueue.remove(downloadInfo);
					addList(listInWait, downloadInfo);
					downloadInfo.setState(HttpHandler.State.WAITING);
					DownloadDBHelper.saveOrUpdate(downloadInfo);
				}
			}
		} else {
			addList(listInWait, downloadInfo);
			downloadInfo.setState(HttpHandler.State.WAITING);
			DownloadDBHelper.saveOrUpdate(downloadInfo);
		}
	}

	/**
	 * Each unfinished task gets a fresh create_time and resumes without the Wi-Fi check; with
	 * maxDownloadThread 1 and three tasks, the first starts and the other two are saved as
	 * WAITING.
	 */
	public synchronized void resumeAllDownload() {
		for (DownloadInfoCommon downloadInfo : downloadingInfos) {
			downloadInfo.setCreate_time("" + System.currentTimeMillis());
			resumeDownload(downloadInfo, new DownloadRequestCallBack(), false);
		}
	}

	/**
	 * The index points into the finished list, unlike stopDownload(int) and resumeDownload(int),
	 * which use the unfinished list.
	 */
	public void removeDownload(int index) {
		DownloadInfoCommon downloadInfo = this.downloadFinishList.get(index);
		removeDownload(downloadInfo);
	}

	/**
	 * Cancels any live request, drops the task from the finished and unfinished lists and from the
	 * database, and clears its notification, whose id is the video id.
	 */
	public synchronized void removeDownload(DownloadInfoCommon downloadInfo) {
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.isCancelled())
			handler.cancel();
		
		downloadFinishList.remove(downloadInfo);
		downloadingInfos.remove(downloadInfo);
		DownloadDBHelper.delete(downloadInfo);
		mNotificationManager.cancel(downloadInfo.getVideo_id());
		DataChanger.getInstance().notifyDownloadDataChange();
	}

	public synchronized void stopDownload(int index) {
		DownloadInfoCommon downloadInfo = downloadingInfos.get(index);
		stopDownload(downloadInfo);
	}

	/**
	 * The task leaves the running queue and the wait list, but it stays in the downloading list so
	 * it can be resumed later. If it was running, the first waiting task is then started with a
	 * fresh HTTP client.
	 */
	public synchronized void stopDownload(DownloadInfoCommon downloadInfo) {
		HttpHandler<File> handler = downloadInfo.getHandler();
		// remove reports whether the task was running; only then is a slot freed and a waiting
		// task promoted.
		boolean wasInQueue = listInQueue.remove(downloadInfo);
		listInWait.remove(downloadInfo);
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		if (wasInQueue && !listInWait.isEmpty()) {
			DownloadInfoCommon newTask = listInWait.get(0);
			listInQueue.add(newTask);
			listInWait.remove(newTask);
			HttpUtils http = new HttpUtils();
			http.configRequestThreadPoolSize(maxDownloadThread);
			download(http, newTask.getDownloadUrl(), new DownloadRequestCallBack(), newTask);
		}
	}

	/**
	 * Stopping a running task promotes and starts the first waiting one, so a waiting task the
	 * loop has not reached yet may start and then be stopped when the loop reaches it.
	 */
	public synchronized void stopAllDownload() {
		LogUtil.d("停止所有");
		for (DownloadInfoCommon downloadInfo : downloadingInfos) {
			stopDownload(downloadInfo);
		}
	}

	/**
	 * Copies each live handler's state into its task and then saves both lists; tasks without a
	 * handler keep the state they already hold.
	 */
	public synchronized void backupDownloadInfoList() {

		for (DownloadInfoCommon downloadInfo : downloadingInfos) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
		}
		for (DownloadInfoCommon downloadInfo : downloadFinishList) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
		}

		DownloadDBHelper.saveOrUpdateAll(downloadingInfos);
		DownloadDBHelper.saveOrUpdateAll(downloadFinishList);
	}

	public int getMaxDownloadThread() {
		return maxDownloadThread;
	}

	/**
	 * Running clients are not changed; the new value only affects later queue checks and HttpUtils
	 * instances created afterwards.
	 */
	public void setMaxDownloadThread(int maxDownloadThread) {
		this.maxDownloadThread = maxDownloadThread;
	}

	/**
	 * Wraps the caller's callback: each event first updates the task, the database, the
	 * notification and observers, then goes on to the wrapped callback, which also holds the user
	 * tag.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private RequestCallBack<File> baseCallBack;
		private DownloadInfoCommon downloadInfo;
		/**
		 * Captured at construction; it is null for the two-argument constructor and for the
		 * playlist stage, and in both cases onLoading reports nothing.
		 */
		private List<String> videosList;
		
		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		private ManagerCallBack(DownloadInfoCommon downloadInfo, RequestCallBack<File> baseCallBack,List<String> videosList) {
			this.baseCallBack = baseCallBack;
			this.downloadInfo = downloadInfo;
			this.videosList = videosList;
		}
		private ManagerCallBack(DownloadInfoCommon downloadInfo, RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
			this.downloadInfo = downloadInfo;
		}

		@Override
		public Object getUserTag() {
			return baseCallBack == null ? null : baseCallBack.getUserTag();
		}

		@Override
		public void setUserTag(Object userTag) {
			if (baseCallBack != null)
				baseCallBack.setUserTag(userTag);
		}

		@Override
		public void onStart() {
			// Only the playlist stage, with count 0, handles a start, so observers and the
			// notification are not reset for every segment.
			if (downloadInfo.getFinishNum() == 0) {
				HttpHandler<File> handler = downloadInfo.getHandler();
				if (handler != null)
					downloadInfo.setState(handler.getState());
				DataChanger.getInstance().notifyDownloadDataChange();
				showCustomProgressNotify(downloadInfo);
				DownloadDBHelper.saveOrUpdate(downloadInfo);
				if (baseCallBack != null)
					baseCallBack.onStart();
			} 
		}

		@Override
		public void onCancelled() {
			// Reached after stopDownload or removeDownload cancels the handler; the notification
			// then shows the paused text because the state is CANCELLED.
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null)	downloadInfo.setState(handler.getState());
			DataChanger.getInstance().notifyDownloadDataChange();
			showCustomProgressNotify(downloadInfo);
			DownloadDBHelper.saveOrUpdate(downloadInfo);
			if (baseCallBack != null)
				baseCallBack.onCancelled();
		}

		@Override
		public synchronized void onLoading(long total, long current, boolean isUploading) {
			// Progress is reported only for segment stages; the playlist stage is skipped. Each
			// segment counts as an equal share of 100. For example, with 4 segments the share is
			// 25, so finish count 2 (one segment done) with half of the current segment loaded
			// gives 25*1 + 12.5, which is stored as 37.
			if (downloadInfo.getFinishNum() !=0) {
				if (videosList != null && !videosList.isEmpty()) {
					float percentLen =(float) (100.0 / videosList.size());
					int progress = (int) (percentLen * (downloadInfo.getFinishNum() - 1)
							+ (current * 1.0 / total) * (percentLen));
					// Speed and size are sampled at most once per 1000 ms, while progress and the
					// notification still update on every call.
					if (System.currentTimeMillis()
							- downloadInfo.getLast_time() > 1000) {
						downloadInfo.setLast_time(System.currentTimeMillis());
						long itemCompleteSize = downloadInfo
								.getItemCompleteSize();
						long itemDownloadSize = current - itemCompleteSize;
						// A positive difference is the bytes loaded since the last sample.
						// Otherwise a new segment has begun and current has restarted, so the rest
						// of the previous segment is added: previous total 1000, previous complete
						// 800 and current 150 give 1000 + 150 - 800 = 350.
						if (itemDownloadSize > 0) {
							downloadInfo.setDownload_rate(itemDownloadSize);
						} else {
							downloadInfo.setDownload_rate(downloadInfo
									.getItemTotalSize()
									+ current
									- downloadInfo.getItemCompleteSize());
						}
						downloadInfo.setItemTotalSize(total);
						downloadInfo.setItemCompleteSize(current);
					}
					// When a segment reports its last byte, its size is added to the file length,
					// which builds the total cached size across segments.
					if (total == current){
						long length=  downloadInfo.getFileLength();
						long allLength = length + total; 
						downloadInfo.setFileLength(allLength);
					}

					HttpHandler<File> handler = downloadInfo.getHandler();
					if (handler != null)
						downloadInfo.setState(handler.getState());

					downloadInfo.setProgress(progress);
					DataChanger.getInstance().notifyDownloadDataChange();

					showCustomProgressNotify(downloadInfo);
					if (baseCallBack != null)
						baseCallBack.onLoading(total, current, isUploading);
				}
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			
			// Reached only for the last segment, through the super call in download.
			downloadInfo.setProgress(100);
			downloadInfo.setDownload_rate(0);

			HttpHandler<File> handler = downloadInfo.getHandler();
			// Only when a handler exists is the task moved from the unfinished list to the
			// finished list.
			if (handler != null) {
				ManagerCallBack requestCallBack = (ManagerCallBack) handler
						.getRequestCallBack();
				if (requestCallBack != null
						&& requestCallBack.getUserTag() == null) {
					LogUtil.d("getUserTag 不为空");
				}
				downloadInfo.setProgress(100);
				downloadInfo.setState(handler.getState());
				downloadingInfos.remove(downloadInfo);
				downloadFinishList.add(downloadInfo);
			}
			DataChanger.getInstance().notifyDownloadDataChange();
			
			// With progress at 100, this cancels the task's notification instead of updating it.
			showCustomProgressNotify(downloadInfo);
			DownloadDBHelper.saveOrUpdate(downloadInfo);
			if (baseCallBack != null)
				baseCallBack.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(XUtilsHttpException error, String msg) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null)
				downloadInfo.setState(handler.getState());
			LogUtil.d(downloadInfo.getFileName() + "下载失败：" + msg);
			DataChanger.getInstance().notifyDownloadDataChange();
			showCustomProgressNotify(downloadInfo);
			DownloadDBHelper.saveOrUpdate(downloadInfo);
			if (baseCallBack != null)
				baseCallBack.onFailure(error, msg);

			// 当队列中正在下载的文件出错时，从后台列表重新抽出新的任务文件下载
			listInQueue.remove(downloadInfo);
			if (!listInWait.isEmpty()) {
				DownloadInfoCommon newTask = listInWait.get(0);
				listInQueue.add(newTask);
				listInWait.remove(newTask);
				HttpUtils http = new HttpUtils();
				http.configRequestThreadPoolSize(maxDownloadThread);
				download(http, newTask.getDownloadUrl(),
						new DownloadRequestCallBack(), newTask);
			}
		}

	}

	/**
	 * Does nothing until mBuilder exists. At 100 percent or more, the task's notification is
	 * cancelled; otherwise a progress line, replaced by the paused text when the state is
	 * CANCELLED, is posted under the video id so each task keeps its own entry.
	 */
	private void showCustomProgressNotify(DownloadInfoCommon downloadInfo) {
		if (mBuilder != null) {
			if (mRemoteViews == null) {
				mRemoteViews = new RemoteViews(mContext.getPackageName(),
						R.layout.notification_item);
			}
			// 设置显示的文字
			mRemoteViews.setImageViewResource(R.id.iv_image,
					R.drawable.app_logo);
			mRemoteViews.setTextViewText(R.id.tv_name, downloadInfo.getFileName());
			int progress = downloadInfo.getProgress();
			if (progress >= 100) {
				mRemoteViews.setProgressBar(R.id.pb_progress, 100, 100, false);
				mRemoteViews.setTextViewText(R.id.tv_state, "下载完成");
				mNotificationManager.cancel(downloadInfo.getVideo_id());
			} else {
				mRemoteViews.setTextViewText(R.id.tv_state, "进度：" + progress
						+ "%");
				mRemoteViews.setProgressBar(R.id.pb_progress, 100, progress,
						false);
				mRemoteViews.setViewVisibility(R.id.pb_progress, View.VISIBLE);
				mBuilder.setContentIntent(getPendingIntent());
				
				HttpHandler.State state = downloadInfo.getState();
				//如果 http库中的state为null，取数据库中的state
				if (state == null){
					state = HttpHandler.State.valueOf(downloadInfo.getState_int());
				}
				if (state == HttpHandler.State.CANCELLED) {
					mRemoteViews.setTextViewText(R.id.tv_state, "已暂停");
				}
				Notification notification = mBuilder.build();
				notification.contentView = mRemoteViews;
				mNotificationManager.notify(downloadInfo.getVideo_id(), notification);
			}
		}
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes it changes the running
	 * queue; the three getters below behave the same way.
	 */
	public List<DownloadInfoCommon> getDownloadQueue() {
		return listInQueue;
	}

	public List<DownloadInfoCommon> getWaitQueue() {
		return listInWait;
	}



	public List<DownloadInfoCommon> getDownloadFinishList() {
		return downloadFinishList;
	}

	public List<DownloadInfoCommon> getDownloadingInfos() {
		return downloadingInfos;
	}

	/**
	 * 通过播放视频地址获取下载信息
	 * @param videoUrl
	 * @return DownloadInfoCommon
	 */
	public DownloadInfoCommon getDownloadInfoByVideoUrl(String videoUrl) {
		// Scans every saved task, whatever its state, and returns the first whose download URL
		// equals videoUrl, or null when none does; videoUrl must not be null because equals is
		// called on it.
		List<DownloadInfoCommon> downloadInfoList = DownloadDBHelper.getListOfDownloadFinish();
		if (downloadInfoList != null) {
			for (DownloadInfoCommon downloadInfo : downloadInfoList) {
				if(videoUrl.equals(downloadInfo.getDownloadUrl())){
					return downloadInfo;
				}
			}
		}
		return null;
	}

}
