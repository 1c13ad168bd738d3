// Stand-in for doris media picker (not served): how many items to pick.
package com.doris.media.picker.model;

public class MediaPickerParameter {
    private int max = 1;

    public MediaPickerParameter max(int max) { this.max = max; return this; }
    public MediaPickerParameter requestCode(int requestCode) { return this; }
    public int getMax() { return max; }
}
