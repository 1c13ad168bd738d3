/*
 * Binds the launcher's splash container from its layout when the activity is set up, and clears
 * that reference on unbind.
 */
package com.zallefen.drive.lic.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallefen.drive.lic.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    // findRequiredViewAsType throws if the layout lacks mSplashContainer or the view is not a
    // FrameLayout.
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.mSplashContainer, "field 'mSplashContainer'", FrameLayout.class);
    this.target = target;
  }

  @Override
  public void unbind() {
    // Nulling target makes a second unbind() call do nothing.
    if (target != null) {
      target.mSplashContainer = null;
      target = null;
    }
  }
}
