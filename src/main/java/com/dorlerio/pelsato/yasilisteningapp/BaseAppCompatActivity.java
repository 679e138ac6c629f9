package com.dorlerio.pelsato.yasilisteningapp;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the screens that use the support library (fragments, tabs, AppCompat dialogs).
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
