/*
 * Sets up every screen that extends it: on top of a sliding-menu activity it applies orientation
 * and language, registers the instance with the application's activity manager, and wires a title
 * bar for connection state, voltage, screenshots, camera, brightness, feedback and screen
 * recording. Setup and teardown are paired across the lifecycle. Two receivers live from onCreate
 * to onDestroy, and the other receivers, the wake lock and the floating back button live from
 * onResume to onPause. The remote-control overlay is attached from onStart to onStop, the chat
 * listener from onResume to onStop, and the RecordService binding from onCreate to onDestroy. Chat
 * command messages drive a remote-diagnosis exchange whose state lives in static RemoteMessage
 * fields, and commands not handled here reach onSubEvent on the UI thread. Screenshots reach the
 * feedback screen through the static screenbBitmap.
 */
package com.yx.uilib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.util.PreferenceUtils;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.util.VersionFormatUtils;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.core.ActivityStackManager;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.db.VersionManagerHelper;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.model.FileBean;
import com.yx.corelib.remote.RemoteBean;
import com.yx.corelib.remote.RemoteEngine;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.uilib.R;
import com.yx.uilib.customview.InformationDlg;
import com.yx.uilib.customview.QuestionDlg;
import com.yx.uilib.customview.WaitDlg;
import com.yx.uilib.diagnosis.activity.GridMenuActivity;
import com.yx.uilib.diagnosis.activity.IndexMenuActivity;
import com.yx.uilib.diagnosis.activity.ListMenuActivity;
import com.yx.uilib.diagnosis.activity.RecentDiaSystemActivity;
import com.yx.uilib.screenrecorder.RecordService;
import com.yx.uilib.utils.DlgUtils;
import com.yx.uilib.utils.SoundPlayUtils;
import com.yx.uilib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends SlidingFragmentActivity implements EMEventListener {

	/**
	 * application and appContext hold the same application object; application is used for the
	 * activity manager and appContext for USB and connection status.
	 */
	public YxApplication application;
	public Context context;

	/**
	 * wm stays null unless a subclass assigns it. When it is set, onResume attaches backbtn with
	 * wmParams and onPause detaches it, and isBackShow records whether backbtn is attached so it
	 * is never added twice.
	 */
	public WindowManager wm = null;
	public WindowManager.LayoutParams wmParams = null;
	public ViewFlipper viewFlipper = null;

	public ImageButton vDimage = null;
	public ImageView screen = null;
	public ImageView camera = null;
	public ImageView video = null;
	public ImageView back = null;
	public ImageView setLight = null;
	public TextView voliage_text;
	public Button btnClose = null;

	public Dialog exitTipDialog = null;

	public ImageView backbtn = null;
	public boolean isBackShow = false;

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Set from outside through setHandler; updateVDIState posts to it only when it is non-null.
	 */
	private Handler handler;

	private ProgressBar barConnecting = null;

	/**
	 * A new wake lock is created on each resume and released on each pause, so at most one is held
	 * per visible period.
	 */
	private PowerManager pManager;
	private PowerManager.WakeLock mWakeLock;

	static final String LOG_TAG = BaseActivity.class.getSimpleName();
	protected static final String TAG = "BaseActivity";

	public static final int REQUEST_ENABLE_BT = 0;
	/**
	 * Its OK result in onActivityResult starts screen recording; the camera (1) and video-pick (2)
	 * requests use plain literals instead.
	 */
	static final int RECORD_REQUEST_CODE = 101;
	private static final int STORAGE_REQUEST_CODE = 102;
	private static final int AUDIO_REQUEST_CODE = 103;

	/**
	 * openRemoteControlDlg builds these; onStart attaches remoteView during a remote session and
	 * onStop detaches it.
	 */
	WindowManager wms;
	WindowManager.LayoutParams wmParamss;
	View remoteView;
	Button cancleRemote;
	public ImageView titlebar_feedback;
	public ImageView urea_vdi_state;
	public ImageView urea_titlebar_help;
	VersionManagerHelper dbhelper;
	public TextView dealer_num;
	public TextView big_version_num;
	public TextView vin_num;

	public YxApplication appContext;

	public ImageView titlebar_help;
	/**
	 * Taken from YxApplication in onCreate; the update dialogs call its UPDATE check.
	 */
	DataService mDataService = null;
	
	protected ImageView path_home;
	
	/**
	 * Filled by initTitle each time a subclass builds its path bar.
	 */
	protected LinearLayout titleLinearLayout;
	protected HorizontalScrollView mTitleScrollView;
	protected Button title_home_page;
	protected ImageView img_home_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation and fullscreen are applied before the language and the behind view are set.
		initScreenState();

		// Swiping to the menu is turned off for every screen, although a behind view is still set
		// just below.
		getSlidingMenu().setSlidingEnabled(false);

		// PreferenceUtils must be initialised before the language is read. The default "zh"
		// matches neither "en" nor "zh_TW" in switchLanguage, so a first launch falls through to
		// Simplified Chinese.
		PreferenceUtils.init(this);
		switchLanguage(PreferenceUtils.getString("language", Locale.SIMPLIFIED_CHINESE.getLanguage()));

		if (AppConfig.isLandscape) {
			setBehindContentView(R.layout.left_menu_land);
		} else {
			setBehindContentView(R.layout.left_menu);
		}

		// 将此Activity交给ActivityStack管理
		context = this;
		// popStackActivity removes this entry again, from onDestroy or from MsgCloseReceiver.
		application = (YxApplication) this.getApplication();
		application.getActivityManager().addActivity(this);

		appContext = (YxApplication) getApplicationContext();
		mDataService = YxApplication.getDataService();
		
		// 隐藏软键盘
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 注册广播
		updateVoliageReceiver = new UpdateVoliageReceiver();
		// These two receivers stay registered for the whole life of the activity, unlike the ones
		// registerMyReceiverOnresume adds. unregisterMyReceiver removes them and nulls the fields,
		// so a second call does nothing.
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.UPDATE_VOLTAGE");
		registerReceiver(updateVoliageReceiver, filter2);

		UpdateReceiver = new UpdateReceiver();
		filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.UPDATE_UI");
		registerReceiver(UpdateReceiver, filter2);

		// During a remote request or control session this builds the overlay parameters now, so
		// that onStart can attach the overlay.
		initTitleBarControl();
		try {
			// Shows a warning when FileUtils reports an available size under 10; any exception
			// from the size check is only printed.
			if (FileUtils.getSdAvailableSize() < 10) {
				Toast.makeText(this,this.getResources().getString(R.string.sd_kongjian), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		screenshot = new GlobalScreenshot(BaseActivity.this);
		
		// 取主版本号的全部数字，兼容两位数的版本号
		String release = Build.VERSION.RELEASE;
		// Takes the leading digits of the release string as the major version. For example, "10"
		// gives 10, "7.1.2" gives 7 and "5.0" gives 5, so two-digit releases are not cut to their
		// first digit.
		int digits = 0;
		while (digits < release.length() && Character.isDigit(release.charAt(digits))) {
			digits++;
		}
		sysVersion = Integer.parseInt(release.substring(0, Math.max(digits, 1)));
		
		// Recording relies on MediaProjection, which the platform provides from Android 5.0. Below
		// that, no projection manager is fetched and RecordService is never bound, and onDestroy
		// checks the same value before unbinding.
		if(sysVersion >= 5){
			projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
			bindService(new Intent(this, RecordService.class), connection,	Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * 初始化屏幕方向
	 */
	public void initScreenState() {
		// Clients of the four listed types keep whatever orientation they get elsewhere. Every
		// other client is locked to landscape with a fullscreen window, or to portrait, according
		// to AppConfig.isLandscape.
		if ((!"YDS-B80-Android".equals(AppConfig.clientType))&&(!"D60-BAIC-Android".equals(AppConfig.clientType))&&(!"D60-BAICEN-Android".equals(AppConfig.clientType))
				&&(!"YDS-D60-HCXR-Android".equals(AppConfig.clientType))) {
			if (AppConfig.isLandscape) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏隐藏
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 判断是否是诊断首页
	 * @return
     */
	public boolean isAtsmainActivity(){
		// Builds the main-screen class name from the package that AppContextHolder reports and
		// compares it, ignoring case, with this instance's runtime class name. Any other subclass
		// therefore gets false.
		String packageName = AppContextHolder.getPackageName(this);
		Class cls = null;
		try {
			cls = Class.forName(packageName + ".ATSMainActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return getClass().getName().equalsIgnoreCase(cls.getName());
	}

	/**
	 * 语言切换
	 * @param language
     */
	protected void switchLanguage(String language) {
		// Compares against Locale.toString forms: "en" selects English and "zh_TW" selects
		// Traditional Chinese. Any other value, including "zh" or "en_US", selects Simplified
		// Chinese. LocaleStrings gets the same choice so that XML-loaded text follows the
		// resources.
		Resources resources = getResources();
		Configuration config = resources.getConfiguration(); // 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		if (language.equals(Locale.ENGLISH.toString())) {
			config.locale = Locale.ENGLISH; // 英文
			LocaleStrings.setLanguage(Locale.ENGLISH.toString());
		} else if (language.equals(Locale.TRADITIONAL_CHINESE.toString())) {
			config.locale = Locale.TRADITIONAL_CHINESE; // 繁体
			LocaleStrings.setLanguage(Locale.TRADITIONAL_CHINESE.toString());
		} else {
			config.locale = Locale.SIMPLIFIED_CHINESE; // 简体
			LocaleStrings.setLanguage(Locale.SIMPLIFIED_CHINESE.toString());
		}
		// Applies the chosen locale to these resources, so later getString calls through them use
		// it.
		resources.updateConfiguration(config, dm);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is a picked video. The video dialog is shown, and VAsyncTask passes the URI
		// straight through and dismisses that dialog when it posts its result.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String uri = data.getData().toString();
			DlgUtils.showVideoDlg(this);
			new VAsyncTask().execute(uri);
		}
		// Request 1 is the camera button's capture intent; a success only shows a toast.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Toast.makeText(this, getResources().getString(R.string.photo_is_ok), Toast.LENGTH_LONG).show();
		}
		if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
			// Once capture is granted, the projection goes to the bound RecordService and
			// recording starts. The global AppConfig.isScreenRecording flag then makes every
			// screen's onResume show the recording indicator. recordService must already be
			// connected through the binding made in onCreate.
			mediaProjection = projectionManager.getMediaProjection(resultCode, data);
			recordService.setMediaProject(mediaProjection);
			recordService.startRecord();
			video.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_btn_startrecord));
			rl_screenrecoder.setVisibility(View.VISIBLE);
			AppConfig.isScreenRecording = true;
			ToastUtils.showToast(AppContextHolder.getContext(), R.string.start_screen_recorder);
			LogUtil.info("screenrecorder", "recordService.startRecord()");
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.debug(LOG_TAG, "onDestroy");
		super.onDestroy();
		// Undoes onCreate: removes the activity-manager entry and the two create-time receivers,
		// and releases the RecordService binding only when onCreate made it.
		popStackActivity();
		unregisterMyReceiver();
		if (isBackShow) {
			isBackShow = false;
		}
		if(sysVersion >= 5)	{
			unbindService(connection);
		}
	}
	
	@Override
	protected void onResume() {
		// The wake lock created below keeps the screen bright while this screen is in front;
		// onPause releases it.
		super.onResume();
		
		//获取电源管理服务
		pManager = (PowerManager) getSystemService(Context.POWER_SERVICE); 
		//新建屏幕电源锁
		mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "BaseActivity"); 
		//申请获取锁  
		mWakeLock.acquire();
		// The chat listener is registered only when chat is enabled, and only from resume until
		// stop, so onEvent sees remote commands only in that span.
		if (AppConfig.isChatEnabled){
			EMChatManager.getInstance().registerEventListener(this);
			EMChat.getInstance().setAppInited();
		}

		//注册广播
		registerMyReceiverOnresume();

		// backbtn is attached only when a subclass has set wm, no remote request is pending, and
		// backbtn is not already attached. onPause detaches it under a matching test.
		if (wm != null) {
			if (!RemoteMessage.isRequest() && !isBackShow) {
				wm.addView(backbtn, wmParams);
				isBackShow = true;
			}
		}
		
		// Refreshes the connection icon and the recording indicator from global state, which may
		// have changed while another screen was in front.
		updateTitleVdiImage();
		MobclickAgent.onResume(this);
		
		if(rl_screenrecoder != null ){
			if(AppConfig.isScreenRecording){
				rl_screenrecoder.setVisibility(View.VISIBLE);
			}else{
				rl_screenrecoder.setVisibility(View.GONE);
			}
		}
		
		if(video != null){
			if(AppConfig.isScreenRecording){
				video.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_btn_startrecord));
			}else{
				video.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_btn_video_normal));
			}
		}
		
	}

	@Override
	protected void onStart() {
		//remote view added if is remoting.
		if (wms != null && remoteView != null && (RemoteMessage.isRequest() || RemoteMessage.isControl())) {
			// wms is set only when initTitleBarControl ran openRemoteControlDlg during a remote
			// session, so screens created outside a session never attach the overlay.
			wms.addView(remoteView, wmParamss);
		}
		// Recycles the static screenshot left from an earlier capture whenever a screen starts,
		// and clears the field so the bitmap is not recycled twice.
		if(null != screenbBitmap && !screenbBitmap.isRecycled()) {
			screenbBitmap.recycle();
			screenbBitmap = null;
			System.gc();
		}

		super.onStart();
	}

	@Override
	protected void onStop() {
		//remove remote view when page is Invisible.
		if (wms != null && remoteView != null && (RemoteMessage.isRequest() || RemoteMessage.isControl())) {
			try {
				// Errors from removeView, for example when the overlay is not attached, are
				// swallowed so that onStop still finishes.
				wms.removeView(remoteView);
			} catch (Exception e) {
				
			}
			LogUtil.debug("remote", "onPause");
		}
		// Closes any Bluetooth or USB question dialog that is still open before the screen is
		// hidden.
		if (questionBluetoothDlg != null) {
			questionBluetoothDlg.dismiss();
		}
		if (questionUsbDlg != null) {
			questionUsbDlg.dismiss();
		}
		if (AppConfig.isChatEnabled){
			EMChatManager.getInstance().unregisterEventListener(this);
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Releases the lock that onResume acquired.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		LogUtil.debug(LOG_TAG, "onPause");
		// Removes each receiver that registerMyReceiverOnresume added, pairing every resume with
		// one pause.
		unregisterMyReceiverOnpause();

		if (isBackShow) {
			// Detaches backbtn only when no remote request is pending, which mirrors the attach
			// test in onResume.
			if (!RemoteMessage.isRequest() && backbtn != null) {
			wm.removeView(backbtn);
			isBackShow = false;
			}
		}
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 获取蓝牙adapter
	 */
	protected BluetoothAdapter getBluetoothAdapter() {
		// Returns the default adapter. On devices without Bluetooth it shows a toast and returns
		// null, so callers must handle null.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, this.getResources().getString(R.string.no_support_bluetooth), Toast.LENGTH_SHORT).show();
		}
		return bluetoothAdapter;
	}

	/**
	 * On SHOW_CONFIG this reaches showConfigDialog, which asks the user to connect only while the
	 * connection status is STATE_NONE.
	 */
	private class ShowConfigReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			backToActiveAndShowConfig();
		}

	}

	public void hideTitleBarControl() {
		// Needs a layout that contains layout_title_bottom; the result of findViewById is used
		// without a null check.
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_title_bottom);
		layout.setVisibility(View.GONE);
	}
	
	public void initTitleBarControl() {
		// Only prepares the overlay; attaching it is left to onStart.
		if (RemoteMessage.isRequest() || RemoteMessage.isControl()) {
			openRemoteControlDlg();
		}
	}
	
	/**
	 * 初始化title
	 * @param pathPrefixName
     */
	
	protected void initTitle(String pathPrefixName){
		// Splits the path on ">" into crumbs. For "A>B>C", clicking A hands "A" to its listener
		// and clicking B hands "A>B", while C, the current screen, gets no listener and this
		// activity is stored in the activity map under "A>B>C". An empty path splits into one
		// empty entry: the bar and the home controls are hidden, and the activity is stored under
		// the first_page string instead.
		titleLinearLayout = (LinearLayout) findViewById(R.id.model_title);
		mTitleScrollView = (HorizontalScrollView) findViewById(R.id.hs_lauout);
		img_home_page = (ImageView) findViewById(R.id.img_home_page);
		title_home_page = (Button) findViewById(R.id.title_home_page);
		path_home = (ImageView) findViewById(R.id.path_home);
		String[] title = pathPrefixName.split(">");
		int number = title.length;
		if(number>0)
		{
			if("".equals(title[0])){
				titleLinearLayout.setVisibility(View.GONE);
				img_home_page.setVisibility(View.GONE);
				title_home_page.setVisibility(View.GONE);
			}else{
				titleLinearLayout.setVisibility(View.VISIBLE);
				img_home_page.setVisibility(View.VISIBLE);
				// The two listed client types show the path_home icon instead of the
				// title_home_page button, and they also get text size 18 below.
				if("D60-BAIC-Android".equals(AppConfig.clientType) || "D60-BAICEN-Android".equals(AppConfig.clientType)){
					path_home.setVisibility(View.VISIBLE);
					title_home_page.setVisibility(View.GONE);
				}else{
					path_home.setVisibility(View.GONE);
					title_home_page.setVisibility(View.VISIBLE);
				}
			}
		}
		title_home_page.setOnClickListener(new BaseActivity$3(this));
		
		path_home.setOnClickListener(new BaseActivity$2(this));
	
		LayoutInflater inflater = LayoutInflater.from(this);
		
		int len = title.length;
		for(int i = 0;i<len;i++){
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.model_title_image, titleLinearLayout, false);
			titleLinearLayout.addView(layout);
			// Asks the scroll view to bring each newly added crumb into view, so after the loop
			// the last crumb is the one scrolled to.
			mTitleScrollView.requestChildFocus(titleLinearLayout, layout);
			
			TextView textTitle = (TextView) layout.findViewById(R.id.title_content);
			String item = title[i];
			textTitle.setText(item);
			
			if("D60-BAIC-Android".equals(AppConfig.clientType) || "D60-BAICEN-Android".equals(AppConfig.clientType)){
				textTitle.setTextSize(18);
			}
			
			if(i == len-1){//i等于len-1,则说明是当前界面的标题,当前标题不应该有标题点击事件。
				ImageView image = (ImageView) layout.findViewById(R.id.title_image);
				if(len == 1 && "".equals(title[0])){
					image.setVisibility(View.GONE);
					application.getActivityManager().getActivityMap().put(getResources().getString(R.string.first_page), this);
				}else{
					image.setVisibility(View.VISIBLE);
					application.getActivityManager().getActivityMap().put(pathPrefixName, this);
				}
			}else{
				String text = "";
				// Rebuilds the prefix up to this crumb. For i = 1 in "A>B>C", text becomes "A>"
				// and textAll becomes "A>B".
				for (int j = 0; j < i; j++) {
					text+=(title[j]+">");
				}
				final String textAll = (text + item);
				
				layout.setOnClickListener(new BaseActivity$4(this, textAll));
			}
		}
		
	}
		
	protected void notSupportRemoteDiagnostic() {
		Toast tst = Toast.makeText(this, this.getResources().getString(R.string.no_support_remote_diagnosis), Toast.LENGTH_SHORT);
		tst.show();
	}
	
	 public void addFloatWindow() {  
	      // Only changes visibility; attaching and detaching backbtn happen in onResume and
	      // onPause.
	      if (wm != null) {
	    	  if (isBackShow) {
					backbtn.setVisibility(View.VISIBLE);
				}
	      }
	  }
	  
	public void removeFloatWindow() {
		if (isBackShow) {
			backbtn.setVisibility(View.INVISIBLE);
		}
	}

	public void initTitleBarLeftButton() {

		// The back arrow goes through onBackPressed, so the remote-session handling in onKeyDown
		// does not apply to it.
		back = (ImageView) findViewById(R.id.titlebar_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	
	GlobalScreenshot screenshot;
	
	public void initTitleBarRightButton() {

		// Must run after a layout that holds every title-bar id used here has been set, because
		// each lookup is used without a null check. The voltage text starts out hidden.
		voliage_text = (TextView) this.findViewById(R.id.voliage_text);
		voliage_text.setText(AppConfig.voltage);
		voliage_text.setVisibility(View.GONE);
		vDimage = (ImageButton) this.findViewById(R.id.titlebar_vdi);
		if (!YxApplication.isBluetoothConn && appContext.isUsbConn()) {
		}
		
		vDimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this,ShowInfoActivity.class));
			}
		});
		vDimage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				startActivity(new Intent(BaseActivity.this,ShowInfoActivity.class));
				return true;
			}
		});
		barConnecting = (ProgressBar) this.findViewById(R.id.probar_connecting);
		barConnecting.setVisibility(View.GONE);
		screen = (ImageView) this.findViewById(R.id.titlebar_screen);
		screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captures synchronously into the static screenbBitmap before opening the feedback
				// screen with capture set to true.
				screenbBitmap = takeScreenShot(BaseActivity.this);
				Intent mIntent = new Intent(BaseActivity.this,FeedBackActivity.class);
				mIntent.putExtra("capture",true);
				startActivity(mIntent);
			}
		});
		
		camera = (ImageView) this.findViewById(R.id.titlebar_camera);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				InputMethodManager imm = (InputMethodManager) 
						BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		        // Hides the soft keyboard before the camera opens.
		        if (imm.isActive()) {
		        	imm.hideSoftInputFromWindow(v.getWindowToken() , 0);           
		        }
				
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// onActivityResult answers request code 1 with a success toast.
				startActivityForResult(intent, 1);
				
			}
		});
		
		video = (ImageView) this.findViewById(R.id.titlebar_video);
		rl_screenrecoder = (RelativeLayout) this.findViewById(R.id.rl_screenrecoder);
		rec_point = (ImageView) this.findViewById(R.id.rec_point);
		// The red-dot animation loops for as long as the recording indicator is visible.
		rec_point.setImageResource(R.drawable.anim_rec_point);
		AnimationDrawable draw = (AnimationDrawable) rec_point.getDrawable();
		draw.setOneShot(false);;
		draw.start();
		
		// Shows whether a recording is running; the recording may have been started on another
		// screen.
		if(AppConfig.isScreenRecording){
			video.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_btn_startrecord));
			rl_screenrecoder.setVisibility(View.VISIBLE);
		}else{
			video.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_btn_video_normal));
			rl_screenrecoder.setVisibility(View.GONE);
		}
		
		video.setOnClickListener(new BaseActivity$14(this));
		
		
		
		setLight = (ImageView) this.findViewById(R.id.titlebar_set_light);
		setLight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In landscape a separate settings screen is opened. Otherwise a 225x160 dialog
				// opens with a seek bar set to the current system brightness, or 0 if none is
				// stored.
				if (AppConfig.isLandscape) {
					startActivity(new Intent(BaseActivity.this, BRTSettingsActivity.class));
					return ;
				}
				 final Dialog mDialog = new Dialog(BaseActivity.this, R.style.alert);
			     View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.brightness, null);

			     LinearLayout layout = (LinearLayout) view.findViewById(R.id.brtnesslayout);
			     LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			     layout.setLayoutParams(layoutParams);
			        
			     final SeekBar seek = (SeekBar) view.findViewById(R.id.seek);
			     seek.setProgress(android.provider.Settings.System.getInt(getContentResolver(),
			    		 android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));
			     seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// The level is written to the system setting and also applied to this
							// window, scaled to 0..1. For example, 128 becomes 128/255 ≈ 0.502 and
							// 255 becomes 1.0.
							int level = seekBar.getProgress();
							android.provider.Settings.System.putInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_BRIGHTNESS, level);
							WindowManager.LayoutParams params = getWindow().getAttributes();
							float f = Float.valueOf(level) * (1.0f / 255.0f);
							LogUtil.debug(LOG_TAG, "保存的值："+f);
							params.screenBrightness = f;
							getWindow().setAttributes(params);
							LogUtil.debug(LOG_TAG, "当前的值："+getWindow().getAttributes().screenBrightness);
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							
						}
					});
			     mDialog.setContentView(view, new ViewGroup.LayoutParams(225, 160));
			     mDialog.show();
			}
		});
		titlebar_feedback = (ImageView)this.findViewById(R.id.titlebar_feedback);
		titlebar_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the pressed image, then 500 ms later on this thread's looper captures the
				// screen and opens feedback. Below API level 14 nothing happens after the image
				// change.
				v.setBackgroundResource(R.drawable.titlebar_right_top_feedback_btn_on);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(android.os.Build.VERSION.SDK_INT >= 14){
							screenbBitmap = takeScreenShot(BaseActivity.this);
							Intent mIntent = new Intent(BaseActivity.this,FeedBackActivity.class);
							mIntent.putExtra("capture",true);
							startActivity(mIntent);
						}
					}
				}, 500);
			}
		});
		
		urea_vdi_state = (ImageView) this.findViewById(R.id.urea_vdi_state);
		urea_vdi_state.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				startActivity(new Intent(BaseActivity.this,ShowInfoActivity.class));
				return true;
			}
		});
		urea_vdi_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this,ShowInfoActivity.class));
			}
		});
		urea_titlebar_help = (ImageView) this.findViewById(R.id.urea_titlebar_help);
		urea_titlebar_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		dealer_num = (TextView) this.findViewById(R.id.dealer_num);
		big_version_num = (TextView) this.findViewById(R.id.big_version_num);
		vin_num = (TextView) this.findViewById(R.id.vin_num);
		
		// With "en" stored, the English version string is shown; any other or missing value shows
		// the default version.
		if("en".equals(PreferenceUtils.getString("language",""))){
			big_version_num.setText(VersionFormatUtils.format(AppConfig.getEnglishVersion()));
		}else{
			big_version_num.setText(VersionFormatUtils.format(AppConfig.getVersion()));
		}
		
		// Shows the dealer number looked up for the current user and closes that database helper
		// straight away.
		if(AppConfig.currentUser != null && AppConfig.currentUser.getUSERID() != null){
			UserInfoImpl userImpl = new UserInfoImpl(this);
			dealer_num.setText(userImpl.getAgentNum(AppConfig.currentUser.getUSERID()));//设置经销商编号
			userImpl.closeDB();
		}

		// The VIN view is shown only when a VIN is set.
		if(!"".equals(AppConfig.vin)){
			vin_num.setVisibility(View.VISIBLE);
			vin_num.setText(AppConfig.vin);
		}else{
			vin_num.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 应用被禁用时的提示对话框。
	 */
	public void showDiaableDialog(){
		// The dialog can only be closed by its button, because back-key cancelling is turned off.
		InformationDlg.Builder builder = new InformationDlg.Builder(context)
				.setMessage(getResources().getString(R.string.app_disable_tip))
				.setTitle(getResources().getString(R.string.str_information));
		InformationDlg dialog;
		builder.setNegativeButton(R.string.ok,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		dialog = builder.create();
        dialog.setOwnerActivity(this);
        dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 通知handler更新连接状态
	 */
	public void updateVDIState() {
		// Sends message 900 with obj 0 when neither Bluetooth nor USB is connected and 1
		// otherwise; nothing is sent while no handler is set.
		if (handler != null) {
			Message message = Message.obtain();
			message.what = 900;
			if (!YxApplication.isBluetoothConn && !appContext.isUsbConn()) {
				message.obj = 0;
			} else {
				message.obj = 1;
			}
			handler.sendMessage(message);
		}
	}
	
	protected void backToActiveAndShowConfig() {
		showConfigDialog();
	}
	
	public void updateVoliage(String voltage) {
		// Shows AppConfig.voltage, and does nothing until initTitleBarRightButton has set
		// voliage_text.
		if (voliage_text != null) {
			voliage_text.setText(AppConfig.voltage);
		}
	}

	protected void showProgress() {
		showProgress(getResources().getString(R.string.wait), getResources().getString(R.string.is_loading));
	}
	protected void showProgress(String title, String message) {
		// Each call replaces progressDialog, so dismissProgress closes only the most recent one.
		WaitDlg.Builder builder = new WaitDlg.Builder(BaseActivity.this);
		builder.setTitle(title).setMessage(message);
		progressDialog = builder.create();
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void dismissProgress() {
		// Does nothing when showProgress has never run.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				//异常丢弃，防止dismiss界面已销毁时，出现异常。
			}
		}
	}
	private Dialog progressDialog;
	private MediaProjection mediaProjection;

	private class UpdateVoliageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Triggered by UPDATE_VOLTAGE, which is registered for the whole life of the activity.
			updateVoliage(AppConfig.voltage);
		}						
	}
	
	private UpdateReceiver UpdateReceiver;
	private UpdateVoliageReceiver updateVoliageReceiver;
	
	private class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTitleVdiImage();
		}						
	}

	/**
	 * 根据连接状态更新连接图标
	 */
	protected void updateTitleVdiImage() {
		// Returns early until initTitleBarRightButton has run; that method also sets
		// urea_vdi_state, which is used below.
		if (vDimage == null) {
			return;
		}
		int i = appContext.getmConnectStatus();
		LogUtil.debug(LOG_TAG, "base activity connect status:" + i);
		Drawable drawable = vDimage.getDrawable();
		// Stops a running animation left from an earlier connecting state before the image is
		// replaced.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		switch (i) {
		case DataService.STATE_NONE:
			vDimage.setImageResource(R.drawable.stat_discon);
			urea_vdi_state.setImageResource(R.drawable.ureapump_discon);
			break;
		// In the connecting state, both icons get animated drawables that are started here, and
		// mAnimationDrawable ends up pointing at the second one. Status values not listed leave
		// both images unchanged.
		case DataService.STATE_CONNECTING:
			vDimage.setImageResource(R.drawable.animation_connecting);
			
			mAnimationDrawable = (AnimationDrawable) vDimage.getDrawable();
			mAnimationDrawable.start();
			
			urea_vdi_state.setImageResource(R.drawable.urea_animation_connecting);
			mAnimationDrawable = (AnimationDrawable) urea_vdi_state.getDrawable();
			mAnimationDrawable.start();
			
			break;
		case DataService.STATE_BLUETOOTH:
			vDimage.setImageResource(R.drawable.stat_bt_connected);
			urea_vdi_state.setImageResource(R.drawable.ureapump_usb_connected);
			break;
		case DataService.STATE_USB:
			vDimage.setImageResource(R.drawable.stat_usb_connected);
			urea_vdi_state.setImageResource(R.drawable.ureapump_usb_connected);
			break;
		}
	}
	private AnimationDrawable mAnimationDrawable;
	private MsgCloseReceiver msgCloseReceiver;
	private ShowConfigReceiver mShowConfigReceiver = null;
	private UsbDisConnectReceiver usbDisConnectReceiver;
	private VdiConnectReceiver vdiConnectReceiver;
	private CommServierDlgReceiver servierDlgReceiver;
	private TipReceiver tipReceiver;
	private APPisDisableReceiver appisDisableReceiver;
	private APPisDisableTipReceiver appisDisableTipReceiver;
	private QuickDealQuestionTipReceiver quickDealQuestionTipReceiver;
	InformationDlg dealQuesTipDialog;

	class QuickDealQuestionTipReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "value" extra becomes the dialog text as it is.
			String status = intent.getStringExtra("value");
			showTipDialog(status);
		}
	}

	private void showTipDialog(String tip) {
		// Each call replaces dealQuesTipDialog, and the dialog closes only through its button.
		InformationDlg.Builder builder = new InformationDlg.Builder(context)
				.setMessage(tip)
				.setTitle(getResources().getString(R.string.str_information));
		builder.setNegativeButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dealQuesTipDialog = builder.create();
		dealQuesTipDialog.setOwnerActivity(this);
		dealQuesTipDialog.setCancelable(false);
		dealQuesTipDialog.show();

	}

	/**
	 * 应用被禁用广播
	 */
	class APPisDisableReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "type" extra is only logged; every DISABLE_APP broadcast shows the same dialog.
			String type = intent.getStringExtra("type");
			LogUtil.debug(LOG_TAG, "receive type:" + type);
			showDiaableDialog();
		}
	}
	
	/**
	 * 应用被禁用的提示广播
	 */
	class APPisDisableTipReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTipDialog(getString(R.string.usb_disable));
		}
	}
		
	private class CommServierDlgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// One receiver serves the three diagnosis actions and checks each extra on its own. An
			// intent that carries several extras triggers each matching dialog or toast, and a
			// missing extra triggers nothing.
			String update = intent.getStringExtra("update_data");
			String unzip = intent.getStringExtra("unzip_data");
			String mustUpdate = intent.getStringExtra("mustupdate_data");
			if (null != update) {
				popUpdateDialog(update);
			}
			if (null != unzip) {
				Toast.makeText(BaseActivity.this, unzip,Toast.LENGTH_SHORT).show();
			}
			if (null != mustUpdate) {
				mustUpdateDialog(mustUpdate);
			}
		}
	}
	private class TipReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			TipVDIWindow();
		}
	}
	
	final void TipVDIWindow(){
		// Initialises SoundPlayUtils with the application context before every tip sound.
		SoundPlayUtils.init(AppContextHolder.getContext());
		SoundPlayUtils.play(1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// prevent user from pressing back when sending remote diagnosis request or agreeing to accept diagnosis.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (RemoteMessage.isControl()) {
				DlgUtils.showWritDlg(this);	//点击返回键时显示注销提示框
				RemoteMessage msg = new RemoteMessage(10);
				msg.setArg1(getClass().getName());	//用于接收方判断是否当前需要注销的界面
				msg.sendMsg();
				return true;
			}
			if (RemoteMessage.isRequest()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class MsgCloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes the create-time receivers and the stack entry before finishing. The nulled
			// receiver fields then make onDestroy's unregister step a no-op.
			unregisterMyReceiver();
			popStackActivity();
			finish();
		}						
	}
	private void showConfigDialog() {
		// Asks the user to connect only when no device link exists; the yes button goes to a
		// listener that holds this activity.
		if (appContext.getmConnectStatus() == DataService.STATE_NONE) {
			// show dialog for user choosing to connect device or not.
			QuestionDlg.Builder builder = new QuestionDlg.Builder(BaseActivity.this);
			builder.setTitle(R.string.prompt);
			builder.setMessage(getResources().getString(R.string.no_vdi_tip))
				.setYesButton(getResources().getString(R.string.alert_yes),
						new BaseActivity$30(this)).setNoButton(getResources().getString(R.string.alert_no),
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			dialog.setOwnerActivity(BaseActivity.this);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	private Dialog dialog = null;
	private void unregisterMyReceiver() {
		// Each field is nulled after unregistering, so calls from both MsgCloseReceiver and
		// onDestroy unregister each receiver only once.
		if (UpdateReceiver != null) {
			unregisterReceiver(UpdateReceiver);
			UpdateReceiver = null;
		}
		if (updateVoliageReceiver != null) {
			unregisterReceiver(updateVoliageReceiver);
			updateVoliageReceiver = null;
		}
	}
	private void unregisterMyReceiverOnpause() {
		// The last seven receivers have their fields cleared. mShowConfigReceiver and
		// msgCloseReceiver keep theirs until the next resume replaces them.
		if (mShowConfigReceiver != null) {
			unregisterReceiver(mShowConfigReceiver);
		}
		if (msgCloseReceiver != null) {
			unregisterReceiver(msgCloseReceiver);
		}
		if (usbDisConnectReceiver != null) {
			unregisterReceiver(usbDisConnectReceiver);
			usbDisConnectReceiver = null;
		}
		if (vdiConnectReceiver != null) {
			unregisterReceiver(vdiConnectReceiver);
			vdiConnectReceiver = null;
		}
		if (servierDlgReceiver != null) {
			unregisterReceiver(servierDlgReceiver);
			servierDlgReceiver = null;
		}
		if (tipReceiver != null) {
			unregisterReceiver(tipReceiver);
			tipReceiver = null;
		}
		if (appisDisableReceiver != null) {
			unregisterReceiver(appisDisableReceiver);
			appisDisableReceiver = null;
		}
		if (appisDisableTipReceiver != null) {
			unregisterReceiver(appisDisableTipReceiver);
			appisDisableTipReceiver = null;
		}
		if (quickDealQuestionTipReceiver != null) {
			unregisterReceiver(quickDealQuestionTipReceiver);
			quickDealQuestionTipReceiver = null;
		}
	}
	private void popStackActivity() {
		// Undoes the addActivity call made in onCreate.
		YxApplication myApp = (YxApplication) this.getApplication();
		myApp.getActivityManager().removeActivity(this);
	}
	private class UsbDisConnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only logs the action; OTG_DISCONNECT is not otherwise handled here.
			LogUtil.debug(LOG_TAG, "UsbDisConnectReceiver(" + intent.getAction() + ")");
		}
	}

	private  class VdiConnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.debug(LOG_TAG, "VdiConnectReceiver(" + intent.getAction() + ")");
		}
	}

	/**
	 * 展示升级dialog
	 * @param string
	 */
	final void popUpdateDialog(String string) {
		// Choosing update asks the data service to run its UPDATE check, and the other button only
		// closes. The dialog cannot be cancelled.
		QuestionDlg.Builder builder = new QuestionDlg.Builder(BaseActivity.this);
		builder.setTitle(getResources().getString(R.string.new_version_uplaod));
		builder.setMessage(string)
				.setYesButton(getResources().getString(R.string.update_now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								mDataService.check(DataService.UPDATE);
							}
						})
				.setNoButton(
						getResources().getString(R.string.update_alters),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								
								dialog.dismiss();
							}
						}).create();
		QuestionDlg dialog1 = builder.create();
		dialog1.setCancelable(false);
		dialog1.show();
	}

	/**
	 * 退出录屏确认对话框
	 */
	final void exitRecordDlg(final String action, String message) {
		// Confirming stops the recorder first and then broadcasts the caller's action. When a
		// recording was running, AppConfig.isScreenRecording is already false by the time
		// receivers see that action.
		QuestionDlg.Builder builder = new QuestionDlg.Builder(this);
		builder.setTitle(getResources().getString(R.string.str_information));
		builder.setMessage(message)
			.setYesButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						stopScreenRecorder();
						sendBroadcast(new Intent(action));
					}
			})
			.setNoButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
			});
		QuestionDlg dlg = builder.create();
		dlg.setOwnerActivity(this);
		dlg.setCancelable(false);
		dlg.show();
	}
	
	public void showInstallDialog(final String filePath) {
		// Confirming broadcasts INSTALL_VDI with filePath as an extra; this dialog also offers a
		// cancel button.
		QuestionDlg.Builder builder = new QuestionDlg.Builder(this);
		builder.setTitle(getResources().getString(R.string.dlg_vdi_update));
		builder.setMessage(getResources().getString(R.string.dlg_vdi_update_content))
			.setYesButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						
						SoundPlayUtils.play(12);
						Intent installIntent = new Intent("android.intent.action.INSTALL_VDI"); 
						installIntent.putExtra("filePath", filePath);
						sendBroadcast(installIntent);
					}
			})
			.setNoButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
			});
		QuestionDlg vdiInstallDialog = builder.create();
		vdiInstallDialog.setOwnerActivity(this);
		vdiInstallDialog.setCancelable(false);
		vdiInstallDialog.show();
	}
	
	public void showMustInstallDialog(final String filePath) {
		// Only an OK button is offered and back cannot close the dialog, so the INSTALL_VDI
		// broadcast always follows.
		InformationDlg.Builder builder = new InformationDlg.Builder(context)
				.setMessage(getResources().getString(R.string.dlg_vdi_mustupdate_content))
				.setTitle(getResources().getString(R.string.dlg_vdi_update));
		InformationDlg dialog;
		builder.setNegativeButton(R.string.ok,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SoundPlayUtils.play(12);
						Intent installIntent = new Intent("android.intent.action.INSTALL_VDI"); 
						installIntent.putExtra("filePath", filePath);
						sendBroadcast(installIntent);
					}

				});
		dialog = builder.create();
        dialog.setOwnerActivity(this);
        dialog.setCancelable(false);
		dialog.show();
	}
	
	private void registerMyReceiverOnresume() {
		// New receiver objects are made on every resume, and each is unregistered in
		// unregisterMyReceiverOnpause. UPDATE_DIAGNOSIS, UNZIP_DIAGNOSIS and MUST_UPDATE_DIAGNOSIS
		// share one receiver.
		msgCloseReceiver = new MsgCloseReceiver();
		IntentFilter filter4 = new IntentFilter();
		filter4.addAction("com.yixiong.communication.CLOSER");
		registerReceiver(msgCloseReceiver, filter4);
		
		mShowConfigReceiver = new ShowConfigReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("android.intent.action.SHOW_CONFIG");
		registerReceiver(mShowConfigReceiver, filter1);
		
		usbDisConnectReceiver = new UsbDisConnectReceiver();
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("android.intent.action.OTG_DISCONNECT");
		registerReceiver(usbDisConnectReceiver, filter3);
		
		vdiConnectReceiver = new VdiConnectReceiver();
		IntentFilter filter5 = new IntentFilter();
		filter5.addAction("android.intent.action.VDI_UPDATE");
		registerReceiver(vdiConnectReceiver, filter5);
		
		servierDlgReceiver = new CommServierDlgReceiver();
		IntentFilter filter6 = new IntentFilter();
		filter6.addAction("android.intent.action.UPDATE_DIAGNOSIS");
		filter6.addAction("android.intent.action.UNZIP_DIAGNOSIS");
		filter6.addAction("android.intent.action.MUST_UPDATE_DIAGNOSIS");
		registerReceiver(servierDlgReceiver, filter6);
		
		tipReceiver = new TipReceiver();
		IntentFilter filter8 = new IntentFilter();
		filter8.addAction("android.intent.action.UPDATE_TIP");
		registerReceiver(tipReceiver, filter8);
		
		appisDisableReceiver = new APPisDisableReceiver();
		IntentFilter filter10 = new IntentFilter();
		filter10.addAction("android.intent.action.DISABLE_APP");
		registerReceiver(appisDisableReceiver, filter10);

		//注册广播
		appisDisableTipReceiver = new APPisDisableTipReceiver();
		IntentFilter filter12 = new IntentFilter();
		filter12.addAction("android.intent.action.DISABLE_TIP_APP");
		registerReceiver(appisDisableTipReceiver, filter12);

		quickDealQuestionTipReceiver = new QuickDealQuestionTipReceiver();
		IntentFilter filter14 = new IntentFilter();
		filter14.addAction("android.intent.action.QUESTION_DEAL_TIP");
		registerReceiver(quickDealQuestionTipReceiver, filter14);
	}
	
	private QuestionDlg questionBluetoothDlg;
	private QuestionDlg questionUsbDlg;
	
	protected void startBlueSettingDialog() {
		QuestionDlg.Builder builder = new QuestionDlg.Builder(BaseActivity.this);
		builder.setTitle(getResources().getString(R.string.str_information));
		builder.setMessage(getResources().getString(R.string.open_bt));
		builder.setYesButton(getResources().getString(R.string.alert_dialog_ok),
						new android.content.DialogInterface.OnClickListener() {
			
					public void onClick(DialogInterface dialog, int whichButton) {
						// Opens the system Bluetooth settings screen rather than enabling the
						// adapter directly.
						startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
						dialog.cancel();
					}
				});
		builder.setNoButton(getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
			
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		QuestionDlg helpDeskDlg = builder.create();
		helpDeskDlg.setOwnerActivity(this);
		helpDeskDlg.setCancelable(false);
		helpDeskDlg.show();
	}
	
	public void showUsbDisconnectDialog() {
		
		QuestionDlg.Builder builder = new QuestionDlg.Builder(BaseActivity.this);
		builder.setTitle(R.string.str_information);
		builder.setMessage(R.string.usb_disconnect)
				.setYesButton(getResources().getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								// Pops the diagnosis menu screens listed in popActivityInDiagnosis
								// before this dialog closes.
								popActivityInDiagnosis();
								dialog.dismiss();
								
							}
				}).setNoButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
				});
		QuestionDlg dialog = builder.create();
		dialog.setOwnerActivity(this);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	protected void showExitControlDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.str_information)
		.setMessage(R.string.str_chat_ibtn_desc)
		.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming ends the session through hideRemoteControl; cancelling leaves the
				// overlay in place.
				hideRemoteControl();
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}

	/**
	 * 结束远程控制
	 */
	final void hideRemoteControl() {
		// Expects remoteView to be attached. It detaches the overlay and sends command 20, then
		// finishes the screen on the controlling side unless it is the main diagnosis screen.
		// Setting remoteStatus to 0 makes onEvent ignore further remote commands.
		wms.removeView(remoteView);
		new RemoteMessage(20).sendMsg();
		if (RemoteMessage.isControl() && !isAtsmainActivity()) {
			finish();
		}
		RemoteMessage.remoteStatus = 0;
		remoteControlEndToast();
	}
	
	final void remoteControlEndToast() {
		Toast tst = Toast.makeText(this, getResources().getString(R.string.remote_diagnosis_over), Toast.LENGTH_SHORT);
		tst.show();
	}
	
	private void openRemoteControlDlg() {
		// Only prepares the overlay; onStart attaches it. It spans the screen width, with the
		// header height on the controlling side and the full screen height on the requesting side.
		// It never takes key focus and lets touches outside it pass through.
		Display displayw = null;
		int w_screen;
		int h_screen;
		wms = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParamss = new WindowManager.LayoutParams();  
		wmParamss.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParamss.format = 1;  
		wmParamss.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		wmParamss.x = 0;  
		wmParamss.y = 0;  
		displayw = getWindowManager().getDefaultDisplay();  
        w_screen = displayw.getWidth();  
        h_screen = displayw.getHeight();  
        int height = RemoteMessage.isControl() ? (int)getResources().getDimension(R.dimen.layout_header_height) : h_screen;
        wmParamss.width = w_screen;  
        wmParamss.height = height; 
        
		remoteView = LayoutInflater.from(this).inflate(R.layout.remote_control, null);
		LinearLayout titleBottom = (LinearLayout) remoteView.findViewById(R.id.layout_title_bottom);
		TextView title = (TextView) remoteView.findViewById(R.id.title_text_control);
		title.setText(getResources().getString(R.string.str_chat_txt_now_control));
		cancleRemote = (Button) remoteView.findViewById(R.id.titlebar_img_close);
		cancleRemote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitControlDialog();
			}
		});
        wmParamss.gravity = Gravity.LEFT | Gravity.TOP;
        wmParamss.verticalMargin=0f;
	}
		
	final void mustUpdateDialog(String str) {
		// Only an OK button is offered and back cannot close the dialog, so the data service's
		// UPDATE check always runs.
		InformationDlg.Builder builder = new InformationDlg.Builder(BaseActivity.this);
		builder.setTitle(getResources().getString(R.string.new_version_uplaod));
		builder.setMessage(str).setTitle(getResources().getString(R.string.new_version_uplaod));
		// 是
		builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 去下载
				dialog.dismiss();
				mDataService.check(DataService.UPDATE);
		}

	});
		InformationDlg dialog1 = builder.create();
		dialog1.setCancelable(false);
		dialog1.show();
	}
	final void popActivityInDiagnosis() {
    	// Passes the Class.toString forms ("class " followed by the full name) of the four menu
    	// screens to popActivities.
    	ActivityStackManager stackManger = ActivityStackManager.getInstance();
    	List<String> filter = new ArrayList<String>();
		filter.add(ListMenuActivity.class.toString());
		filter.add(GridMenuActivity.class.toString());
		filter.add(IndexMenuActivity.class.toString());
		filter.add(RecentDiaSystemActivity.class.toString());
		stackManger.popActivities(filter);
    }

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public BluetoothAdapter getmBluetoothAdapter() {
		return mBluetoothAdapter;
	}
	public void setmBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
		this.mBluetoothAdapter = mBluetoothAdapter;
	}
	
	/**
	 * Static, so a capture outlives the activity that took it; onStart recycles it and clears it
	 * when a screen starts again.
	 */
	static Bitmap screenbBitmap;

	/**
	 * Feedback during a diagnosis: the screen is captured, the diagnosis log is closed (24), and the
	 * feedback screen opens with the capture.
	 */
	static class createFeedBackTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The task holds the activity strongly until onPostExecute has started the feedback
		 * screen.
		 */
		private final BaseActivity activity;

		createFeedBackTask(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background step, so the capture shows the screen as
			// it is when the task starts.
			screenbBitmap = takeScreenShot(activity);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only this send runs off the UI thread, and nothing is sent while diagnosis logging
			// is off.
			if (AppConfig.isDiagnosisLogOn) {
				DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(24, ""));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			activity.startActivity(new Intent(activity, FeedBackActivity.class).putExtra("capture", true));
		}
	}

	/**
	 * Copies the decor view's drawing cache, minus the status bar. For example, on a 1080x1920
	 * display with frame.top at 72, the result is the 1080x1848 region that starts at y = 72. The
	 * crop is taken before destroyDrawingCache releases the cache.
	 */
	static Bitmap takeScreenShot(Activity activity){
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView(); 
        view.setDrawingCacheEnabled(true); 
        view.buildDrawingCache(); 
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect(); 
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
        int statusBarHeight = frame.top;
        LogUtil.info("TAG",statusBarHeight+"");
        
        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth(); 
        int height = activity.getWindowManager().getDefaultDisplay().getHeight(); 
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1,0,statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return b; 
    } 

	/**
	 * 保存截图到图片目录
	 */
	final FileBean savePic(Bitmap bitmap) {
		// Returns null when the screenshot directory is invalid or any step throws; otherwise it
		// writes a PNG at quality 100 under a generated name. dirPath and fileName are joined with
		// no separator, so the directory string must end with one.
		FileBean fileBean = null;
		if (FileUtils.isValidPath(AppConfig.getScreenshotDir())) {
			String dirPath = AppConfig.getScreenshotDir();
			try {
				File dir = new File(dirPath);
				String fileName = FileUtils.createFileName(".png");
				String filePath = dirPath + fileName;
				File file = new File(filePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream stream = new FileOutputStream(file);
				if (stream != null) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					stream.flush();
					stream.close();
					FileBean bean = new FileBean();
					bean.setFileName(fileName);
					bean.setFilePath(filePath);
					fileBean = bean;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fileBean;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMLog.d("DemoHXSDKHelper", "收到消息");
		// Acts only while remoteStatus is 1 or 2 and the event is a new command message. An
		// unreadable "message" attribute becomes an empty string, and a null parse result is
		// ignored.
		if ((RemoteMessage.remoteStatus == 2 || RemoteMessage.remoteStatus == 1)
				&& event.getEvent() == EMNotifierEvent.Event.EventNewCMDMessage) {
			// 获取消息body
			EMMessage message = (EMMessage) event.getData();
			String action;
			try {
				action = message.getStringAttribute("message");
			} catch (EaseMobException e) {
				e.printStackTrace();
				action = "";
			}
			final RemoteBean remoteBean = RemoteEngine.parseRemote(action);
			if (remoteBean != null) {
				switch (remoteBean.getCommand()) {
				case 10:
					// Only the requesting side answers command 10: it always confirms with 28 but
					// finishes only the screen whose class name arrived in arg1.
					if (RemoteMessage.isRequest()) {
						LogUtil.debug("remote", "收到控制方返回命令，发送确认给控制方！");
						new RemoteMessage(28).sendMsg();
						if(remoteBean.getArg1().equalsIgnoreCase(this.getClass().getName())){
							this.finish();
						}
					}
					break;
				case 19:
					// The peer ended the session: the overlay is removed, the status is reset, and
					// only the toast is posted to the UI thread.
					if (wms != null && remoteView != null
							&& (RemoteMessage.isRequest() || RemoteMessage.isControl())) {
						wms.removeView(remoteView);
					}
					RemoteMessage.remoteStatus = 0;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							remoteControlEndToast();
						}
					});
					break;
				case 20:
					runOnUiThread(new BaseActivity$24(this));
					break;
				case 28:
					// The controlling side's answer to its own command 10: the logout dialog
					// closes and this screen finishes.
					LogUtil.debug("remote", "收到请求方返回的关闭确认！");
					DlgUtils.disMissDlg();
					finish();
					break;
				case 31:
					// Command 31 closes the dialog and ends the session, and 33 also finishes this
					// screen.
					DlgUtils.disMissDlg();
					RemoteMessage.remoteStatus = 0;
					break;
				case 33:
					RemoteMessage.remoteStatus = 0;
					DlgUtils.disMissDlg();
					finish();
					break;
				case 71:
					// Commands 71 and 72 forward a progress value and progress text to the data
					// service.
					int progress = remoteBean.getArg0();
					YxApplication.getDataService().updateProgressValue(progress);
					break;
				case 72:
					String num = remoteBean.getArg1();
					YxApplication.getDataService().updateProgressContent(num);
					break;
				default:
					// Any other command reaches the subclass hook on the UI thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// 远程诊断服务
							onSubEvent(remoteBean);
						}
					});
					break;
				}
			}
		}
		
	}

	/**
	 * Does nothing here; subclasses override it for remote commands that onEvent does not handle
	 * itself.
	 */
	protected void onSubEvent(RemoteBean remoteBean) {}

	public String SavePath(String temPath, String pathPrefixName, String imageFormat) {
		String[] title;
		title = pathPrefixName.split(">");
		// For temPath "shot", path "A>B:C" and format ".png", the result is "shot_A_BC.png": ">"
		// becomes "_" and the listed filename-unsafe characters are dropped.
		String pathFileName = temPath + "_";
		
		if(title !=null){
			pathFileName+=pathPrefixName.replace(">", "_")
					.replace("/", "").replace("\\", "").replace("*", "")  
					.replace(":", "").replace("?", "").replace("|", "");
		}
		
		pathFileName += imageFormat;
		return pathFileName;
	}
	
	RelativeLayout rl_screenrecoder = null;
	private ImageView rec_point = null;
	/**
	 * Set once the binding made in onCreate connects; it stays null until then.
	 */
	RecordService recordService;
	/**
	 * Stays 0 until onCreate parses the release, and onDestroy reads it to decide whether to
	 * unbind.
	 */
	Integer sysVersion = 0;
    MediaProjectionManager projectionManager;
	
	private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Passes the display's pixel size and density to the service as its recording
            // configuration.
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    
    public void stopScreenRecorder(){
    	// Stops only when the service reports that it is running, and clears the global recording
    	// flag so other screens hide the indicator on resume. The service must already be
    	// connected.
    	if(recordService.isRunning()){
            recordService.stopRecord();
			AppConfig.isScreenRecording = false;
			LogUtil.info("screenrecorder", "停止录制");
			ToastUtils.showToast(AppContextHolder.getContext(), R.string.reored_is_ok);
    	}
    }
	
	/**
	 * 录屏时更改界面界面
	 */
	public void tipScreenRecorder(){
		
		// Turns this screen into a recording-only title bar. The other title buttons are hidden,
		// and the video button stops the recording, clears the global flag and finishes the
		// screen.
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleLayout.setVisibility(View.VISIBLE);
		
		ImageButton vdi = (ImageButton) findViewById(R.id.titlebar_vdi);
		vdi.setVisibility(View.INVISIBLE);
		ImageView screen = (ImageView) findViewById(R.id.titlebar_screen);
		screen.setVisibility(View.INVISIBLE);
		ImageView camera = (ImageView) findViewById(R.id.titlebar_camera);
		camera.setVisibility(View.INVISIBLE);
		ImageView setLight = (ImageView) findViewById(R.id.titlebar_set_light);
		setLight.setVisibility(View.INVISIBLE);
		ImageView titlebar_feedback = (ImageView) findViewById(R.id.titlebar_feedback);
		titlebar_feedback.setVisibility(View.GONE);
		
		video = (ImageView) findViewById(R.id.titlebar_video);
		rl_screenrecoder = (RelativeLayout) findViewById(R.id.rl_screenrecoder);
		rec_point = (ImageView) findViewById(R.id.rec_point);
		rec_point.setImageResource(R.drawable.anim_rec_point);
		AnimationDrawable draw = (AnimationDrawable) rec_point.getDrawable();
		draw.setOneShot(false);;
		draw.start();
		
		if(AppConfig.isScreenRecording){
			video.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_btn_startrecord));
			rl_screenrecoder.setVisibility(View.VISIBLE);
		}else{
			video.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_btn_video_normal));
			rl_screenrecoder.setVisibility(View.GONE);
		}
		
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
		            recordService.stopRecord();
					AppConfig.isScreenRecording = false;
					LogUtil.info("screenrecorder", "停止录制");
					ToastUtils.showToast(AppContextHolder.getContext(), R.string.reored_is_ok);
					finish();
			}
		});
		
		dealer_num = (TextView) findViewById(R.id.dealer_num);
		big_version_num = (TextView) findViewById(R.id.big_version_num);
		vin_num = (TextView) findViewById(R.id.vin_num);
		
		  // Always shows the default version, whatever language is set.
		  big_version_num.setText(VersionFormatUtils.format(AppConfig.getVersion()));
		if(AppConfig.currentUser != null && AppConfig.currentUser.getUSERID() != null){
			UserInfoImpl mDealerDbhelper = new UserInfoImpl(this);
			dealer_num.setText(mDealerDbhelper.getAgentNum(AppConfig.currentUser.getUSERID()));//设置经销商编号
			mDealerDbhelper.closeDB();
		}

		if(!"".equals(AppConfig.vin)){
			vin_num.setVisibility(View.VISIBLE);
			vin_num.setText(AppConfig.vin);
		}else{
			vin_num.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 处理选取的视频
	 */
	class VAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Returns the URI unchanged; its only effect is that onPostExecute, on the UI thread,
		 * closes the dialog that onActivityResult showed.
		 */
		@Override
		protected String doInBackground(String... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			DlgUtils.disMissDlg();
		}
	}
}
