package com.dorlerio.pelsato.yasilisteningapp;

import android.app.Activity;

/**
 * Common base of the plain (non-AppCompat) screens.
 */
public class BaseActivity extends Activity {
}
