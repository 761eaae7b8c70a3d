/*
 * Looks up diagnostic trouble code records in an encrypted SQLCipher database, queues DTC reports
 * as JSON rows through UpdateDTCJSONDao, and uploads those queued rows to the server. readData
 * opens dtclib.db under AppConfig.appRootPath with SECRET_KEY and turns each joined DTC/ECU row
 * into a CommDTCBean. updateDTCCmp and updateDTCGOOD each serialize a request bean and insert it
 * with type 0 or type 1. uploadDtcCmpData loads the sendable rows into the shared senddata and dao
 * fields. The UpdateDTC task then reads both fields on an executor thread, so they must be set
 * before the task starts.
 */
package com.yx.corelib.dao;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yx.corelib.b.TaskExecutor;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.dtc.DTCGOOD;
import com.yx.corelib.jsonbean.dtc.DTCINFOS;
import com.yx.corelib.jsonbean.dtc.UpdateDTCCmpJsonBean;
import com.yx.corelib.jsonbean.dtc.UpdateDTCGOODBEAN;
import com.yx.corelib.jsonbean.updateinfo.UpdataResultBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * sqlcipher解密sqlite
 */
public class SqliteDecodeUtils  {

	/**
	 * Passphrase handed to SQLCipher when readData opens dtclib.db; it has to match the key the
	 * file was encrypted with, or the file cannot be read.
	 */
	public static final String SECRET_KEY = "YOUR_DTC_DB_KEY";

//To convert the InputStream to String we use the
//BufferedReader.readLine() method. We iterate until the BufferedReader return null which means there's no more data to read. Each line will appended to a StringBuilder and returned as String.
	/**
	 * 读取输入流数据转换为String
	 *
	 * @param is
	 * @return
	 */
	public String convertStreamToString(InputStream is) {
		// Lines are appended without their line breaks, so a stream holding "ab\ncd" yields
		// "abcd"; on an IOException the error is printed and the text read so far is returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

//(1) 打开db数据库
	/**
	 * 读取数据库业务数据
	 * @return
	 */
	public ArrayList<CommDTCBean>  readData(String dtc){
		SQLiteDatabase db=null;
		Cursor cursor = null;
		ArrayList listdata=null;
		try {
			listdata=new ArrayList();
			// SQLCipher's native libraries must be loaded before any database call, and this
			// happens again on every readData call.
			SQLiteDatabase.loadLibs(AppContextHolder.getContext());
			File databaseFile = new File(AppConfig.appRootPath+"/SystemResource/CommDTC/"+ "dtclib.db");
			db=SQLiteDatabase.openOrCreateDatabase(databaseFile, SECRET_KEY,null);
			 // Rows are matched on the code passed in. The left join keeps DTC rows that have no
			 // ECU row, and their EcuModel and EngineBrand then read as null. A code with several
			 // rows gives one bean per row.
			 cursor = db.rawQuery( "select d.UUID,d.DtcId,d.DtcDescription,d.DtcCauseError,d.DtcSolution,e.EcuModel,e.EngineBrand from DTC_TB d left join ECU_TB e on d.EcuId=e.id where DtcId=?", new String[]{String.valueOf(dtc)});
			if(cursor!=null){
				while (cursor.moveToNext()) {
					CommDTCBean  dtcBean=new CommDTCBean();
					dtcBean.setUUID(cursor.getString(cursor.getColumnIndex("UUID")));
					dtcBean.setDtcId(cursor.getString(cursor.getColumnIndex("DtcId")));
					dtcBean.setDtcDescription(cursor.getString(cursor.getColumnIndex("DtcDescription")));
					dtcBean.setDtcCauseError(cursor.getString(cursor.getColumnIndex("DtcCauseError")));
					dtcBean.setDtcSolution(cursor.getString(cursor.getColumnIndex("DtcSolution")));
					dtcBean.setEcuModel(cursor.getString(cursor.getColumnIndex("EcuModel")));
					dtcBean.setEngineBrand(cursor.getString(cursor.getColumnIndex("EngineBrand")));
					listdata.add(dtcBean);
				}
			}
			cursor.close();
		} catch (Exception e) {
			// Any failure reaches the caller after finally closes the cursor and the database; an
			// unknown code is not an error and yields an empty list.
			throw e;
		}finally{
			if(cursor!=null) cursor.close();
			if(db!=null) db.close();
		}
		return listdata;
	}

	/**
	 * 保存dtc 不好码
	 * @param dtclist
     */
	public void updateDTCCmp(List<String> dtclist,String systemcaption){
		// Builds the report for a list of codes and stores it with type 0 for later upload. Any
		// exception, including one from a null AppConfig.currentUser, is printed and dropped, and
		// then nothing is queued.
		try{
			UpdateDTCJSONDao dao=new UpdateDTCJSONDao(AppContextHolder.getContext());
			UpdateDTCCmpJsonBean bean = new UpdateDTCCmpJsonBean();
			bean.setCLIENT(AppConfig.clientType);
			UserInfo userinfo = new UserInfo();
			userinfo.setUSERID(AppConfig.currentUser.getUSERID());
			bean.setUSERINFO(userinfo);
			DTCINFOS info = new DTCINFOS();
			// The caption is URL-encoded as UTF-8 before storage, so "A B" is stored as "A+B".
			info.setSYSTEMCAPTION(URLEncoder.encode(systemcaption,"UTF-8"));
			ArrayList<String> dtclist_jsonbean = new ArrayList<String>();
			for (String dtc : dtclist) {
                dtclist_jsonbean.add(dtc);
			}
			info.setDtcId(dtclist_jsonbean);
			bean.setDTCINFOS(info);
			dao.insert(JsonUtils.toJson(bean),0);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 保存dtc好码
	 * @param dtcPostion
	 */
	public void updateDTCGOOD(String dtcPostion,String system){
		// Queues the same way as updateDTCCmp, but for a single position string, stored with type
		// 1; failures are printed and swallowed.
		try{
			UpdateDTCJSONDao dao=new UpdateDTCJSONDao(AppContextHolder.getContext());
			UpdateDTCGOODBEAN dtcgoodData=new UpdateDTCGOODBEAN();
			dtcgoodData.setCLIENT(AppConfig.clientType);
			UserInfo userinfo = new UserInfo();
			userinfo.setUSERID(AppConfig.currentUser.getUSERID());
			dtcgoodData.setUSERINFO(userinfo);
			DTCGOOD good = new DTCGOOD();
			good.setDtcPsition(dtcPostion);
			good.setSYSTEMCAPTION(URLEncoder.encode(system,"UTF-8"));
			dtcgoodData.setDTCGOOD(good);
			dao.insert(JsonUtils.toJson(dtcgoodData),1);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Filled by uploadDtcCmpData and read by UpdateDTC on another thread; a later call to
	 * uploadDtcCmpData replaces both fields.
	 */
	public ArrayList<DTCUpdateBean> senddata;
	public UpdateDTCJSONDao dao;
	public void uploadDtcCmpData(){
		dao=new UpdateDTCJSONDao(AppContextHolder.getContext());
		senddata=dao.queryCanSendData();
		// A task is submitted only when at least one row is sendable.
		if(senddata.size()>0)
			TaskExecutor.getInstance().getExecutor().execute(new UpdateDTC());
	}

	/**
	 * Posts each queued record to the web service, one at a time, and marks it sent when the
	 * service answers YX_RP_OK. A record already sent by an earlier run is skipped.
	 */
	class UpdateDTC implements Runnable {
		@Override
		public void run() {
			// SyncHttpClient blocks until the response handler has run, so the records are posted
			// one after another on this executor thread.
			for (final DTCUpdateBean record : senddata) {
				if (dao.isSent(record.getId())) {
					continue;
				}
				new SyncHttpClient().post(AppContextHolder.getContext(), AppConfig.SERVER_URL,
						new StringEntity("JSON=" + record.getJson(), "UTF-8"), "text/json",
						new TextHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, String response) {
								UpdataResultBean result = JsonUtils.fromJson(response, UpdataResultBean.class);
								// Only a parsed YX_RP_OK marks the record sent; any other result,
								// and onFailure, leave the record unchanged.
								if (result != null && "YX_RP_OK".equals(result.getRESULT())) {
									dao.setSent(record.getId());
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
							}
						});
			}
		}
	}

}
