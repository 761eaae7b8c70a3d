package com.yx.uilib.diagnosis.activity;

/** A diagnosis menu shown as a grid: the same items and taps as the list. */
public class GridMenuActivity extends ListMenuActivity {
}
