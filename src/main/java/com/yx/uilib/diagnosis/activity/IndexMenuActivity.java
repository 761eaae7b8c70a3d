package com.yx.uilib.diagnosis.activity;

/** A diagnosis menu shown by index: the same items and taps as the list. */
public class IndexMenuActivity extends ListMenuActivity {
}
