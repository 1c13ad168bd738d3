/*
 * Runnable that sets a loaded bitmap on a target's image view, posted so the set runs on that
 * view's thread.
 */
package com.zallefen.drive.lic.kefu;

import android.graphics.Bitmap;

class KfBitmapRunnable implements Runnable {
    final KfImageTarget target;
    final Bitmap bitmap;

    KfBitmapRunnable(KfImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.view.setImageBitmap(bitmap);
    }
}
