/*
 * Abstract quick-adapter base whose constructor hands layout id 0 and a null data list to the
 * library superclass.
 */
package com.zallefen.drive.lic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    protected BaseCheckPositionAdapter() {
        super(0, null);
    }
}
