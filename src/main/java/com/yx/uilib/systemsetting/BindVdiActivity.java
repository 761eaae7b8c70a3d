/*
 * Shows the serial and chip id of the connected diagnostic device, lets the user confirm a company
 * name, and sends a binding request through BindVDIEngine. onCreate copies the device ids from
 * AppConfig and registers LinkReceiver. It then builds the views, loads the first stored user
 * record and sets up the panels, in that order, because initLisener ends by calling
 * updateVDIStates, which needs the views and ids in place. Each UPDATE_UI broadcast reruns
 * updateVDIStates, which rereads AppConfig and the application's Bluetooth and USB flags. The bind
 * click checks its inputs here, shows a waiting dialog, and the engine callback dismisses it.
 */
package com.yx.uilib.systemsetting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.corelib.callback.RefreshCallback;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.common.NetworkUtil;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.engine.BindVDIEngine;
import com.yx.uilib.utils.CreateActLogUtils;
import com.yx.uilib.utils.DlgUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定Vdi
 */
@SuppressLint("NewApi")
public class BindVdiActivity extends BaseActivity implements
		View.OnClickListener {
	private Button bind_vdi_ok;
	private TextView vdi_notice;
	private EditText reg_company_edit;
	/**
	 * Device serial copied from AppConfig.vdiSn; it stays null until a device reports one, and
	 * onClick refuses to bind while it is null.
	 */
	private String vdisn;
	/**
	 * Chip id copied from AppConfig.vdiChip; it follows the same null rule as vdisn.
	 */
	private String softhardid;
	private UserInfoImpl userInfoImpl;
	/**
	 * First stored user row, read in initdata; it supplies the company name and is passed whole to
	 * the bind request.
	 */
	private UserInfo userInfo;
	private TextView titleTextView;
	private LinearLayout usbLayout, blueLayout;
	private TextView xpid_notice;
	private LinearLayout bind_vdi_blue;
	private LinearLayout bind_vdi_usb;
	private ImageView usbImageView;
	private ImageView blueImageView;
	private TextView bind_vdi_usb_state;
	private TextView bind_vdi_blue_state;// 蓝牙
	private YxApplication baseApplication;
	private Button bluetooth_start;
	/**
	 * Connection type read once in onCreate; initLisener shows the Bluetooth panel for 2 and the
	 * USB panel for 3, and any other value leaves both panels as laid out.
	 */
	private int state;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindvdi_layout);
		baseApplication = (YxApplication) this.getApplicationContext();
		this.getIntent().getExtras();
		if (AppConfig.vdiSn != null) {
			vdisn = AppConfig.vdiSn;
		}
		if (AppConfig.vdiChip != null) {
			softhardid = AppConfig.vdiChip;
		}
		state = AppConfig.vdiConnectStatus;

		// Each registration here must be matched by the unregisterReceiver call in onDestroy, or
		// the receiver outlives the activity.
		linkReceiver = new LinkReceiver();//注册连接状态更新接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.UPDATE_UI");
		registerReceiver(linkReceiver, intentFilter);

		initView();
		initdata();
		initLisener();
		// 日志处理器存在时写界面日志
		if (appContext.getDataService().diagnosisLogHandler != null) {
			appContext.getDataService().diagnosisLogHandler
					.sendMessage(DiagnosisLogger
							.getMessage(
									50,
									CreateActLogUtils
											.createActLog(
													"1012",
													getResources()
															.getString(
																	R.string.bind_vdi))));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTitleBarLeftButton();
		titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText(getResources().getString(R.string.bind_vdi));
		LinearLayout layout_title = (LinearLayout) findViewById(R.id.layout_title);
		layout_title.setVisibility(View.INVISIBLE);
		vdi_notice = (TextView) findViewById(R.id.vdi_notice);
		bind_vdi_ok = (Button) findViewById(R.id.bind_vdi_ok);
		reg_company_edit = (EditText) findViewById(R.id.reg_company_edit);
        usbLayout = (LinearLayout)findViewById(R.id.usb_layout);
        blueLayout = (LinearLayout)findViewById(R.id.blue_layout);
        xpid_notice = (TextView)findViewById(R.id.xpid_notice);
        usbImageView = (ImageView)findViewById(R.id.usb_image);
        blueImageView = (ImageView)findViewById(R.id.blue_image);
        bind_vdi_usb = (LinearLayout)findViewById(R.id.bind_vdi_usb);
        bind_vdi_usb_state = (TextView)findViewById(R.id.bind_vdi_usb_state);
        bind_vdi_blue = (LinearLayout)findViewById(R.id.bind_vdi_blue);
        bind_vdi_blue_state = (TextView)findViewById(R.id.bind_vdi_blue_state);//蓝牙
        bluetooth_start = (Button)findViewById(R.id.bluetooth_start);
        bluetooth_start.setOnClickListener(this);
        bind_vdi_usb.setOnClickListener(this);
	}
 
	/**
	 * 初始化数据
	 */
	private void initdata() {
		//当前连接设备的ID
		vdi_notice.setText(vdisn);
		xpid_notice.setText(softhardid);
		userInfoImpl = new UserInfoImpl(this);
		// Assumes the user table holds at least one row, because an empty list makes get(0) throw
		// and onCreate fails. The database is closed right away since only this one record is
		// used.
		userInfo = userInfoImpl.findAll().get(0);
		userInfoImpl.closeDB();
		String company = userInfo.getCOMPANY();
		// A stored company locks the field so the bind uses the registered name; only users
		// without one can type a name.
		if (company == null || "".equals(company)) {
			reg_company_edit.setEnabled(true);
		} else {
			reg_company_edit.setText(company);
			reg_company_edit.setEnabled(false);
		}
	}

	/**
	 * 初始化监听
	 */
	private void initLisener() {
		bind_vdi_ok.setOnClickListener(this);
        // Both radio layouts are locked so the type cannot be switched here, and only the matching
        // panel is shown. The Bluetooth setup button stays enabled only while the serial or the
        // chip id is still missing; for example, a known serial with a null chip leaves it
        // enabled.
        if(state==2){
        	usbLayout.setEnabled(false);
        	usbLayout.setClickable(false);;
        	blueLayout.setEnabled(false);
        	blueLayout.setClickable(false);;
        	blueImageView.setBackground(getResources().getDrawable(R.drawable.icon32_radio_active));
        	bind_vdi_blue.setVisibility(View.VISIBLE);
        	bind_vdi_usb.setVisibility(View.GONE);
			if(AppConfig.vdiSn!=null&&AppConfig.vdiChip!=null){
				bluetooth_start.setEnabled(false);
			}else{
				bluetooth_start.setEnabled(true);
			}
        	
        }
        if(state==3){
        	usbLayout.setEnabled(false);
        	usbLayout.setClickable(false);;
        	blueLayout.setEnabled(false);
        	blueLayout.setClickable(false);;
        	usbImageView.setBackground(getResources().getDrawable(R.drawable.icon32_radio_active));
        	bind_vdi_usb.setVisibility(View.VISIBLE);
        	bind_vdi_blue.setVisibility(View.GONE);
			if(AppConfig.vdiSn!=null&&AppConfig.vdiChip!=null){
				bluetooth_start.setEnabled(false);
			}else{
				bluetooth_start.setEnabled(true);
			}
        }
        // Runs last so the live connection flags can override the panel chosen from the cached
        // state.
        updateVDIStates();
        

	}

	/**
	 * 校验公司名只含中文、字母和数字
	 * 
	 * @param company
	 * @return boolean
	 */
	private boolean checkCompany(String company) {
		// Accepts one or more CJK ideographs, ASCII letters or digits and nothing else. For
		// example, "Acme123" passes, while "Acme Co." fails on the space and the dot. Callers trim
		// first, so leading or trailing spaces never reach this test.
		String regex1 = "^[\u4e00-\u9fa5a-zA-Z0-9]+$";
		Pattern p1 = Pattern.compile(regex1);
		Matcher m1 = p1.matcher(company);
		return m1.matches();
	}

	/**
	 * 监听事件
	 */
	public void onClick(View v) {
		int id = v.getId();
		// Checks run in a fixed order: serial, chip id, network, empty company, then company
		// characters. Each failure shows a toast and returns early, which also skips
		// AppContextHolder.handleClick below.
		if (id == R.id.bind_vdi_ok) {
			if(vdisn==null){
				Toast.makeText(
						getApplicationContext()
						,
						this.getResources().getString(
								R.string.no_get_vdi_sn), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if(softhardid==null){
				Toast.makeText(
						getApplicationContext()
						,
						this.getResources().getString(
								R.string.no_get_vdi_id), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!NetworkUtil.isConnected(BindVdiActivity.this)) {
				Toast.makeText(BindVdiActivity.this,
						getResources().getString(R.string.network_no_connected),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(reg_company_edit.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.company_not_null),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!checkCompany(reg_company_edit.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.company_type_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The waiting dialog is dismissed only from onSuccessful in the callback created
			// below.
			DlgUtils.showWritDlg(BindVdiActivity.this);
			BindVDIEngine bindVDIEngine = new BindVDIEngine();
			RefreshCallback bindCallback = new RefreshCallback() {
				public void onSuccessful(Object obj) {
					DlgUtils.disMissDlg();
				}
			};
			bindVDIEngine.bindVDI(reg_company_edit.getText().toString().trim(),
					vdisn, softhardid,userInfo,bindCallback);
		} else if (id == R.id.bluetooth_start) {
			Intent intent = new Intent();
			appContext.getACInstance().startMainSetBluetoothActivity(BindVdiActivity.this, intent);
			// finish removes this screen from the back stack, so it is gone when the user leaves
			// Bluetooth setup.
			finish();
		} else if (id != R.id.bind_vdi_usb && id == R.id.bind_vdi_blue) {
			// 蓝牙面板点击时不做处理
		}
		// Reached on every click except a bind attempt that fails one of the checks above.
		AppContextHolder.handleClick(v);
	}

    /**
     * Checks Bluetooth first, so when both flags are set the Bluetooth panel wins. In either
     * connected branch, vdisn and softhardid are reset from AppConfig, including to null, so a
     * device that has dropped its ids makes the next bind stop at the null checks. When neither
     * link is up, the ids and their labels keep their last values and only the state texts and the
     * setup button change.
     */
    public void updateVDIStates(){
    	if (baseApplication.isBluetoothConn()){  
        	bind_vdi_blue_state.setText(getResources().getString(R.string.set_usb_connect));
        	if(AppConfig.vdiSn!=null&&AppConfig.vdiChip!=null){
				bluetooth_start.setEnabled(false);
			}else{
				bluetooth_start.setEnabled(true);
			}
        	usbImageView.setBackground(getResources().getDrawable(R.drawable.icon32_radio_normal));
        	blueImageView.setBackground(getResources().getDrawable(R.drawable.icon32_radio_active));
        	bind_vdi_usb.setVisibility(View.GONE);
        	bind_vdi_blue.setVisibility(View.VISIBLE);
			if(AppConfig.vdiSn!=null){
				vdisn = AppConfig.vdiSn;
			}else{
				vdisn = null;
			}

    		if (AppConfig.vdiChip != null) {
				softhardid = AppConfig.vdiChip;
			}else{
				softhardid = null;
			}
            vdi_notice.setText(vdisn);
            xpid_notice.setText(softhardid);
		}else if (baseApplication.isUsbConn()) {
        	bind_vdi_usb_state.setText(getResources().getString(R.string.set_usb_connect));
        	usbImageView.setBackground(getResources().getDrawable(R.drawable.icon32_radio_active));
        	blueImageView.setBackground(getResources().getDrawable(R.drawable.icon32_radio_normal));
        	bind_vdi_usb.setVisibility(View.VISIBLE);
        	bind_vdi_blue.setVisibility(View.GONE);
			if(AppConfig.vdiSn!=null){
				vdisn = AppConfig.vdiSn;
			}else{
				vdisn = null;
			}
    		if (AppConfig.vdiChip != null) {
				softhardid = AppConfig.vdiChip;
			}else{
				softhardid = null;
			}
            vdi_notice.setText(vdisn);
            xpid_notice.setText(softhardid);
		}else{
        	bind_vdi_usb_state.setText(getResources().getString(R.string.set_usb_no_connect));
        	bind_vdi_blue_state.setText(getResources().getString(R.string.set_usb_no_connect));
        	if(AppConfig.vdiSn!=null&&AppConfig.vdiChip!=null){
				bluetooth_start.setEnabled(false);
			}else{
				bluetooth_start.setEnabled(true);
			}
        	
        }
    }

    private LinkReceiver linkReceiver;
	/**
	 * Refreshes the panels on the app-wide UPDATE_UI action; onReceive runs on the main thread, so
	 * it can touch the views directly.
	 */
	class LinkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionStr = intent.getAction();
			if("android.intent.action.UPDATE_UI".equals(actionStr)){
				updateVDIStates();
			}
		}
	}

  @Override
  protected void onDestroy() {
	  // Pairs with the registerReceiver call in onCreate.
	  this.unregisterReceiver(linkReceiver);
      super.onDestroy();
  }
}
