package com.yx.uilib.datastream;

import com.yx.uilib.app.BaseActivity;

/** The data-stream choice screen, as BaseActivity$16's screen check names it; nothing opens it here. */
public class NewDataStreamSelectDlg extends BaseActivity {
}
