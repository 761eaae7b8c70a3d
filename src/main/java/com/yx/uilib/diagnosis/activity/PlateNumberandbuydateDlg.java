/*
 * Form that edits the plate number and purchase date held in the static AppConfig fields,
 * prefilling each field when its stored value is non-empty. OK hides the keyboard, writes both
 * texts back, even empty ones, and finishes; Cancel hides the keyboard and finishes without
 * writing.
 */
package com.yx.uilib.diagnosis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.uilib.R;

public class PlateNumberandbuydateDlg extends Activity {

	EditText plate_number;
	EditText buy_date;
	private Button button_sure;
	private Button button_cancle;
	String numberStr;
	String dateStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.platenumber_buydate);
		plate_number = (EditText) findViewById(R.id.plate_number);
		buy_date = (EditText) findViewById(R.id.buy_date);
		button_sure = (Button) findViewById(R.id.button_sure);
		button_cancle = (Button) findViewById(R.id.button_cancle);

		// Both AppConfig fields are dereferenced here, so they must be non-null when this screen
		// opens.
		if (!AppConfig.plateNumber.equalsIgnoreCase("")) {
			plate_number.setText(AppConfig.plateNumber);
		}
		if (!AppConfig.buyDate.equals("")) {
			buy_date.setText(AppConfig.buyDate);
		}

		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContextHolder.hideSoftInput(v);
				numberStr = plate_number.getText().toString();
				dateStr = buy_date.getText().toString();
				// Changes are visible to other code only after OK.
				AppConfig.plateNumber = numberStr;
				AppConfig.buyDate = dateStr;
				finish();
			}
		});

		button_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContextHolder.hideSoftInput(v);
				finish();
			}
		});
	}

}
