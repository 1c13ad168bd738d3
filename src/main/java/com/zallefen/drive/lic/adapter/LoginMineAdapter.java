/*
 * Binds a list of drawable ids to menu rows, each row showing its icon, and draws a capped
 * unread-count badge on the about row only.
 */
package com.zallefen.drive.lic.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallefen.drive.lic.R;

import java.util.List;

/**
 * Each item is a drawable resource id, and only the item equal to R.drawable.ic_line_about can
 * show the unread badge.
 */
public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Zero or less hides the badge; setUnreadCount updates it.
     */
    private int unreadCount = 0;

    public LoginMineAdapter(List<Integer> mList) {
        super(R.layout.item_login_mine, mList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.item_left_image, item);
        TextView unreadCountTv = helper.getView(R.id.unread_count_tv);
        // Every other row hides the badge, so a recycled holder never keeps a badge from an
        // earlier bind.
        if (item == R.drawable.ic_line_about) {
            if (unreadCount > 0) {
                unreadCountTv.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7".
                String unreadCountText = unreadCount > 99 ? "99+" : unreadCount + "";
                unreadCountTv.setText(unreadCountText);
            } else {
                unreadCountTv.setVisibility(View.GONE);
            }
        } else {
            unreadCountTv.setVisibility(View.GONE);
        }
    }

    public void setUnreadCount(int unreadCount) {
        // An unchanged count returns early and skips a needless row redraw.
        if (this.unreadCount == unreadCount) {
            return;
        }
        this.unreadCount = unreadCount;
        // Only the row holding the about drawable is redrawn, found by its position in the data.
        int indexOfCustomer = getItemPosition(R.drawable.ic_line_about);
        notifyItemChanged(indexOfCustomer);
    }
}
