// Stand-in for doris media picker (not served): what the preview plays.
package com.doris.media.picker.model;

public class MediaPickerPreviewParameter {
    private String path;

    public MediaPickerPreviewParameter path(String path) { this.path = path; return this; }
    public String getPath() { return path; }
}
