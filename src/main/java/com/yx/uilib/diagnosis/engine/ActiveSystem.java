/*
 * Runs the activation of one selected vehicle system and reacts to its result. active() checks
 * login, device connection and VDI binding in turn; only then does handleActiveECU parse the
 * system's StrTable.txt and VCICfg.xml, load a native library, push the parsed config through
 * JniDataHelper and ask the AnalyseService to run an activation function. Each result reaches
 * dealActiveResult: a failure moves on to the next method in actValuesOrder, and a success runs
 * the idle function, parses the system's function files and opens the matching screen. Path, path
 * ID, title and msgService must be set first, and progress is shared through static AppConfig
 * flags and the single dialog field.
 */
package com.yx.uilib.diagnosis.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.yx.corelib.BaseApplication;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.callback.ConnectBluetoothCallback;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.communication.vdi.ReadVdiInfo;
import com.yx.corelib.communication.vdi.VdiInfo;
import com.yx.corelib.core.AnalyseService;
import com.yx.corelib.core.JniDataHelper;
import com.yx.corelib.core.ProtocolDataUtil;
import com.yx.corelib.db.VDIDaoImpl;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.loader.FunctionXmlParser;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.loader.MenuParser;
import com.yx.corelib.xml.loader.VciCfgParser;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.corelib.xml.model.Menu;
import com.yx.corelib.xml.model.StrTable;
import com.yx.corelib.xml.model.VciConfig;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.customview.InformationDlg;
import com.yx.uilib.customview.QuestionDlg;
import com.yx.uilib.customview.WaitDlg;
import com.yx.uilib.datastream.DatastreamData;
import com.yx.uilib.db.bean.ActiveMethodBean;
import com.yx.uilib.db.bean.RecentSystemBean;
import com.yx.uilib.db.bean.SystemPathBean;
import com.yx.uilib.db.dao.ActiveSysMethodDao;
import com.yx.uilib.db.dao.DiaSystemDao;
import com.yx.uilib.log.GetSysResVersionUtil;
import com.yx.uilib.ureapump.MainUiConfig;
import com.yx.uilib.ureapump.UiMainParse;
import com.yx.uilib.utils.DlgUtils;
import com.yx.uilib.utils.LoadSoFileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标定系统处理类
 *
 */
public class ActiveSystem {

	private final static String TAG = "ActiveSystem";

	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 基础服务
	 */
	AnalyseService msgService;

	/**
	 * data服务
	 */
	DataService mDataService = null;
	/**
	 * 用于投递任务的Handler
	 */
	Handler mHandler;
	/**
	 * 标识与分析服务是否绑定
	 */
	private boolean isAnalyseBind = false;
	/**
	 * 服务Intent
	 */
	private Intent intentService;
	/**
	 * 资源路径
	 */
	private String mPath;
	/**
	 * 资源ID
	 */
	private String mPathID;
	/**
	 * 系统标题
	 */
	private String title;
	/**
	 * 标定时等待对话框
	 */
	private Dialog dialog = null;

	/**
	 * Progress dialog shown while a Bluetooth auto-connect runs; the succeed and failed runnables
	 * dismiss it and clear the field.
	 */
	WaitDlg mConnectDlg = null;

	/**
	 * Progress dialog shown between showReadVdiWaitingDialog and the delayed VDI read;
	 * dismissReadVdiWaitingDialog closes and clears it.
	 */
	private WaitDlg mReadVdiWaitDlg;

	private YxApplication appContext;
	/**
	 * 当前标定方式
	 */
	private int nCurrentActiveMethod = 0;
	/**
	 * 总标定方式个数
	 */
	private int countActiveMethod;
	/**
	 * 退出功能
	 */
	private String quit_function;
	/**
	 * 多标定方式(数据库查询设置后的标定顺序）
	 */
	private List<Integer> actValuesOrder;
	/**
	 * 服务连接
	 *
	 * @see ServiceConnection
	 */
	ServiceConnection conn = new AnalyseServiceConnection(this);
	/**
	 * 标定XML对象
	 *
	 * @see VciConfig
	 */
	private VciConfig vciCfg;
	/**
	 * 标定功能单元
	 *
	 * @see FunctionUnit
	 */
	private FunctionUnit functionUnit;
	/**
	 * 标定当前菜单
	 *
	 * @see Menu
	 */
	public Menu currMenu;
	/**
	 * 语言对应XML
	 *
	 * @see StrTable
	 */
	private Map<String, StrTable> noteStrTable;
	/**
	 * 进度框语言
	 */
	private String note;
	/**
	 * true: 演示标定 false:在线标定
	 */
	private boolean isDemoactive;

	/**
	 * When set, a run that passes the bind checks opens the self-diagnosis screen instead of
	 * activating the ECU.
	 */
	private boolean selfDiagnosis = false;

	/**
	 * When set, the passing path opens the diagnosis report screen instead, provided DiaReport.xml
	 * exists under mPath.
	 */
	private boolean diaReport = false;
	//判断是否是继续上次未完成的操作
	private boolean continueRecordLog = false;
	/**
	 * 标定等待框
	 *
	 * @see WaitDlg.Builder
	 */
	WaitDlg.Builder waitDlgBuilder;

	/**
	 * Posted to mHandler when Bluetooth auto-connect fails: closes the connecting dialog and
	 * offers the post-connect configuration question.
	 */
	Runnable failedRunnable = new Runnable() {
		@Override
		public void run() {
			if (mConnectDlg != null) {
				DlgUtils.dissmissDialog(mConnectDlg);
				mConnectDlg = null;
			}
			showConfigDialogAftConn();
		}
	};

	/**
	 * Posted when auto-connect succeeds: closes the connecting dialog and re-enters active(),
	 * which now finds the device connected.
	 */
	Runnable succeedRunnable = new Runnable() {
		@Override
		public void run() {
			if (mConnectDlg != null) {
				DlgUtils.dissmissDialog(mConnectDlg);
				mConnectDlg = null;
			}

			active();

		}
	};

	/**
	 * The application context must be a YxApplication, and the DataService is taken from it once
	 * here; the dialog code later casts mContext to Activity, so an Activity context is expected.
	 */
	public ActiveSystem(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		appContext = (YxApplication) mContext.getApplicationContext();
		mDataService = appContext.getDataService();
	}

	/**
	 * 初始化ECU信息，开始标定
	 */
	private void activeECU() {
		// Marks this run as online rather than demo; handleDemoActive sets the flag to true
		// instead before the same preparation.
		isDemoactive = false;
		handleActiveECU();
	}

	/**
	 * 标定失败提示框
	 */
	@SuppressLint("NewApi")
	private void activeFieldDlg() {
		// The failure log entries are written even when the activity is already gone and no dialog
		// is shown.
		endSaveLog();

		//isDestroyed从API 17开始才可用
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
		} else {
			if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
				return;
			}
		}
		// Non-cancelable dialog whose OK button closes it and, under remote control, first sends a
		// RemoteMessage of type 24.
		InformationDlg.Builder informationDialogBuilder = new InformationDlg.Builder(mContext);
		informationDialogBuilder.setTitle(mContext.getResources().getString(R.string.str_information));
		informationDialogBuilder.setMessage(mContext.getResources().getString(R.string.active_error));
		informationDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.str_information_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (RemoteMessage.isControl()) {
							RemoteMessage remoteMessage = new RemoteMessage(24);

							remoteMessage.sendMsg();
						}
						dialog.dismiss();
					}

				});
		dialog = informationDialogBuilder.create();
		dialog.setOwnerActivity((Activity) mContext);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Runs the activation method whose string ID the service names in the first vector value.
	 * 'false' clears activeRunning and shows the failure dialog, and an empty value does nothing.
	 * Otherwise the first function in actValuesOrder whose strId matches gets its library loaded
	 * and JNI config refreshed, and nCurrentActiveMethod is set to its position before it runs.
	 * Depends on vciCfg and actValuesOrder prepared by handleActiveECU.
	 */
	final void delActiveSystemByID(UIShowData showData) {
		List<String> result = showData.getVectorValue();
		if (result != null && result.size() > 0) {
			String data = result.get(0);
			if (!TextUtils.isEmpty(data)) {
				if ("false".equals(data)) {
					AppConfig.activeRunning = false;
					activeFieldDlg();
					return;
				}
			} else {
				return;
			}
			// Example: with order [2,0,1] and data matching function 0, nCurrentActiveMethod
			// becomes 1, its position in the order, not the function index.
			for (int i = 0; i < actValuesOrder.size(); i++) {
				FunctionUnit fun = vciCfg.getActiveFunctions()
						.get(actValuesOrder.get(i));
				if (fun.getStrId().equals(data)) {
					if (fun != null) {
						load(mPath + fun.getEcuActivate().getFilePath());
						initJniData();
						nCurrentActiveMethod = i;
						msgService.runActiveFunction(fun);
					}
					break;
				}
			}
		}

	}

	final void dismissReadVdiWaitingDialog() {
		if (mReadVdiWaitDlg != null) {
			DlgUtils.dissmissDialog(mReadVdiWaitDlg);
			mReadVdiWaitDlg = null;
		}
	}

	/**
	 * Writes two log messages (code 30 with 'fail', then code 24) only when diagnosis logging is
	 * on, but clears logSaving in every case.
	 */
	private void endSaveLog() {
		if (AppConfig.diagLogEnabled) {
			DataService.sendDiagnosisLog(DiagnosisLogger
							.getMessage(30,
									"fail"));
			DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(
					24, ""));
		}
		AppConfig.logSaving = false;
	}

	/**
	 * Builds the JSON log header for a title path: Path is the full title and Name is the trimmed
	 * part after the last '>'. Example: 'Truck>Engine> ECU' gives Name 'ECU', and a title without
	 * '>' uses the whole title, since lastIndexOf returns -1. Returns null if building the JSON
	 * fails.
	 */
	private String getLogData(String mTitle) {
		JSONObject jsonObject = null;
		String logString = null;
		int index = mTitle.lastIndexOf(">");
		String name = mTitle.substring(index + 1, mTitle.length());
		try {
			jsonObject = new JSONObject();
			jsonObject.put("Path", mTitle);
			jsonObject.put("Number", AppConfig.deviceNumber);
			jsonObject.put("Name", name.trim());
			jsonObject.put("Version",
					GetSysResVersionUtil.getVersion(mPath + "/Version.txt"));
			logString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return logString;

	}

	/**
	 * 标定前的准备
	 */
	private void handleActiveECU() {
		// Marks an activation as in progress; dealActiveResult and the failure paths clear
		// activeRunning again when a result arrives.
		AppConfig.logSaving = true;
		AppConfig.vciInitialized = false;
		AppConfig.activeRunning = true;
		AppConfig.activeFinished = false;
		// 加载语言表
		noteStrTable = LocaleStrings.loadTable(mPath + "StrTable.txt");
		// mPath is joined directly to file names here and below, so it must end with a path
		// separator.
		ConfigLoader.setStrTable(noteStrTable);
		// 加载标定配置
		VciCfgParser vciCfgParser = new VciCfgParser(noteStrTable);
		String VCICfg = FileUtils.readFile(mPath + "VCICfg.xml");
		vciCfg = vciCfgParser.parse(VCICfg);
		FileUtils.writeFile(VCICfg, mPath + "VCICfg.xml");
		// A null parse result ends the method without any dialog or service call.
		if (vciCfg != null) {
			// Closes whatever dialog the shared field holds, such as the VDI configuration
			// question, before a progress dialog takes its place.
			if (dialog != null) {
				DlgUtils.dissmissDialog(dialog);
				dialog = null;
			}
			if (msgService != null) {
				if (!msgService.isReady()) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.loading_info), Toast.LENGTH_SHORT)
							.show();
					endSaveLog();
				} else {
					// Builds the ordered method list and restarts at its first entry;
					// countActiveMethod caps the failure retries in dealActiveResult.
					queryDBandOrder();
					countActiveMethod = actValuesOrder.size();
					nCurrentActiveMethod = 0;
					// With an identify function configured, that function runs first, using the
					// ECU-version library; its 'false' result goes straight to the failure dialog
					// without trying the ordered methods.
					if (vciCfg.getIdentifyFunction() != null) {
						functionUnit = vciCfg.getIdentifyFunction();
						note = mContext.getResources().getString(
								R.string.sys_activeing);
						if (!loadEcu_version(mPath)) {
							showInformationDlg(mContext
									.getResources()
									.getString(
											R.string.vehicle_info_init_vehicle_error));
							endSaveLog();
							return;
						}
						// silentActive suppresses the progress dialog entirely.
						if (!vciCfg.silentActive) {
							showActivaDlg();
						}
						initJniData();
					} else {
						// 重新加载jni协议
						functionUnit = vciCfg.getActiveFunctions().get(
								actValuesOrder.get(nCurrentActiveMethod));
						// Uses the method's localized node text as the dialog message, falling
						// back to the generic activating string when localization yields an empty
						// string.
						note = "".equals(LocaleStrings.localize(noteStrTable,
								functionUnit.getEcuActivate().getStrNode())) ? mContext
								.getResources().getString(
										R.string.sys_activeing)
								: LocaleStrings
								.localize(
										noteStrTable,
										functionUnit.getEcuActivate()
												.getStrNode());
						// The protocol library must load before the JNI config is pushed; on
						// failure an error dialog is shown instead of activating.
						if (!load(mPath
								+ functionUnit.getEcuActivate().getFilePath())) {
							showInformationDlg(mContext.getResources()
									.getString(
											R.string.vehicle_info_init_vehicle_error));
							endSaveLog();
							return;
						}
						initJniData();
						quit_function = functionUnit.getEcuActivate()
								.getQuitFunction();

						if (!vciCfg.silentActive) {
							if (!AppConfig.skipActivaDlg) {
								showActivaDlg();
							}
						}
						vciCfg.getActiveFunctions().get(
								actValuesOrder.get(nCurrentActiveMethod));

					}

					// Both branches end here with the chosen unit handed to the service; the
					// outcome is handled in dealActiveResult.
					msgService.runActiveFunction(functionUnit);
				}
			}

		}
	}

	/**
	 * 处理蓝牙连接
	 */
	private void handleConnetWork() {
		// Only an existing but disabled adapter leads to the configuration dialog here; with no
		// adapter at all, the flow continues to the saved-device checks.
		BluetoothAdapter mbtAdapter = BluetoothAdapter.getDefaultAdapter();
		// 蓝牙是否打开
		if (!((mbtAdapter == null) || mbtAdapter.isEnabled())) {
			showConfigDialog();
			return;
		}
		BluetoothDevice device = mDataService.getSavedBtDevice();
		// On the YDS-C80-Android model, with no saved device and logging off, a separate activity
		// opens instead of any dialog.
		if (AppConfig.deviceModel != null &&
				AppConfig.deviceModel.equals("YDS-C80-Android") && device == null && !AppConfig.diagLogEnabled) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			YxApplication.getACInstance().startisSellVDIActivity(mContext,
					intent);
		} else {
			if (device == null) {
				showConfigDialog();
			} else {
				// A connection still in STATE_CONNECTING is dropped first, so the auto-connect
				// below starts from a disconnected state.
				if (appContext.getmConnectStatus() == DataService.STATE_CONNECTING) {
					if (BaseApplication.getDataService() != null) {
						// 先断开已连接的
						BaseApplication.getDataService().disconnBlueConnection();
					}
				}

				// 显示对话框
				WaitDlg.Builder builder = new WaitDlg.Builder(mContext);
				builder.setTitle(R.string.connecting).setMessage(
						R.string.connect_device);
				mConnectDlg = builder.create();
				builder.showProgressbar();

				// Cancelling the dialog only disconnects and logs; it does not post
				// failedRunnable.
				mConnectDlg.setCancelable(true);
				mConnectDlg.setOwnerActivity((Activity) mContext);
				mConnectDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						if (BaseApplication.getDataService() != null) {
							// 先断开已连接的
							BaseApplication.getDataService()
									.disconnBlueConnection();
						}
						LogUtil.debug(TAG, "CANCEL BT CONNECT");
					}
				});
				mConnectDlg.show();

				// The callbacks post to mHandler so dialog and activation work runs on that
				// handler's thread, and btConnecting is cleared after posting.
				mDataService
						.startBlueToothAutoConnect(new ConnectBluetoothCallback() {

							@Override
							public void onsuccess() {
								mHandler.post(succeedRunnable);
								AppConfig.btConnecting = false;
							}

							@Override
							public void onfailed() {
								mHandler.post(failedRunnable);
								AppConfig.btConnecting = false;
							}
						});
			}
		}
	}

	/**
	 * Waits 2000 ms on mHandler, then reads SN, chip and version from the device only if
	 * AppConfig.vdiSn is still empty. A successful read re-enters active(), which checks the bind
	 * state again with the new SN; a failed read offers the VCI settings dialog.
	 */
	private void handleReadVdiInfo() {
		Runnable readVdiInfoRunnable = new Runnable() {

			@Override
			public void run() {
				if (TextUtils.isEmpty(AppConfig.vdiSn)) {
					ReadVdiInfo readVdiInfo = new ReadVdiInfo(mDataService);
					VdiInfo vdiInfo = readVdiInfo.startRead();
					boolean success = handleReadVdiInfo(vdiInfo);
					dismissReadVdiWaitingDialog();
					if (success) {
						active();
					} else {
						showReadVdiInfoDialog();
					}
				} else {
					dismissReadVdiWaitingDialog();
					active();
				}
			}
		};
		mHandler.postDelayed(readVdiInfoRunnable, 2000);
	}

	/**
	 * Returns true only when the device status is not 1 and SN, chip and hardware version are all
	 * non-empty; those values are then copied into AppConfig and vdiInfo. Status 1 sets vdiStatus
	 * to 1 and broadcasts VDI_UPDATE, and vdiStatus is reset to 0 at the start of every call.
	 */
	final boolean handleReadVdiInfo(VdiInfo vdiInfo) {
		boolean result = false;
		AppConfig.vdiStatus = 0;
		if (vdiInfo.getStatus() == 1) {
			AppConfig.vdiStatus = 1;
			sendVdiUpdateBroadcast();
			result = false;
		} else {
			String sn = vdiInfo.getSn();
			String chip = vdiInfo.getChip();
			String hardVersion = vdiInfo.getVdiVersion();
			if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(chip) || TextUtils.isEmpty(hardVersion)) {
				result = false;
			} else {
				result = true;
				AppConfig.vdiSn = sn;
				AppConfig.vdiChip = chip;
				AppConfig.vdiConnectStatus = appContext.getmConnectStatus();
				AppConfig.vdiVersion = hardVersion;
				AppConfig.vdiInfo.setSN(sn);
				AppConfig.vdiInfo.setChipid(chip);
				AppConfig.vdiInfo.setHardVersion(hardVersion);
			}

		}
		return result;
	}

	/**
	 * Returns the bind state used by active(): -1 when SN or chip is unknown, otherwise whatever
	 * the VDI table reports. Remote control returns 1 whatever the table says, though vdiBindState
	 * is still updated first, and the DAO is closed right after its single query.
	 */
	private int handleUserBind() {
		if (AppConfig.vdiSn == null || AppConfig.vdiChip == null) {
			AppConfig.vdiBindState = -1;
		} else {
			VDIDaoImpl vdiDao = new VDIDaoImpl(mContext);
			AppConfig.vdiBindState = vdiDao.searchVdiIsBind(AppConfig.vdiSn, AppConfig.vdiChip);
			vdiDao.closeDB();
		}

		if (RemoteMessage.isControl()) {
			return 1;
		}

		return AppConfig.vdiBindState;
	}

	/**
	 * 初始化标定ECU信息
	 */
	private void initJniData() {
		// Pushes the same parsed VCICfg into each JNI config area; called after every
		// protocol-library load in this class, so the config follows each newly loaded library.
		JniDataHelper.setVciConfig(vciCfg);
		JniDataHelper.setEcuConfig(vciCfg);
		JniDataHelper.setProtocolConfig(vciCfg);
		JniDataHelper.setCommConfig(vciCfg);
		JniDataHelper.setFilterConfig(vciCfg);
		JniDataHelper.setTimingConfig(vciCfg);
		JniDataHelper.setExtraConfig(vciCfg);
	}

	/**
	 * Loads libprotocol.so through LoadSoFileUtil, giving the system path and the app files
	 * directory. Only on success is the DataService idle thread told to stop running.
	 */
	private boolean load(String path) {
		boolean result = new LoadSoFileUtil(mContext, path,
				mContext.getFilesDir().getAbsolutePath(), "libprotocol.so")
				.load();
		if (result) {
			mDataService.getIdleThread().setRunning(false);
		}
		return result;
	}

	/**
	 * Same loader for libread_ECU_version.so, used only on the identify path; it leaves the idle
	 * thread untouched.
	 */
	private boolean loadEcu_version(String path) {

		LoadSoFileUtil util = new LoadSoFileUtil(mContext, path, mContext
				.getFilesDir().getAbsolutePath(), "libread_ECU_version.so");
		return util.load();
	}

	/**
	 * 查询系统标定方式顺序
	 */
	private void queryDBandOrder() {
		// Starts from the stored order and appends every function index not yet listed. Example:
		// the DB gives [2,0] and three functions exist, so the order becomes [2,0,1]; an empty DB
		// result gives [0,1,2].
		ActiveSysMethodDao activeDao = new ActiveSysMethodDao(mContext);
		actValuesOrder = activeDao.selectActiveValueInfo(mPathID);
		for (int i = 0; i < vciCfg.getActiveFunctions().size(); i++) {
			if (!actValuesOrder.contains(i)) {
				actValuesOrder.add(i);
			}
		}

	}

	/**
	 * 存储标定方式信息到数据库
	 *
	 * @param str 当前时间
	 */
	private void saveActiveInfoToDB(String str) {
		// 过程：是否插入过sysPath->保存
		// 该标定体是否插入过ActiveSysMethod-》没有就新建，有就+1；
		ActiveSysMethodDao activeDao = new ActiveSysMethodDao(mContext);
		// The system path row is created on the first success, then looked up again to get its row
		// ID.
		SystemPathBean dataBean = new SystemPathBean(mPathID);
		if (activeDao.searchSysPath(mPathID) == -1) {
			activeDao.insertSystemPath(dataBean);
		}
		int sysPathID = activeDao.searchSysPath(mPathID);
		if (sysPathID != -1) {
			ActiveMethodBean bean = activeDao.searchActiveMethodBean(sysPathID,
					actValuesOrder.get(nCurrentActiveMethod));
			// Success count for the method just used: the stored count plus one, or 1 when no row
			// exists yet. Example: a stored 4 becomes 5.
			int successNum = 0;
			if (bean != null) {
				successNum = bean.getSuccessNum();
				successNum++;
			} else {
				successNum = 1;
			}
			ActiveMethodBean dataBean1 = new ActiveMethodBean(
					actValuesOrder.get(nCurrentActiveMethod), successNum,
					sysPathID, str);
			activeDao.insertActiveSysMethod(dataBean1);
		}
	}

	/**
	 * 保存标定系统信息到最近使用系统数据库
	 *
	 * @param str 当前时间
	 */
	private void saveSysInfoToRecentDiaSysDB(String str) {
		// Name is the text after the last '>' of the title; unlike getLogData, it is not trimmed
		// here.
		int index = title.lastIndexOf(">");
		String name = title.substring(index + 1, title.length());

		String savemPath = mPath;

		DiaSystemDao dao = new DiaSystemDao(mContext);
		// Normalises separators. Example: 'A > B' becomes 'A / B', then 'A /B', then 'A/B'.
		String saveTitle = title.replace(">", "/").replace("/ ", "/").replace(" /", "/");
		// The demo flag is stored as 1 for demo runs and 0 for online ones.
		int ifDemoActive = 0;
		if (isDemoactive) {
			ifDemoActive = 1;
		}else {
			ifDemoActive = 0;
		}
		RecentSystemBean recentSystemBean = new RecentSystemBean(name,
				savemPath, mPathID, str, saveTitle,ifDemoActive);
		dao.insertDiasystemPath(recentSystemBean);
	}


	private void sendVdiUpdateBroadcast() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VDI_UPDATE");
		mContext.sendBroadcast(intent);
	}

	/**
	 * Shows the non-cancelable progress dialog with the current note text, keeping the builder so
	 * dealActiveResult can change the message when it moves to the next method. The dialog is
	 * stored in the shared field even when the activity is finishing and it is not shown.
	 */
	private void showActivaDlg() {
		// 显示对话框
		waitDlgBuilder = new WaitDlg.Builder(mContext);
		waitDlgBuilder.setTitle(mContext.getResources().getString(R.string.str_information)).setMessage(note);
		dialog = waitDlgBuilder.create();
		dialog.setOwnerActivity((Activity) mContext);
		dialog.setCancelable(false);
		if (!((Activity) mContext).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 显示VDI配置对话框
	 */
	private void showConfigDialog() {
		// Nothing is shown under remote control, or when a Bluetooth or USB connection state is
		// already reported.
		if (RemoteMessage.isControl() || appContext.getmConnectStatus() == DataService.STATE_BLUETOOTH
				|| appContext.getmConnectStatus() == DataService.STATE_USB) {
			return;
		}
		// 显示选择对话框
		QuestionDlg.Builder builder = new QuestionDlg.Builder(mContext);
		builder.setTitle(mContext.getResources()
				.getString(R.string.str_information));
		builder.setMessage(
				mContext.getResources().getString(R.string.vdi_no_match))
				.setYesButton(
						mContext.getResources().getString(R.string.alert_yes),
						new ConfigDialogYesListener(this))
				.setNoButton(
						mContext.getResources().getString(R.string.alert_no),
						new ConfigDialogNoListener(this));
		// Stored in the shared dialog field, replacing any reference held there; the yes and no
		// listeners receive this instance to act on.
		dialog = builder.create();
		dialog.setOwnerActivity((Activity) mContext);
		dialog.setCancelable(false);
		if (!((Activity) mContext).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 显示连接后提示对话框
	 */
	final void showConfigDialogAftConn() {
		// Shown after a failed auto-connect; unlike showConfigDialog, it is not skipped under
		// remote control.
		if (appContext.getmConnectStatus() == DataService.STATE_BLUETOOTH
				|| appContext.getmConnectStatus() == DataService.STATE_USB) {
			return;
		}
		// 显示选择对话框
		QuestionDlg.Builder builder = new QuestionDlg.Builder(mContext);
		builder.setTitle(mContext.getResources()
				.getString(R.string.str_information));
		builder.setMessage(
				mContext.getResources().getString(R.string.vdi_no_link))
				.setYesButton(
						mContext.getResources().getString(R.string.alert_yes),
						new AftConnYesListener(this))
				.setNoButton(
						mContext.getResources().getString(R.string.alert_no),
						new AftConnNoListener(this));
		dialog = builder.create();
		dialog.setOwnerActivity((Activity) mContext);
		dialog.setCancelable(false);
		if (!((Activity) mContext).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Uses a local dialog variable, so closeActiveFailDlg cannot dismiss it; the confirm button
	 * opens the VCI settings screen.
	 */
	final void showReadVdiInfoDialog() {
		QuestionDlg.Builder builder = new QuestionDlg.Builder(mContext);
		builder.setTitle(R.string.str_information);
		builder.setMessage(R.string.read_vdi_isnull)
				.setYesButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						Intent intent = new Intent();
						YxApplication.getACInstance().startMainSetVciInfoActivity(mContext, intent);
					}
				})
				.setNoButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		QuestionDlg dialog = builder.create();
		dialog.setOwnerActivity((Activity) mContext);
		dialog.setCancelable(false);
		if (!((Activity) mContext).isFinishing()) {
			dialog.show();
		}
	}


	/**
	 * Needs mContext to be a BaseActivity; when it is finishing, only an error is logged and
	 * mReadVdiWaitDlg stays null.
	 */
	private void showReadVdiWaitingDialog() {
		if (mContext != null) {
			if (((BaseActivity) mContext).isFinishing()) {
				LogUtil.error(TAG, "activity is Finish");
			} else {
				// 显示对话框
				WaitDlg.Builder builder = new WaitDlg.Builder(mContext);
				builder.setTitle(R.string.str_information).setMessage(R.string.read_vdi_info);
				mReadVdiWaitDlg = builder.create();
				builder.showProgressbar();
				mReadVdiWaitDlg.setCancelable(false);
				mReadVdiWaitDlg.setOwnerActivity((Activity) mContext);
				mReadVdiWaitDlg.show();
			}
		}

	}

	/**
	 * 启动诊断报告页面
	 */
	private void startDiagnosisReport() {
		// Both start methods pass the same path, title and FileType 1 extras and differ only in
		// the target activity.
		Intent intent = new Intent();
		intent.putExtra(AppConfig.EXTRA_PARENT_TYPE, "parent");
		intent.putExtra(AppConfig.EXTRA_PATH, mPath);
		intent.putExtra(AppConfig.EXTRA_TITLE, title);
		intent.putExtra("FileType", 1);
		YxApplication.getACInstance().startDiaReportActivity(mContext, intent);
	}

	private void startSelfDiagnosis() {
		Intent intent = new Intent();
		intent.putExtra(AppConfig.EXTRA_PARENT_TYPE, "parent");
		intent.putExtra(AppConfig.EXTRA_PATH, mPath);
		intent.putExtra(AppConfig.EXTRA_TITLE, title);
		intent.putExtra("FileType", 1);
		YxApplication.getACInstance().startSelfDiagnosisActivity(mContext, intent);
	}

	/**
	 * 解除与分析服务绑定
	 */
	private void unbindService() {
		// Unbinds after a successful bind, whether or not the service has connected yet.
		if (isAnalyseBind && conn != null) {
			((AnalyseServiceConnection) conn).release();
			mContext.unbindService(conn);
		}
	}

	/**
	 * Entry point for activation, re-entered after a successful connect and after a successful VDI
	 * read. The gates run in order: user logged in, device connected (otherwise Bluetooth
	 * handling), then bind state, where 0 opens binding, 1 proceeds and any other value reads the
	 * VDI info first.
	 */
	public void active() {
		if (mContext == null) {
			return;
		}
		// 是否登陆
		if (isUserLogin()) {
			// 需要连接
			if (isConnected()) {
				// VDI绑定状态
				switch (handleUserBind()) {
					case 0:
						// 未绑定VDI，跳转到绑定页面
						Intent intentMain = new Intent();
						intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						YxApplication.getACInstance().startBindVdiActivity(mContext, intentMain);
						break;
					case 1:
						// When remoteStatus is 0, a VDI whose stored STATE is 0 stops here with
						// the disabled message and nothing else happens.
						if (RemoteMessage.remoteStatus == 0) {
							VDIDaoImpl vdiDao = new VDIDaoImpl(AppContextHolder.getContext());
							int bind = vdiDao.searchVdiIsBindInfo2(AppConfig.vdiSn, AppConfig.vdiChip).getSTATE();
							vdiDao.closeDB();
							LogUtil.error("ddssdd", "state--" + bind);
							if (bind == 0) {
								showInformationDlg(mContext.getResources().getString(R.string.vdi_disable));
								return;
							}
						}

						// Self-diagnosis and report modes start a new log with the title header
						// and open their own screens instead of activating the ECU.
						if (selfDiagnosis) {
							AppConfig.logSaving = true;
							if (AppConfig.diagLogEnabled) {
								DiagnosisLogger.setFileUse(null);
								DataService.diagnosisLogHandler
											.sendMessage(DiagnosisLogger
													.getMessage(29, getLogData(title)));
							}
							startSelfDiagnosis();
						} else if (diaReport) {
							AppConfig.logSaving = true;
							if (AppConfig.diagLogEnabled) {
								DiagnosisLogger.setFileUse(null);
								DataService.diagnosisLogHandler
											.sendMessage(DiagnosisLogger
													.getMessage(29, getLogData(title)));
							}
							LogUtil.debug("reportPrint", "开始生成诊断报告2");
							String diaReportFile = mPath + "DiaReport.xml";
							File file = new File(diaReportFile);
							if (!file.exists()) {
								Toast.makeText(mContext, R.string.no_diaresource, Toast.LENGTH_SHORT).show();
							} else {
								startDiagnosisReport();
							}
						} else {
							// When an earlier unfinished run is being continued, neither the
							// current title nor a new log header is written.
							if (!continueRecordLog) {
								AppConfig.currentSystemTitle = title;
								if (AppConfig.diagLogEnabled) {
									DiagnosisLogger.setFileUse(null);
									DataService.diagnosisLogHandler
											.sendMessage(DiagnosisLogger
													.getMessage(29,
															getLogData(title)));
								}
							}
							activeECU();
						}
						break;

					// Covers -1 (no SN or chip yet) and any other stored state: a wait dialog
					// appears and the device info is read, which calls active() again on success.
					default:
						showReadVdiWaitingDialog();
						handleReadVdiInfo();
						break;
				}
			} else {
				// 处理蓝牙连接
				handleConnetWork();
			}
		} else {
			// Not logged in: opens the login screen with type 0.
			Intent intent = new Intent();
			intent.putExtra("type", 0);
			YxApplication.getACInstance().startLoginActivity(mContext, intent);
		}
	}

	/**
	 * Dismisses whichever dialog the shared field holds, not only the failure dialog.
	 */
	public void closeActiveFailDlg() {
		if (dialog != null) {
			DlgUtils.dissmissDialog(dialog);
			dialog = null;
		}
	}

	/**
	 * Handles each activation result. The vector holds [0] 'true' or 'false', [1] the show type,
	 * [2] the protocol label, [3] the activation mode, [4] comma-separated child menu IDs and [5]
	 * their sub-path. If activeRunning and activeDone are both set, the call only resets them and
	 * closes the dialog, ignoring showData.
	 */
	public void dealActiveResult(UIShowData showData) {
		if (AppConfig.activeRunning && AppConfig.activeDone) {
			AppConfig.activeRunning = false;
			AppConfig.activeDone = false;
			if (dialog != null) {
				DlgUtils.dissmissDialog(dialog);
				dialog = null;
			}
		} else {
			if (showData != null) {
				List<String> result = showData.getVectorValue();
				if (result != null && result.size() > 0) {
					String data = result.get(0);
					if ("true".equals(data)) {
						if (vciCfg != null) {
							AppConfig.activeRunning = false;
							// Mode 1 opens a filtered button menu from the system's sub-folder
							// instead of entering the functions.
							int activeMethod = Integer.parseInt(result.get(3));
							if (activeMethod == 1) {// 展开按钮组
								String selfDChidID = result.get(4);
								String idPath = result.get(5);
								// Example: mPath '/res/sys/' with [5] 'Ids' gives '/res/sys/Ids/'.
								String idPathDir = mPath + idPath + "/";

								Menu menu = filterMenu(idPathDir, selfDChidID);

								if (menu != null) {
									Intent intent = new Intent();
									intent.putExtra("menu", menu);
									intent.putExtra(AppConfig.EXTRA_PATH, idPathDir);
									intent.putExtra(AppConfig.EXTRA_TITLE, title);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									YxApplication.getACInstance().startListMenuActivity(mContext, intent);
								}
							} else {// 关闭标定进度框
								// Re-reads the unit of the method that succeeded; its quit
								// function and file path choose the system folder entered next.
								functionUnit = vciCfg.getActiveFunctions().get(
										actValuesOrder
												.get(nCurrentActiveMethod));
								quit_function = functionUnit.getEcuActivate()
										.getQuitFunction();
								String quit_path = functionUnit
										.getEcuActivate().getFilePath();
								if (functionUnit != null) {
									String idFunc = functionUnit
											.getEcuActivate().getIdleFunction();
									// The idle function is looked up by ID in the function map and
									// run once activation succeeds.
									FunctionUnit closeFunctionUnit = vciCfg
											.getFunctionMap().get(idFunc);
									msgService.runIdleFunction(closeFunctionUnit);
								}
								if (dialog != null) {
									DlgUtils.dissmissDialog(dialog);
									dialog = null;
								}
								String SystemPath = mPath + quit_path;

								// Resets ConfigLoader before parsing the entered system's
								// StrTable.txt and function XML from mPath plus the unit's file
								// path.
								ConfigLoader.reset();

								Map<String, StrTable> strTable = LocaleStrings
										.loadTable(SystemPath + "/StrTable.txt");
								ConfigLoader.setStrTable(strTable);
								FunctionXmlParser fparser = new FunctionXmlParser(
										strTable);
								fparser.parse(SystemPath);
								// The current menu type picks the screen: 'ureapump' and
								// 'Nitrogen_oxygen_sensor' both rebuild the JNI data and main UI
								// config, while any other type shows a success toast and opens the
								// function list.
								if (getCurrMenu() != null
										&& "ureapump".equals(getCurrMenu()
										.getType())) {
									// The JNI data and data-stream groups are rebuilt only when
									// the control type is 0.
									if (appContext.getControlType() == 0) {
										JniDataHelper.initVersionData();
										JniDataHelper.initDtcData();
										JniDataHelper.initFreezeFrameData();
										JniDataHelper.initDataStreamData();
										JniDataHelper.initActuatorData();
										JniDataHelper.initSpecialFunctionData();
										DatastreamData
												.handleDataStreamSelectData(ConfigLoader
														.getDataStreamData());
										DatastreamData.initSelfGroup();
										JniDataHelper.initDataStreamGroup();
									}
									// Clears cached protocol data and the main UI config before
									// UIMain is parsed from the system folder.
									ProtocolDataUtil.getData().clear();
									MainUiConfig.clearMainUiConfig();
									UiMainParse uiparser = new UiMainParse(
											strTable);
									uiparser.parseUIMain(SystemPath);
									Intent intent = new Intent();
									intent.putExtra("QuitFuntion", quit_function);
									intent.putExtra("SystemCaption", title);
									YxApplication.getACInstance().startUreaPumpActivity(mContext, intent);
								} else if (getCurrMenu() != null
										&& "Nitrogen_oxygen_sensor"
										.equals(getCurrMenu().getType())) {
									if (appContext.getControlType() == 0) {
										JniDataHelper.initVersionData();
										JniDataHelper.initDtcData();
										JniDataHelper.initFreezeFrameData();
										JniDataHelper.initDataStreamData();
										JniDataHelper.initActuatorData();
										JniDataHelper.initSpecialFunctionData();
										DatastreamData
												.handleDataStreamSelectData(ConfigLoader
														.getDataStreamData());
										DatastreamData.initSelfGroup();
										JniDataHelper.initDataStreamGroup();
									}
									ProtocolDataUtil.getData().clear();
									MainUiConfig.clearMainUiConfig();
									UiMainParse uiparser = new UiMainParse(
											strTable);
									uiparser.parseUIMain(SystemPath);
									Intent intent = new Intent();
									intent.putExtra("SystemCaption", title);
									intent.putExtra("QuitFuntion", quit_function);
									YxApplication.getACInstance().startNOXActivity(mContext, intent);
								} else {
									Toast.makeText(
											mContext,
											mContext.getResources().getString(
													R.string.active_success),
											Toast.LENGTH_SHORT).show();
									// 进入功能
									Intent intent = new Intent();
									intent.putExtra("SystemPath", SystemPath);
									intent.putExtra("SystemCaption", title);
									intent.putExtra(AppConfig.EXTRA_PARENT_TYPE,
											"parent");
									intent.putExtra("QuitFuntion", quit_function);
									// [1] must parse as an integer, or this throws
									// NumberFormatException.
									intent.putExtra("currShowType",
											Integer.parseInt(result.get(1)));
									intent.putExtra("protocolLable",
											result.get(2));
									YxApplication.getACInstance().startFunctionListActivity(mContext, intent);
								}

								// Remembers the entered system for later screens;
								// lastSystemCaption is the title text after the last '>'.
								AppConfig.lastSystemPath = mPath;
								AppConfig.lastSystemDir = SystemPath + "/";
								AppConfig.activeFinished = true;
								int index = title.lastIndexOf(">");
								AppConfig.lastSystemCaption = title.substring(
										index + 1, title.length());
								LogUtil.info("saveCurrentSys",
										AppConfig.lastSystemCaption);
								// For a remote request, forwards the system folder, title, quit
								// function and mPath in a message of type 43.
								if (RemoteMessage.isRequest()) {
									RemoteMessage remoteMessage = new RemoteMessage(
											43);
									remoteMessage.setArg1(SystemPath);

									remoteMessage.setArg4(title);
									remoteMessage.setArg5(quit_function);
									remoteMessage.setArg6(mPath);

									remoteMessage.sendMsg();
								}

								if (AppConfig.diagLogEnabled) {
									DataService
											.sendDiagnosisLog(DiagnosisLogger
													.getMessage(
															30,
															"success"));
								}

								//保存标定系统信息记录到最近使用系统数据库中,和同一个系统的标定成功次数记录到标定系统的数据库。
								long nowTime = System.currentTimeMillis();
								// The same timestamp is written to the recent-systems table and to
								// the activation-method table.
								SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String str = sdf1.format(nowTime);
								saveSysInfoToRecentDiaSysDB(str);
								saveActiveInfoToDB(str);

							}
						}
					} else if ("false".equals(data)) {
						// Identify-function activations fail at once; only the ordered method list
						// is retried.
						if (vciCfg != null && vciCfg.getIdentifyFunction() != null) {
							AppConfig.activeRunning = false;
							activeFieldDlg();
							return;
						}
						// Tries the next method in order. Example: with three methods the index
						// runs 0, 1, 2; a failure at 2 makes it 3, which is past countActiveMethod
						// - 1 = 2, so the failure dialog appears.
						nCurrentActiveMethod++;
						if (nCurrentActiveMethod > countActiveMethod - 1) {
							if (dialog != null) {
								DlgUtils.dissmissDialog(dialog);
								dialog = null;
							}
							AppConfig.activeFinished = true;
							AppConfig.activeRunning = false;
							activeFieldDlg();
							if (RemoteMessage.isRequest()) {
								RemoteMessage remoteMessage = new RemoteMessage(
										44);
								remoteMessage.sendMsg();
							}
							return;
						} else {
							functionUnit = vciCfg
									.getActiveFunctions()
									.get(actValuesOrder.get(nCurrentActiveMethod));
							if (functionUnit != null) {
								if (!vciCfg.silentActive) {
									note = "".equals(LocaleStrings.localize(
											noteStrTable, functionUnit
													.getEcuActivate()
													.getStrNode())) ? mContext
											.getResources().getString(
													R.string.sys_activeing)
											: LocaleStrings
											.localize(
													noteStrTable,
													functionUnit
															.getEcuActivate()
															.getStrNode());
									// Updates the open progress dialog's text in place instead of
									// creating a new dialog.
									if (waitDlgBuilder != null) {
										waitDlgBuilder.updateMessage(note);
									}
								}
								// Single-activate units reuse the library and JNI config already
								// loaded; other units load their own library first.
								if (!functionUnit.getEcuActivate()
										.isSingeActivate()) {
									load(mPath
											+ functionUnit.getEcuActivate()
											.getFilePath());
									initJniData();
								}
								msgService.runActiveFunction(functionUnit);
							}
						}

					}

				}
			}
		}

	}

	/**
	 * Keeps only the children of Menu.xml's root whose IDs appear in the comma list, ordered by
	 * that list. Example: '3,1' with children 1, 2, 3 gives [3,1]; an ID listed twice adds its
	 * child twice, and unknown IDs are skipped.
	 */
	public Menu filterMenu(String idPathDir, String selfDChidID) {
		String[] selfDChidIDs = selfDChidID.split(",");
		Map<String, StrTable> strTable = LocaleStrings.loadTable(idPathDir
				+ "StrTable.txt");
		MenuParser mparser = new MenuParser(strTable);
		String menuXML = FileUtils.readFile(idPathDir + "Menu.xml");
		Menu xmlMenu = mparser.parse(menuXML);
		FileUtils.writeFile(menuXML, idPathDir + "Menu.xml");

		List<Menu> menuList = new ArrayList<Menu>();
		List<Menu> bundMenuList = xmlMenu.getChildren();

		for (String mEcuParameterHistoryID : selfDChidIDs) {
			for (Menu currMenu : bundMenuList) {
				if (mEcuParameterHistoryID.equals(currMenu.getId())) {
					menuList.add(currMenu);
				}
			}
		}
		xmlMenu.setChildren(menuList);
		return xmlMenu;
	}

	public Menu getCurrMenu() {
		return currMenu;
	}

	public AnalyseService getMsgService() {
		return msgService;
	}

	public String getTitle() {
		return title;
	}

	public String getmPath() {
		return mPath;
	}

	public String getmPathID() {
		return mPathID;
	}

	/**
	 * Demo activation requires login, writes a log header whenever logging is on, and skips the
	 * connection and binding checks of active().
	 */
	public void handleDemoActive() {
		if (isUserLogin()) {
			if (AppConfig.diagLogEnabled) {
				DiagnosisLogger.setFileUse(null);
				DataService.diagnosisLogHandler
						.sendMessage(DiagnosisLogger
								.getMessage(29, getLogData(title)));
			}
			isDemoactive = true;
			handleActiveECU();
		} else {
			Intent intent = new Intent();
			intent.putExtra("type", 0);
			YxApplication.getACInstance().startLoginActivity(mContext, intent);
		}
	}

	/**
	 * 判断是否连接VDI, 若使用远程诊断始终处于连接状态
	 *
	 * @return 判断标识 true：已连接 false：未连接
	 */
	public boolean isConnected() {
		// Remote control counts as connected, so the Bluetooth handling in active() is skipped.
		if (RemoteMessage.isControl()) {
			return true;
		}
		return appContext.isBluetoothConn() || appContext.isUsbConn();
	}

	public boolean isContinueRecordLog() {
		return continueRecordLog;
	}

	public boolean isDiaReport() {
		return diaReport;
	}

	public boolean isSelfDiagnosis() {
		return selfDiagnosis;
	}

	/**
	 * 判断是否已经登录
	 *
	 * @return 判断标识 true：已登录 false：未登录
	 */
	public boolean isUserLogin() {
		if (AppConfig.currentUser == null) {
			return false;
		}
		return true;
	}

	public void onResume() {
		// Starts the service so it keeps running independently of the binding, then binds;
		// isAnalyseBind records whether bindService accepted, which unbindService checks.
		intentService = new Intent(mContext, AnalyseService.class);

		mContext.startService(intentService);
		isAnalyseBind = mContext.bindService(intentService, conn,
				Context.BIND_AUTO_CREATE);

	}

	public void onStop() {
		// Exceptions from unbinding, such as an unregistered connection, are ignored.
		try {
			unbindService();
		} catch (Exception e) {
		}
	}

	public void setContinueRecordLog(boolean continueRecordLog) {
		this.continueRecordLog = continueRecordLog;
	}

	public void setCurrMenu(Menu currMenu) {
		this.currMenu = currMenu;
	}

	public void setDiaReport(boolean diaReport) {
		this.diaReport = diaReport;
	}

	public void setMsgService(AnalyseService msgService) {
		this.msgService = msgService;
	}

	public void setSelfDiagnosis(boolean selfDiagnosis) {
		this.selfDiagnosis = selfDiagnosis;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setmPath(String mPath) {
		this.mPath = mPath;
	}

	public void setmPathID(String pathID) {
		this.mPathID = pathID;
	}

	/**
	 * The parameter is the dialog message, not its title. The dialog in the field is dismissed
	 * first and the new one stored there, with InformationOkListener handling the OK button.
	 */
	public void showInformationDlg(String title) {
		if (dialog != null)
			DlgUtils.dissmissDialog(dialog);
		InformationDlg.Builder informationDialogBuilder = new InformationDlg.Builder(
				mContext);
		informationDialogBuilder.setTitle(mContext.getResources().getString(
				R.string.str_information));
		informationDialogBuilder.setMessage(title);
		informationDialogBuilder.setNegativeButton(mContext.getResources()
						.getString(R.string.str_information_ok),
				new InformationOkListener(this));
		dialog = informationDialogBuilder.create();
		dialog.setOwnerActivity((Activity) mContext);
		dialog.setCancelable(false);
		if (!((Activity) mContext).isFinishing()) {
			dialog.show();
		}

	}

}
