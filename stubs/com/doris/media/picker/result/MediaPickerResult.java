// Stand-in for doris media picker (not served): the picked items as path strings.
package com.doris.media.picker.result;

import java.util.ArrayList;

public class MediaPickerResult {
    private final ArrayList<String> pathData;

    public MediaPickerResult(ArrayList<String> pathData) { this.pathData = pathData; }
    public boolean isPicker() { return !pathData.isEmpty(); }
    public ArrayList<String> getPathData() { return pathData; }
}
