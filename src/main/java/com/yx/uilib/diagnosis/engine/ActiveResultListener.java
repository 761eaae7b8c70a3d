/*
 * Receives UI updates from the analysis service side and hands each one to the connected
 * ActiveSystem's dealActiveResult, printing any exception instead of passing it on.
 */
package com.yx.uilib.diagnosis.engine;

import com.yx.corelib.core.UiUpdateListener;
import com.yx.corelib.model.UIShowData;

class ActiveResultListener implements UiUpdateListener {
		final AnalyseServiceConnection connection;
		
		ActiveResultListener(AnalyseServiceConnection analyseserviceconnection) {
			super();
			connection = analyseserviceconnection;
		}

		@Override
		public void onUpdateUI(UIShowData showData) {
			try {
				connection.activeSystem.dealActiveResult(showData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
