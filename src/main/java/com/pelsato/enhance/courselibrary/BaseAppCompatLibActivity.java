package com.pelsato.enhance.courselibrary;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the course screens (support fragments, tabs, AppCompat toolbars).
 */
public class BaseAppCompatLibActivity extends AppCompatActivity {
}
