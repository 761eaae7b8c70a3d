/*
 * Shows the submenus of the Menu passed in the intent as a list sorted by diagnostic permission,
 * and sends each tap either to a MenuManager or, under remote control, to the peer as message 52.
 * When the menu has a VIN path, a VCI link exists and RemoteMessage.remoteStatus is 0, it binds
 * AnalyseService. On connection it registers listeners and loads the native VIN library; if the
 * load succeeds, it runs a four-step FunctionUnit that reads the VIN. The "ReadVINInfo" result is
 * split into a BCM and an EMS VIN, reduced to one value, and offered in an edit dialog, which
 * stores a confirmed 17-character entry in AppConfig.vin.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.ClickUtil;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.util.UpdateType;
import com.yx.corelib.core.ActivityStackManager;
import com.yx.corelib.core.AnalyseService;
import com.yx.corelib.core.ProtocolDataUtil;
import com.yx.corelib.core.UIUpdateListener;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.model.ProtocolData;
import com.yx.corelib.remote.RemoteBean;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.corelib.xml.function.CallProtocolStep;
import com.yx.corelib.xml.function.CloseStep;
import com.yx.corelib.xml.function.DlgStep;
import com.yx.corelib.xml.function.FunctionStep;
import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.function.UpdateUIStep;
import com.yx.corelib.xml.model.Menu;
import com.yx.corelib.xml.model.ParamInfo;
import com.yx.uilib.R;
import com.yx.uilib.adapter.ListMenuAdapter;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.customview.VINEditTextDialog;
import com.yx.uilib.diagnosis.engine.MenuManager;
import com.yx.uilib.utils.CheckPermissionUtil;
import com.yx.uilib.utils.CreateActLogUtils;
import com.yx.uilib.utils.DlgUtils;
import com.yx.uilib.utils.LoadSoFileUtil;
import com.yx.uilib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ListMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener, UIUpdateListener {

	private ListView mListView;
	private List<Menu> mMenuList;

	private MenuManager mMenuManager;
	private String readVINPath;
	private String currentPath;
	private List<Menu> sortMenuList;
	private ListMenuAdapter adapter;
	private String titleString;
	private TextView tital;
	/**
	 * Created while the activity is built on the main thread, so MenuManager's posts run on that
	 * thread's looper.
	 */
	private Handler mHandler = new Handler();
	private Intent intentService;
	AnalyseService msgService;
	/**
	 * Set only in onServiceConnected; onDestroy reads it to decide whether to unbind.
	 */
	boolean isBindSuccess = false;
	/**
	 * Held so that onDestroy can remove this same anonymous listener instance.
	 */
	private UIUpdateListener vinListener;
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			msgService = ((AnalyseService.LocalBinder) service).getService();
			isBindSuccess = true;
			// 向AnalyseService中注册其要刷新界面的Activity
			registerUpdateUI();
			// Then the VIN is read from the vehicle and offered for confirmation.
			if (LoadVINSO()) {
				ReadVINInfo();
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			msgService.removeListener(ListMenuActivity.this);
			msgService = null;
		}
	};

	/**
	 * The loader gets AppConfig.getRootPath() plus readVINPath as its source and the app's files
	 * directory as its target, and this returns whatever load() reports; the VIN read is skipped
	 * when it is false.
	 */
	final boolean LoadVINSO() {
		LoadSoFileUtil loadSo = new LoadSoFileUtil(ListMenuActivity.this,
				AppConfig.getRootPath() + readVINPath, this.getFilesDir()
						.getAbsolutePath(), "libReadVIN.so");
		return loadSo.load();
	}

	/**
	 * Needs msgService to be set, which holds because it is only called from onServiceConnected.
	 * Steps run by map key 0 to 3. The close step refers to step 0 through the "WaitDlg" label,
	 * and the update step refers to step 1 through "ReadVINInfo", the command that vinListener
	 * matches.
	 */
	final void ReadVINInfo() {

		FunctionUnit unit = new FunctionUnit();
		Map<Integer, FunctionStep> map = new HashMap<Integer, FunctionStep>();
		unit.setMapSteps(map);
		// 第一步
		DlgStep waitDlg = new DlgStep();
		waitDlg.setDlgType(0);
		waitDlg.setCaption("VIN");
		String string = getResources().getString(R.string.self_scan_system);
		waitDlg.setNote(string);
		waitDlg.setStepType(0);
		waitDlg.setStepLabel("WaitDlg");
		map.put(0, waitDlg);

		// 第二步
		CallProtocolStep step1 = new CallProtocolStep();
		step1.setStepType(1);
		step1.setStepLabel("ReadVINInfo");
		step1.setFunction("read_VIN");
		// read_VIN is called with an empty parameter list.
		ArrayList<ParamInfo> paramInfos = new ArrayList<ParamInfo>();
		step1.setParamInfo(paramInfos);
		map.put(1, step1);

		// 第三步
		CloseStep step2 = new CloseStep();
		step2.setStepType(2);
		step2.setUseLabel("WaitDlg");
		map.put(2, step2);

		// 第四步
		UpdateUIStep step3 = new UpdateUIStep();
		step3.setStepType(8);
		step3.setUseLabel("ReadVINInfo");
		step3.setStepLabel("ReadVINInfo");
		step3.setUpdateType(UpdateType.TEXT);
		map.put(3, step3);
		msgService.executeUnit(unit);
	}

	private void initTitleBar() {
		initTitleBarLeftButton();
		initTitleBarRightButton();
		tital = (TextView) findViewById(R.id.title_text);
	}

	/**
	 * Needs the "menu" and KEY_MENU_PATH extras and must run after initTitleBar, which sets tital;
	 * the path is split before its emptiness check, so it must not be null.
	 */
	private void initView() {

		mListView = (ListView) findViewById(R.id.list);
		Menu menu = (Menu) getIntent().getSerializableExtra("menu");
		readVINPath = menu.getVinPath();
		String getPath = getIntent().getStringExtra(AppConfig.KEY_MENU_PATH);
		String captionID = getIntent().getStringExtra(AppConfig.KEY_CAPTION_ID);
		String[] str = getPath.split(">");
		// The title is the last '>' segment, e.g. "Diagnosis>Engine>ECU" gives "ECU".
		titleString = str[str.length - 1];
		AppConfig.currentTitle = titleString;
		if (readVINPath != null) {
			AppConfig.vinTitle = titleString.trim();
		}
		tital.setText(titleString);
		if (!TextUtils.isEmpty(getPath)) {
			initTitle(getPath);
		}
		if (!TextUtils.isEmpty(AppConfig.activityKey)) {
			ActivityStackManager.addActivity(AppConfig.activityKey, getPath);
		}

		currentPath = getIntent().getStringExtra(AppConfig.KEY_CURRENT_PATH);
		mMenuManager = new MenuManager(this, menu, currentPath, mHandler);
		mMenuManager.setmCaption(getPath);
		mMenuManager.setmCaptionID(captionID);
		mMenuList = menu.getSubMenus();
		// The adapter shows this sorted list, and onItemClick positions index into it rather than
		// into mMenuList.
		sortMenuList = CheckPermissionUtil.sortByDiaPermission(mMenuList);

		// The parent's checked flag can only set children to checked, while its selected flag sets
		// each child's selected state either way.
		if (menu.isChildrenChecked()) {
			for (int j = 0; j < sortMenuList.size(); j++) {
				sortMenuList.get(j).setChecked(true);
			}
		}
		if (menu.isChildrenSelected()) {
			for (int i = 0; i < sortMenuList.size(); i++) {
				sortMenuList.get(i).setSelected(true);
			}
		} else {
			if (!menu.isChildrenSelected()) {
				for (int i = 0; i < sortMenuList.size(); i++) {
					sortMenuList.get(i).setSelected(false);
				}
			}
		}

		adapter = new ListMenuAdapter(this, sortMenuList, currentPath);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Body bytes 2 to 18 hold the BCM VIN and 19 to 35 the EMS VIN, 17 characters each; a zero
	 * first byte marks that VIN as empty. A failed parse or a null body leaves vin null, and the
	 * dialog still opens.
	 */
	final void readDeviceVINInfo(String json) {
		ProtocolData data = ProtocolDataUtil.parse(json);
		String vin = null;
		String BCMVIN = null;
		String EMSVIN = null;
		if (data != null && data.isSucess()) {
			Vector<Byte> array = data.getBody().getVectorValue();
			if (array != null) {
				if (array.get(2) == 0x00) {
					BCMVIN = "";
				} else {
					StringBuilder builder = new StringBuilder();
					for (int i = 2; i < 19; i++) {
						builder.append((char) array.get(i).byteValue());
					}
					BCMVIN = builder.toString();
				}
				if (array.get(19) == 0x00) {
					EMSVIN = "";
				} else {
					StringBuilder builder = new StringBuilder();
					for (int i = 19; i < 36; i++) {
						builder.append((char) array.get(i).byteValue());
					}
					EMSVIN = builder.toString();
				}
			}
			LogUtil.print("readVIN", "BCMVIN +++++ " + BCMVIN);
			LogUtil.print("readVIN", "EMSVIN +++++ " + EMSVIN);
			// Equal non-empty values give that VIN; one empty gives the other. Example: BCM "" and
			// EMS "X…" gives EMS. Two different non-empty values, or two empty ones, leave vin
			// null.
			if (!"".equals(BCMVIN) && !"".equals(EMSVIN)) {
				if (!"".equals(BCMVIN) && !"".equals(EMSVIN)
						&& BCMVIN != null && BCMVIN.equals(EMSVIN)) {
					vin = BCMVIN;
				}
			} else if ("".equals(BCMVIN) && !"".equals(EMSVIN)) {
				vin = EMSVIN;
			} else if ("".equals(EMSVIN) && !"".equals(BCMVIN)) {
				vin = BCMVIN;
			}
		}
		showVINDialog(vin);
	}

	/**
	 * 读完车辆信息后，调用该类的UpdateUI()更新界面
	 */
	final void registerUpdateUI() {
		// Two listeners are added: the activity itself and vinListener, which handles only the
		// "ReadVINInfo" command and shows a toast when the result is null.
		if (msgService != null) {
			// 将此类注册到消息服务中，这样在调用UpdateUI()的时候才能执行自己定义的UpdateUI()函数
			msgService.addListener(this);

			// 注册读取VIN结果的界面更新
			msgService.addListener(vinListener = new UIUpdateListener() {

				@Override
				public void UpdateUI(String cmd, String retinfo) {
					if (cmd.equals("ReadVINInfo")) {
						if (retinfo != null) {
							readDeviceVINInfo(retinfo);
						} else {
							ToastUtils.showToast(ListMenuActivity.this, R.string.read_vin_failed);
						}
					}
				}
			});
		}
	}

	/**
	 * vin_num is inherited; the field is hidden when AppConfig.vin is the empty string.
	 */
	final void showVIN() {
		if (!"".equals(AppConfig.vin)) {
			vin_num.setVisibility(View.VISIBLE);
			vin_num.setText(AppConfig.vin);
		} else {
			vin_num.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog is prefilled with vin, which may be null. On Yes, empty input shows a notice and
	 * keeps the dialog open, 17 characters are stored and the dialog is dismissed, and any other
	 * length shows a tip. On No, AppConfig.vin is cleared.
	 */
	private void showVINDialog(String vin) {
		final VINEditTextDialog.Builder builder = new VINEditTextDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.confirm_vin));
		builder.setTipContent(context.getResources().getString(R.string.input_vin_tip1));

		builder.setMessage(vin);
		builder.setYesButton(context.getResources().getString(R.string.sure),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogUtil.print("readVIN",
								"Config.VINCode +++++ "
										+ builder.getContent());

						if (builder.getContent().length() == 0) {
							DlgUtils.showInformationDlg(
									ListMenuActivity.this,
									ListMenuActivity.this.getResources()
											.getString(R.string.vin_confirm_null));
							return;
						}
						if (builder.getContent().length() == 17) {
							AppConfig.vin = builder.getContent();
							showVIN();
							dialog.dismiss();
						} else {
							DlgUtils.showInformationDlg(
									ListMenuActivity.this,
									ListMenuActivity.this.getResources()
											.getString(
													R.string.vin_confirm_tip));
						}
					}
				}).setNoButton(context.getResources().getString(R.string.cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						AppConfig.vin = "";
						showVIN();
					}
				});
		VINEditTextDialog mdialog = builder.create();
		// Not cancelable, so the user must leave through the Yes or No button.
		mdialog.setCancelable(false);
		mdialog.show();

	}

	/**
	 * Under remote control this reports true without checking the link; otherwise it needs a
	 * Bluetooth or USB connection.
	 */
	public boolean VCIisConnected() {
		boolean success = true;
		if (!RemoteMessage.isControl()) {
			if (appContext.isBluetoothConn() || appContext.isUsbConn()) {
				success = true;
			} else {
				success = false;
			}
		}
		return success;
	}

	/**
	 * initView must run before the bind check because it sets readVINPath.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_menu);
		initTitleBar();
		initView();
		if (VCIisConnected()) {
			if (readVINPath != null) {
				if (RemoteMessage.remoteStatus == 0) {
					intentService = new Intent(this, AnalyseService.class);
					bindService(intentService, conn,
							Context.BIND_AUTO_CREATE);
				}
			}
		}
		// Logs the entry under this screen's title when the data service's log handler exists.
		if (appContext.getDataService().diagnosisLogHandler != null) {
			appContext.getDataService().diagnosisLogHandler.sendMessage(
					DiagnosisLogger.getMessage(50,
							CreateActLogUtils.createActLog("1026", titleString)));
		}
	}

	@Override
	protected void onDestroy() {
		if (!TextUtils.isEmpty(AppConfig.activityKey)) {
			ActivityStackManager.removeActivity(AppConfig.activityKey);
		}
		super.onDestroy();
		// Removes both listeners registered in registerUpdateUI.
		if (msgService != null) {
			msgService.removeListener(this);
			msgService.removeListener(vinListener);
		}
		// Unbinds only if onServiceConnected ran, since isBindSuccess is set nowhere else; the link
		// may have dropped since.
		if ((readVINPath != null) && isBindSuccess) {
			unbindService(conn);
		}
	}

	/**
	 * checkDiaPermission returning true means the item is denied. Under remote control, message 52
	 * carries the position and a wait dialog is shown, and the local click runs later, when the
	 * peer's 58 reply arrives in onSubEvent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Repeated taps inside ClickUtil's interval are ignored.
		if (ClickUtil.isFastClick(view.getId())) {
			return;
		}
		// 无权限
		if (CheckPermissionUtil.checkDiaPermission(sortMenuList.get(position)
				.getPermission())) {
			ToastUtils.showToast(this, R.string.no_use_permission);
			return;
		}

		adapter.setLastFocusPos(position);
		adapter.notifyDataSetChanged();
		if (RemoteMessage.isControl()) {
			RemoteMessage message = new RemoteMessage(52);
			message.setArg0(position);
			message.sendMsg();
			DlgUtils.showWritDlg(this);
		} else {
			mMenuManager.handleMenuClick(position);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		// MenuManager follows the activity's resume and stop so it can react to the lifecycle.
		mMenuManager.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mMenuManager.onStop();
	}

	/**
	 * A 52 from the peer runs the click here and echoes 58 with the same position. A 58 runs the
	 * click and closes the wait dialog opened in onItemClick. Any other command goes to
	 * MenuManager.
	 */
	@Override
	protected void onSubEvent(RemoteBean bean) {
		int message = bean.getCommand();
		int arg0 = bean.getArg0();

		switch (message) {
			case 52:
				mMenuManager.handleMenuClick(arg0);
				RemoteMessage message1 = new RemoteMessage(58);
				message1.setArg0(arg0);
				message1.sendMsg();
				break;

			case 58:
				mMenuManager.handleMenuClick(arg0);
				DlgUtils.disMissDlg();
				break;


			default:
				mMenuManager.onSubEvent(bean);
				break;
		}
	}
}
