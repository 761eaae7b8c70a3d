/*
 * Shows one folder of an in-memory ECU directory tree (ECUDIR) as a list, and lets the user go
 * into folders, go back up, filter the list by name and pick a file. A slash-separated path is
 * turned into ECUFileBean rows by getFiles. findFiles then copies those rows into filelist, which
 * the adapter shows, and into tempfilelist, which keeps the unfiltered rows. Results go to the
 * host through the Handler, coded in arg1: 0 file chosen, 1 went back, 2 entered folder, 3 local
 * path of a downloaded ECU, 4 nothing selected, 5 not downloaded. createSuccessView must run
 * before any navigation, because navigation uses the adapter and path label it creates.
 */
package com.yx.uilib.ecuonlinedownload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.LogUtil;
import com.yx.uilib.R;
import com.yx.uilib.customview.QuestionDlg;
import com.yx.uilib.customview.WaitDlg;
import com.yx.uilib.ecuonlinedownload.adapter.ECULISTAdapter;
import com.yx.uilib.ecuonlinedownload.bean.ECUDIR;
import com.yx.uilib.ecuonlinedownload.bean.ECUFILE;
import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;
import com.yx.uilib.ecuonlinedownload.db.ECUFileDAO;
import com.yx.uilib.ecuonlinedownload.engine.DownLoadManager;
import com.yx.uilib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ECUListView implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The list handed to the adapter. It is only cleared and refilled in place, never reassigned,
	 * so the adapter keeps reading the same object.
	 */
	public ArrayList<ECUFileBean> filelist = new ArrayList<ECUFileBean>();
	/**
	 * The full listing of the current folder. Clearing the search box copies it back into
	 * filelist, which restores rows that a search removed.
	 */
	public ArrayList<ECUFileBean> tempfilelist = new ArrayList<ECUFileBean>();
	public View viewroot;
	public TextView ecu_download_path;
	public ListView lv_ecu_download;
	public Dialog dialog;
	public ECUDIR mecudir;
	public String rootPath = "/";
	/**
	 * Path of the folder shown, with a leading and trailing separator, e.g. "/A/B/". It stays null
	 * until a findFiles call succeeds.
	 */
	public String _currentPath = null;
	/**
	 * Called once all download tasks have stopped. Posting to the main thread makes sure the wait
	 * dialog is dismissed there, whichever thread calls it.
	 */
	public StopTaskDownLoadCallBack stopCallBack = new StopTaskDownLoadCallBack() {
		@Override
		public void onFinish() {

			AppContextHolder.postToMainThread(new Runnable() {

				@Override
				public void run() {
					closeStopWritDlg();
				}
			});

		}
	};
	private ImageView btnSearch;
	private Button btnSelect;
	private String searchResult;
	private TextView tv_version;
	EditText etInput;
	ImageView ivDelete;
	public Context mContext;
	public Handler mHandler;
	public ECULISTAdapter adapter;
	public ECUFileBean jumpECUFileBean;
	Dialog stopDownDialog;
	private ECUFileDAO ecufiledao;

	public ECUListView(Context context, ECUDIR d, Handler handler, String searchResult) {
		mContext = context;
		mHandler = handler;
		this.mecudir = d;
		this.searchResult = searchResult;
		if (ecufiledao == null) {
			ecufiledao = new ECUFileDAO(AppContextHolder.getContext());
		}
	}

	/**
	 * The adapter uses this count. getFiles adds folders before files, and filtering keeps the
	 * order, so the first getDirCount() rows are always folders.
	 */
	private int getDirCount() {
		int sum = 0;
		for (ECUFileBean b : filelist) {
			if (b.getISDIR()) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Walks down from mecudir one path segment at a time. Example: "/A/B/".split("/") gives ["",
	 * "A", "B"] because trailing empty strings are dropped. The loop starts at 1 to skip the
	 * leading empty part, then goes into A and then B. A segment that matches no child leaves the
	 * walk at its current folder, and if two children share a name the last one wins.
	 */
	private ArrayList<ECUFileBean> getFiles(String currentPath) {
		ArrayList<ECUFileBean> filelist;
		if (TextUtils.isEmpty(currentPath)) {
			filelist = null;
		} else {
			ECUDIR eCUDIR = mecudir;
			String[] qpath = currentPath.split("/");
			// "/" splits to an empty array, so the root path does not descend at all.
			if (qpath.length != 0 && qpath.length != 1) {
				if (qpath.length > 1) {
					for (int i = 1; i < qpath.length; i++) {
						String name = qpath[i];
						List<ECUDIR> eCUDIRs = eCUDIR.getECUDIR();
						for (ECUDIR e : eCUDIRs) {
							if (e.getECUNAME().equals(name)) {
								eCUDIR = e;
							}
						}
					}
				}
			}

			List<ECUDIR> eCUDIRs = eCUDIR.getECUDIR();
			List<ECUFILE> eCUFILEs = eCUDIR.getECUFILE();
			boolean isempt = false;

			// isempt becomes true when the folder has at least one subfolder or file; otherwise
			// null is returned.
			if ((eCUDIRs != null && eCUDIRs.size() > 0)
					|| (eCUFILEs != null && eCUFILEs.size() > 0)) {
				isempt = true;
			}
			if (isempt) {
				filelist = new ArrayList<ECUFileBean>();
				// Folders are added first so directory rows sit at the top.
				if (eCUDIRs != null)
					for (ECUDIR path : eCUDIRs) {
						ECUFileBean qEcuuileBean = new ECUFileBean();
						qEcuuileBean.setISDIR(true);
						qEcuuileBean.setECUNAME(path.getECUNAME());
						qEcuuileBean.setECUDIRID(path.ECUDIRID);
						filelist.add(qEcuuileBean);
					}
				if (eCUFILEs != null) {
					for (ECUFILE file : eCUFILEs) {
						ECUFileBean qEcuuileBean = new ECUFileBean();
						qEcuuileBean.setISDIR(false);
						qEcuuileBean.setECUNAME(file.getECUNAME());
						qEcuuileBean.setECUID(file.getECUID());
						qEcuuileBean.setDESCRIPTION(file.getDESCRIPTION());
						qEcuuileBean.setFILESIZE(file.getFILESIZE());
						qEcuuileBean.setUNZIPPATH(file.getUNZIPPATH());
						qEcuuileBean.setVERSION(file.getVERSION());
						qEcuuileBean.setMD5(file.getMD5());
						// Missing counts are shown as "--".
						qEcuuileBean.setCOUNT(file.getCOUNT() != null ? file.getCOUNT() : "--");
						qEcuuileBean.setBRUSHCOUNT(file.getBRUSHCOUNT() != null ? file.getBRUSHCOUNT() : "--");
						// TYPE must be a numeric string; Integer.parseInt throws
						// NumberFormatException otherwise, which aborts the whole listing.
						qEcuuileBean.setTYPE(Integer.parseInt(file.getTYPE()));
						filelist.add(qEcuuileBean);
					}
				}
			} else {
				filelist = null;
			}
		}
		return filelist;
	}


	/**
	 * position indexes filelist as it is displayed, so it may point into a filtered list. A folder
	 * row first sends arg1=2 so the host can update its title, then opens the folder. A file row
	 * only refreshes the adapter's view of the selection.
	 */
	private void handlerIitemClick(int position) {
		ECUFileBean b = filelist.get(position);
		if (b.getISDIR()) {
			// 告诉Activity，改变标题内容
			Message message = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("itemPosition", position);
			bundle.putString("itemName", b.getECUNAME());
			message.setData(bundle);
			message.arg1 = 2;
			mHandler.sendMessage(message);

			// 进入所点击的文件夹
			LogUtil.e("devlog123", "点击item ++ " + _currentPath + b.getECUNAME()
					+ File.separator);
			// Child path = current path + name + separator, e.g. "/A/" + "B" gives "/A/B/".
			findFiles(_currentPath + b.getECUNAME() + File.separator, filelist, position);
		} else {
			adapter.setDirCount(getDirCount());
			adapter.notifyDataSetChanged();

		}

	}

	//跳转到目标文件夹
	private void jumpGoalPages(ECUFileBean fileBean) {
		// Reloads _currentPath, which the caller is expected to have set via set_currentPath. The
		// extra separator does no harm: "/A/B//" splits to the same segments as "/A/B/".
		if (fileBean.getISDIR()) {
			findFiles(_currentPath + File.separator, filelist, -1);
			LogUtil.e("devlog111", "_currentPath +++ " + _currentPath + "jumpECUFileBean.getECUNAME() +++ " + fileBean.getECUNAME());
		} else {
			adapter.setDirCount(getDirCount());
			adapter.notifyDataSetChanged();
		}
	}

	private void refefreshpath() {
		if (_currentPath != null) {
			ecu_download_path.setText(_currentPath);
		}
	}

	//按条件搜索查询
	final void searchResultwithCondition(String condition) {
		// Removes rows from filelist in place, using a case-insensitive substring test; rows with
		// a null name are kept. A second search narrows the already-filtered list, because
		// tempfilelist is restored only when the text becomes empty.
		for (Iterator<ECUFileBean> it = filelist.iterator(); it.hasNext(); ) {
			ECUFileBean value = it.next();
			if (value.getECUNAME() != null) {
				if (!value.getECUNAME().toUpperCase().contains(condition.toUpperCase()))
					it.remove();
			}
		}
		adapter.notifyDataSetChanged();
	}

	final void setListVisible(boolean tag) {
		for (ECUFileBean value : filelist) {
			value.setVisible(tag);
		}
	}

	/**
	 * mContext must be an Activity, since it is cast to one as the dialog owner. The dialog cannot
	 * be cancelled, so the user must confirm or decline.
	 */
	private void showStopDownLoadDlg() {
		final QuestionDlg.Builder builder = new QuestionDlg.Builder(mContext);
		builder.setTitle(AppContextHolder.getAppContext().getString(
				R.string.str_information));
		builder.setMessage(
				AppContextHolder.getAppContext().getString(
						R.string.stop_ecu_download))
				.setYesButton(
						AppContextHolder.getAppContext().getString(
								R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								stopDownDialog.dismiss();
								stopDownDialog = null;
								if (DownLoadManager.getInstances().getTaskinfos()
										.size() != 0) {
									// The wait dialog appears only if tasks remain. stopCallBack
									// closes it when stopping has finished.
									openWritDlg();
								}

								DownLoadManager.getInstances().stopALLDownLoadTask(
										stopCallBack);

							}
						})
				.setNoButton(
						AppContextHolder.getAppContext().getString(
								R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								stopDownDialog.dismiss();
								stopDownDialog = null;
							}
						});
		stopDownDialog = builder.create();
		stopDownDialog.setOwnerActivity((Activity) mContext);
		stopDownDialog.setCancelable(false);
		stopDownDialog.show();
	}

	/**
	 * Drops the last path segment. Example: "/A/B/" splits to ["", "A", "B"], and the loop joins
	 * the first two as "/" + "A/" to give "/A/". At "/" the split is empty, so the new path is "".
	 * getFiles then returns null, and with position -1 nothing changes. The message carries the
	 * path that was left, not the new one.
	 */
	public void RollbackNavigation() {
		if (hasDownLoadTask()) {
			showStopDownLoadDlg();
		} else {
			String goalPath = _currentPath;
			String[] qpath = _currentPath.split("/");
			StringBuffer _currentPath2 = new StringBuffer();
			// 拼出上一层目录的绝对路径
			for (int i = 0; i < qpath.length - 1; i++) {
				_currentPath2.append(qpath[i] + File.separator);
			}
			// 通过上一层目录的路径来创建它的List
			findFiles(_currentPath2.toString(), filelist, -1);

			// 告诉Activity,改变标题的内容
			Message message = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("currentPath", goalPath);
			message.setData(bundle);
			message.arg1 = 1;
			mHandler.sendMessage(message);
		}
	}

	public void closeStopWritDlg() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field makes repeated calls do nothing.
			dialog = null;
		}
	}

	public View createSuccessView() {
		viewroot = View.inflate(mContext, R.layout.online_eculist_layout, null);
		ecu_download_path = (TextView) viewroot.findViewById(R.id.ecu_download_path);
		lv_ecu_download = (ListView) viewroot.findViewById(R.id.lv_ecu_download);

		etInput = (EditText) viewroot.findViewById(R.id.search_et_input);
		ivDelete = (ImageView) viewroot.findViewById(R.id.search_iv_delete);
		btnSearch = (ImageView) viewroot.findViewById(R.id.search_btn);
		btnSelect = (Button) viewroot.findViewById(R.id.btn_ok);
		btnSelect.setOnClickListener(this);
		tv_version  = (TextView) viewroot.findViewById(R.id.tv_version);
		tv_version.setText(searchResult);
		// The adapter must exist before findFiles runs, because findFiles updates it.
		adapter = new ECULISTAdapter(mContext, filelist, tempfilelist, lv_ecu_download);
		adapter.setDirCount(getDirCount());
		lv_ecu_download.setAdapter(adapter);
		startObserver();

		lv_ecu_download.setOnItemClickListener(this);
		if (jumpECUFileBean != null) {
			jumpGoalPages(jumpECUFileBean);
		} else {
			findFiles(rootPath, filelist, -1);
		}

		if (searchResult != null) {  //来自搜索的ECU结果  显示ECU 名字
			// The text is set before the watcher is attached, so it does not trigger the restore
			// logic below.
			etInput.setText(searchResult);
		}

		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
										  int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
									  int i2) {    //在charSequence中有我们输入的内容
				// When the box becomes empty, the full listing is copied back from tempfilelist
				// and every row is marked visible again.
				if (!"".equals(charSequence.toString())) { //此为输入值的判断
					ivDelete.setVisibility(View.VISIBLE);
				} else {
					ivDelete.setVisibility(View.GONE);
					setListVisible(true);
					filelist.clear();
					filelist.addAll(tempfilelist);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是“搜索”键
					String condition = etInput.getText().toString();
					if (TextUtils.isEmpty(condition)) {
						ToastUtils.showToast(mContext, R.string.input_keywords);
					} else {
						if (condition == null || "".equals(condition)) {
							ToastUtils.showToast(mContext, R.string.input_keywords);
						} else {
							searchResultwithCondition(condition);
						}
					}
					// Returning true consumes the search key so the IME does not handle it as
					// well.
					return true;
				}

				return false;
			}
		});

		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting empty text fires the watcher above, which restores the full listing.
				etInput.setText("");
				ivDelete.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		});


		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String condition = etInput.getText().toString();
				if (condition != null && !"".equals(condition)) {
					searchResultwithCondition(condition);
				} else {
					ToastUtils.showToast(mContext, R.string.input_keywords);
				}
			}
		});
		return viewroot;
	}

	/**
	 * 根据指定的路径，查找这个文件下面的所有文件夹和文件
	 */
	public void findFiles(String goalPath, ArrayList<ECUFileBean> filelist,
						  int position) {

		// 通过path 创建list
		ArrayList<ECUFileBean> q = getFiles(goalPath);
		// On success both lists are replaced, _currentPath moves to goalPath and the path label is
		// refreshed. A null result with a real position means the clicked row is reported as
		// chosen (arg1=0) with its bean and full path.
		if (q != null) {
			// 给fileList初始化
			filelist.clear();
			filelist.addAll(q); // 添加到ListView的数据源
			tempfilelist.clear();
			tempfilelist.addAll(q);
			// q is a fresh list from getFiles, so clearing it leaves the copies in both lists
			// intact.
			q.clear();
			_currentPath = goalPath;
			refefreshpath();
			adapter.setDirCount(getDirCount());
			adapter.notifyDataSetChanged();
		} else {//说明是文件
			if (position != -1) {
				ECUFileBean qEcuuileBean = filelist.get(position);
				// 告诉Activity所选的文件
				Message message = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ecuFileBean", qEcuuileBean);
				bundle.putString("path", _currentPath + qEcuuileBean.getECUNAME());
				// Maps the clicked row back to its index in the unfiltered tempfilelist by name.
				// If several rows share the name, the last one found is used.
				for (int i = 0; i < tempfilelist.size(); i++) {
					if (qEcuuileBean.getECUNAME().equals(
							tempfilelist.get(i).getECUNAME())) {
						position = i;
					}
				}
				bundle.putInt("position", position);
				message.setData(bundle);
				message.arg1 = 0;
				// The message is sent after a 50 ms delay instead of at once.
				mHandler.sendMessageDelayed(message, 50);
			}
		}

	}

	public ECUFileBean getJumpECUFileBean() {
		return jumpECUFileBean;
	}

	public String get_currentPath() {
		return _currentPath;
	}

	public boolean hasDownLoadTask() {
		return DownLoadManager.getInstances().hasDownLoadTask();
	}

	/**
	 * Returns false only when the view is at "/" and no download is running; a null path counts as
	 * true.
	 */
	public boolean hasTopMenu() {
		if (_currentPath == null || !_currentPath.equals("/") || hasDownLoadTask()) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {                       //点击“选择“按钮
			ECUFileBean fileBean = adapter.getCurrentSelectFile();
			// Nothing selected in the adapter sends arg1=4.
			if (fileBean == null) {
				Message message = mHandler.obtainMessage();
				message.arg1 = 4;
				mHandler.sendMessage(message);
				return;
			}
			// The ECU counts as downloaded when the DAO finds at least one record with this ECUID.
			List<ECUFileBean> list = ecufiledao.searchECUFILE(fileBean.getECUID()); //判断ECU是否已经下载
			if (list != null && list.size() > 0) { //说明已经下载
				// Local path = AppConfig.appRootPath + UNZIPPATH + separator + ECU name.
				String filePath = AppConfig.appRootPath + fileBean.getUNZIPPATH() + File.separator + fileBean.getECUNAME();
				// 告诉Activity,返回ECU的路径
				Message message = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("currentPath", filePath);
				message.setData(bundle);
				message.arg1 = 3;
				mHandler.sendMessage(message);
			} else {
				Message message = mHandler.obtainMessage();
				// arg1=5 means the selected ECU has no local record.
				message.arg1 = 5;
				mHandler.sendMessage(message);

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		handlerIitemClick(i);

	}

	public void openWritDlg() {

		final WaitDlg.Builder builder = new WaitDlg.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.str_information)).setMessage(
				AppContextHolder.getString(R.string.stoping_download_ecu));
		// Kept in the dialog field so closeStopWritDlg can dismiss it. It is stored even when it
		// is not shown because the Activity is finishing.
		dialog = builder.create();
		dialog.setOwnerActivity((Activity) mContext);
		dialog.setCancelable(false);
		if (!((Activity) mContext).isFinishing()) {
			dialog.show();
		}
	}

	public void setJumpECUFileBean(ECUFileBean jumpECUFileBean) {
		this.jumpECUFileBean = jumpECUFileBean;
	}

	public void set_currentPath(String _currentPath) {
		this._currentPath = _currentPath;
	}

	public void startObserver() {
		// Does nothing before createSuccessView, because the adapter is still null until then.
		if (adapter != null) {
			adapter.startObserver();
		}
	}

	public void stopObserver() {
		if (adapter != null) {
			adapter.stopObserver();
		}
	}

	/**
	 * Implemented by stopCallBack, which is passed to stopALLDownLoadTask; onFinish then closes
	 * the wait dialog.
	 */
	public interface StopTaskDownLoadCallBack {

		public void onFinish();
	}
}
