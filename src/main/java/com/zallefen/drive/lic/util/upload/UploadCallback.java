/*
 * One callback serves both outcomes, so every caller must check for null.
 */
package com.zallefen.drive.lic.util.upload;

/** Gets the upload result, or null when the upload failed. */
public interface UploadCallback<T> {
    void onResult(T result);
}
