// Stand-in for QMUI's arch module (not served): the activity base the app's screens extend.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds nothing to AppCompatActivity here, whereas QMUI's own QMUIActivity adds swipe-back
 * handling.
 */
public class QMUIActivity extends AppCompatActivity {
}
