package com.yx.uilib.ureapump;

/** A NOx-sensor system's main screen: the items of its UIMain.xml, like the urea pump's. */
public class NOXActivity extends UreaPumpActivity {
}
