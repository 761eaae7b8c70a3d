/*
 * Shows a browsable tree of ECU directories and files fetched through ECUDownLoadEngine, and
 * returns the file the user picks to the analysis service that opened the screen. onCreate reads
 * its parameters from the UIShowData extra, binds AnalyseService and starts the first load. Each
 * load puts a new LoadingPager in the frame; the pager calls loadServices and then
 * createSuccessView, which builds an ECUListView wired to an ECUHandler. The list reports clicks
 * through that handler. Drilling into an entry pushes its index onto positonList and reloads, and
 * the fetched children are grafted into the cached ecudirs tree at that index path. A chosen file
 * path is parked in GlobalVars and sent back as return data from onDestroy.
 */
package com.yx.uilib.ecuonlinedownload;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.corelib.communication.DataService;
import com.yx.corelib.core.AnalyseBinder;
import com.yx.corelib.core.AnalyseService;
import com.yx.corelib.core.UIUpdateListener;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.model.EcuSaveConfigBean;
import com.yx.corelib.model.UIReturnData;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.util.GlobalVars;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.util.XmlParseUtils;
import com.yx.corelib.xml.model.ParamInfo;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.customview.QuestionDlg;
import com.yx.uilib.ecuonlinedownload.bean.ECUDIR;
import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;
import com.yx.uilib.ecuonlinedownload.customview.LoadingPager;
import com.yx.uilib.ecuonlinedownload.customview.LoadingPager.LoadResult;
import com.yx.uilib.ecuonlinedownload.engine.ECUDownLoadEngine;
import com.yx.uilib.utils.CreateActLogUtils;
import com.yx.uilib.utils.DlgUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ECUOnlineDownLoadActivity extends BaseActivity {

    /**
     * Root of the cached directory tree. A top-level load replaces it whole, a drill-down grafts
     * into it, and the -2 reload shows it as it is.
     */
    public ECUDIR ecudirs = new ECUDIR();
    String pathBundleString;
    public ECUListView ecuListView;
    private UIShowData uiShowData;
    String itemName;
    /**
     * 点中某一个ECUBean的名字
     */
    public List<String> ecuBeanNames = new ArrayList<String>();
    /**
     * Stays null until the binding connects, and onDestroy skips sending the result while it is
     * null.
     */
    AnalyseService msgService;
    /**
     * ECUFileBean 中的ecudirID
     */
    int ecudirID = -1;
    public FrameLayout fl_ecu_download;
    public LoadingPager loadingPager;
    public ECUDIR result;
    /**
     * 当前的系统
     */
    String sysNumber;
    /**
     * 系统 order
     */
    private String fileOrder;
    /**
     * Control id from parameter type 11, stored with the chosen file path when the user saves a
     * selection.
     */
    String control_id;
    /**
     * 刷新界面用的一些变量
     */
    String currentPath;
    ECUFileBean ecuFileBean;
    /**
     * Index path from the root of ecudirs to the entry being drilled into, one child position per
     * level; for example [2, 0] means child 0 of root child 2.
     */
    public List<Integer> positonList = new ArrayList<Integer>();
    /**
     * Set just before a drill-down load, so loadServices grafts into the tree and
     * createSuccessView jumps to the clicked bean. createSuccessView clears it, and a failed load
     * clears it too.
     */
    boolean pageLoad = false;
    /**
     * 加载失败时返回上一个界面的标识
     */
    private boolean backwithFail = false;
    /**
     * 返回上一个界面需要的参数 (pre——currentPath 上一个界面的路径)
     */
    private ECUFileBean preECUFileBean;
    private String preCurrentPath;
    /**
     * Value of parameter type 21, passed to loadServicer. It stays 0 when the parameter is absent
     * or not numeric.
     */
    private int number=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecu_download_layout);
        sysNumber = GlobalVars.currentSystem;
        uiShowData = (UIShowData) getIntent().getSerializableExtra("UIShowData");


        if (uiShowData != null) {
            // Each entry is parsed as ParamInfo. Type 20 gives fileOrder, 11 gives control_id, 21
            // gives number, and 23 overrides the system taken from GlobalVars.currentSystem. Other
            // types and entries that fail to parse are ignored.
            for (int i = 0; i < uiShowData.getVectorValue().size(); i++) {
                ParamInfo info = (ParamInfo) XmlParseUtils.parseParamInfo(uiShowData.getVectorValue().get(i));
                if (info != null) {
                    if (info.getType() == 20) {
                        fileOrder = info.getValue();
                    }else if (info.getType() == 11) {
                        control_id = info.getValue();
                    }else if (info.getType() == 21) {
                        String number1=info.getValue();
                        // A non-numeric value is swallowed, so number keeps its previous value.
                        try {
                            number =Integer.parseInt(number1);
                        } catch (Exception e) {

                        }
                    }else if (info.getType() == 23){
                        sysNumber =info.getValue();
                    }
                }
            }
        }

        Intent intent = new Intent(ECUOnlineDownLoadActivity.this, AnalyseService.class);
        bindService(intent, conn, BIND_AUTO_CREATE);

        initTitleView();
        initView();
        if (YxApplication.getDataService().diagnosisLogHandler != null) {
            YxApplication.getDataService().diagnosisLogHandler.sendMessage(DiagnosisLogger
                    .getMessage(50, CreateActLogUtils.createActLog("1077", getResources().getString(R.string.ecu_download_list))));
        }
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            msgService = ((AnalyseBinder) service).getService();
            // The registered listener ignores every UI update the service pushes while this screen
            // is bound.
            msgService.setUIUpdateListener(new UIUpdateListener() {

                @Override
                public void onUpdateUI(UIShowData show) {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void initTitleView() {
        back = (ImageView) findViewById(R.id.titlebar_back);
        // Title-bar back steps up one level while the list has a parent menu, and closes the
        // screen otherwise.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ecuListView != null) {
                    if (ecuListView.hasTopMenu()) {
                        ecuListView.RollbackNavigation();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.ecu_download_list));
        ((LinearLayout) findViewById(R.id.layout_title)).setVisibility(View.GONE);

    }

    private void initView() {
        fl_ecu_download = (FrameLayout) findViewById(R.id.fl_ecu_download);
        // ecudirID is still -1 here, so the first load fetches from the engine rather than showing
        // the cache.
        requestECUMessage(ecudirID);
    }

    final void requestECUMessage(final int ecudirId) {
        // A fresh pager is made for each load. Its loadServices forwards to this activity and
        // turns any exception into LoadResult.error, and its createSuccessView builds the list
        // view.
        loadingPager = new LoadingPager(ECUOnlineDownLoadActivity.this) {

            @Override
            public LoadResult loadServices() {

                LoadResult loadResult = null;
                try {
                    loadResult = ECUOnlineDownLoadActivity.this.loadServices(ecudirId);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadResult = LoadResult.error;
                }
                return loadResult;
            }

            @Override
            public View createSuccessView() {
                return ECUOnlineDownLoadActivity.this.createSuccessView();
            }
        };
        // Clearing the frame first means it holds only the newest pager.
        fl_ecu_download.removeAllViews();
        fl_ecu_download.addView(loadingPager);
        loadingPager.show();
    }

    private void showDownloadFileDialog() {
        QuestionDlg.Builder builder = new QuestionDlg.Builder(this);
        builder.setTitle(getResources().getString(R.string.str_information));
        builder.setMessage(getResources().getString(R.string.is_bluetooth_open))
                .setYesButton(getResources().getString(R.string.alert_yes),

                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        QuestionDlg alert = builder.create();
        alert.setOwnerActivity(this);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * 加载服务器数据成功界面
     */
    public View createSuccessView() {
        // A new list view is built over the current ecudirs tree on every successful load, so
        // navigation state lives in this activity's fields rather than in the view.
        ecuListView = new ECUListView(ECUOnlineDownLoadActivity.this, this.ecudirs, new ECUHandler(), fileOrder);
        // After a drill-down the view opens at the clicked bean and path. After a failed load,
        // reloaded with -2, it returns to the bean and path of the last successful drill-down.
        // Each flag is cleared so that later loads open normally.
        if (pageLoad) {
            ecuListView.setJumpECUFileBean(ecuFileBean);
            ecuListView.set_currentPath(currentPath);
            pageLoad = false;
        }
        if (backwithFail) {
            ecuListView.setJumpECUFileBean(preECUFileBean);
            ecuListView.set_currentPath(preCurrentPath);
            backwithFail = false;
        }
        return ecuListView.createSuccessView();
    }

    /**
     * 加载数据，ecudirId 为 -2 时显示已缓存的目录
     */
    public LoadResult loadServices(int ecudirId) {
        ECUDownLoadEngine engine = new ECUDownLoadEngine();
        LoadResult services_result = null;
        // -2 skips the engine and re-shows the cached tree. Any other id fetches with sysNumber,
        // fileOrder and number, and the id itself is not sent.
        if (ecudirId == -2) {
            this.result = ecudirs;
            services_result = engine.handleResultData(result);
        } else {
            LogUtil.d("yubl_2", "" + fileOrder + " " + control_id + " " + sysNumber);
            this.result = engine.loadServicer(sysNumber,fileOrder, number);
            if (this.result != null && pageLoad) {
                if (positonList.size() > 0) {
                    ECUDIR predir = null;
                    // Walks positonList from the root to the clicked entry; for example [3, 1]
                    // resolves to child 1 of root child 3. Every index must still be in range of
                    // the cached tree.
                    for (int i = 0; i < positonList.size(); i++) {
                        if (i == 0) {
                            predir = ecudirs.getECUDIR().get(positonList.get(i));
                        } else {
                            predir = predir.getECUDIR().get(positonList.get(i));
                        }
                    }
                    if (predir != null) {
                        // Only non-empty lists replace the entry's children. A response without
                        // subdirectories therefore keeps the existing ones, and the same holds for
                        // files.
                        if (this.result.getECUDIR().size() > 0) {
                            predir.setECUDIR(this.result.getECUDIR());
                        }
                        if (this.result.getECUFILE().size() > 0) {
                            predir.setECUFILE(this.result.getECUFILE());
                        }
                    }
                }
                //记录上一次的文件列目录以及路径
                preECUFileBean = ecuFileBean;
                preCurrentPath = currentPath;
            } else if (this.result != null) {
                //下次点击时界面整体刷新
                this.ecudirs = this.result;
            } else {
                //返回上一界面
                backwithFail = true;
                pageLoad = false;
            }
            // The pager's outcome comes from handleResultData on whichever tree was fetched or
            // cached.
            services_result = engine.handleResultData(result);
        }
        return services_result;

    }

    @Override
    protected void onDestroy() {
        // Returns type 2 with the chosen file's path (nothing when none was chosen) under the label
        // this screen was opened with. It is sent only when a step opened the screen and the service
        // is connected, before unbinding.
        UIReturnData data = new UIReturnData();
        data.setType(2);
        // The label is copied only when a step opened the screen, and that is also the only case
        // in which the data is sent.
        if (uiShowData != null) {
            data.setLabel(uiShowData.getLabel());
        }
        Vector<String> vector = new Vector<String>();
        // The saved path is taken once and the global is cleared, so a later screen does not
        // return this file again.
        if (GlobalVars.ecuSaveConfigBean != null) {
            vector.add(GlobalVars.ecuSaveConfigBean.getCcontrotext());
            GlobalVars.ecuSaveConfigBean = null;
        }
        data.setVectorValue(vector);
        if (uiShowData != null && msgService != null) {
            msgService.getReturnDataHandler().sendReturnData(data);
        }
        // The result is sent before unbinding because msgService is reached through this binding.
        unbindService(conn);
        super.onDestroy();
        if (ecuListView != null) {
            ecuListView.stopObserver();
        }

    }

    /**
     * 主线程处理ECUListView传来的消息
     */
    class ECUHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.arg1 selects the action the list reports, and values outside 0–5 are ignored.
            switch (msg.arg1) {
                // 目前接受到了点击那个Bean 的信息
                case 0:
                    LogUtil.e("hexunwu1234", "收到消息0");
                    Bundle beanBundle = msg.getData();
                    ecuFileBean = (ECUFileBean) beanBundle.getSerializable("ecuFileBean");
                    String path = beanBundle.getString("path");
                    currentPath = path;
                    int position = beanBundle.getInt("position");
                    // Position of the clicked entry within its level. It is appended so
                    // loadServices can find the entry in the tree.
                    positonList.add(position);
                    if (!ecuBeanNames.contains(ecuFileBean.getECUNAME())) {
                        ecuBeanNames.add(ecuFileBean.getECUNAME());
                    }

                    ecudirID = ecuFileBean.getECUDIRID();
                    // The clicked entry's name becomes the system passed to the next engine fetch.
                    sysNumber = ecuFileBean.getECUNAME();
                    // loadServices reads this flag to decide whether to graft the response into
                    // the cached tree, so it is set before the load starts.
                    pageLoad = true;
                    requestECUMessage(ecudirID);
                    break;
                // 回退一层，移除最后记录的位置
                case 1:
                    Bundle backOnelevel = msg.getData();
                    pathBundleString = backOnelevel.getString("currentPath");
                    LogUtil.e("hexunwu123", "接受到了currentPath +++ " + pathBundleString);
                    if (positonList.size() > 0) {
                        // Guarded so that a back step with no recorded positions leaves the list
                        // untouched.
                        positonList.remove(positonList.size() - 1);
                    }

                    break;
                // 点中了某一个ECUbean
                case 2:
                    LogUtil.e("hexunwu1234", "收到消息2");
                    Bundle itemPositionBundle = msg.getData();
                    int itemPosition = itemPositionBundle.getInt("itemPosition");
                    itemName = itemPositionBundle.getString("itemName");
                    // The position is recorded only for names already met in an earlier
                    // drill-down.
                    if (ecuBeanNames.contains(itemName)) {
                        positonList.add(itemPosition);
                    }
                    break;
                case 3:
                    //保存选中的文件并关闭界面
                    Bundle ecusavePath = msg.getData();
                    String savepath = ecusavePath.getString("currentPath");
                    LogUtil.e("yubl_2", savepath + "");
                    File file = new File(savepath);
                    // Only an existing file is accepted. Its path is stored with control_id in
                    // GlobalVars, and finish() leads to onDestroy sending it back.
                    if (file.exists()) {
                        EcuSaveConfigBean ecuBean = new EcuSaveConfigBean();
                        ecuBean.setControlid(control_id);
                        ecuBean.setCcontrotext(savepath);
                        GlobalVars.ecuSaveConfigBean = ecuBean;
                        finish();
                    } else {
                        //下载的文件没找到，提示用户
                        DlgUtils.showInformationDlg(ECUOnlineDownLoadActivity.this, getResources().getString(R.string.download_info));
                    }
                    break;
                case 4:
                    //未选中文件
                    DlgUtils.showInformationDlg(ECUOnlineDownLoadActivity.this, getResources().getString(R.string.btn_select));
                    break;
                case 5:
                    DlgUtils.showInformationDlg(ECUOnlineDownLoadActivity.this, getResources().getString(R.string.download_info));
                    break;
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delete key is reported as unhandled, with no navigation.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return false;
        }

        // Every other key runs this navigation. After a failed load it reloads the cached tree
        // with -2, which makes createSuccessView restore the last drill-down. Otherwise it steps
        // up a level, or falls back to the default handling at the top level.
        if (ecuListView != null) {
            if (ecuListView.hasTopMenu()) {
                if (backwithFail) {
                    requestECUMessage(-2);
                    return true;
                } else {
                    ecuListView.RollbackNavigation();
                    return true;
                }
            } else {
                if (backwithFail) {
                    requestECUMessage(-2);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
