/*
 * Shows a custom dislike dialog for the ad SDK, listing every selectable reason from a
 * DislikeInfo. The constructor flattens nested filter words into one list. FilterAdapter shows
 * that list as plain text rows in the layout's tt_filter_lv list view, and a tap dismisses the
 * dialog and passes the chosen word to the registered listener. BannerAdManager uses the listener
 * to clear the banner.
 */
package com.zallefen.drive.lic.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.zallefen.drive.lic.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    final DislikeInfo dislikeInfo;

    final List<FilterWord> filterWords;

    final PersonalizationPrompt personalizationPrompt;

    private OnFilterSelectListener listener;

    /**
     * info is dereferenced at once, so it must not be null.
     */
    public DislikeDialog(@NonNull Context context, DislikeInfo info) {
        super(context);
        this.dislikeInfo = info;
        this.filterWords = flattenFilterWords(info.getFilterWords());
        this.personalizationPrompt = info.getPersonalizationPrompt();
    }

    /**
     * Only leaves are kept. For example, [A, B with options C and D] becomes [A, C, D], and B
     * itself is dropped.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> flattened = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord word : filterWords) {
                if (word.hasSecondOptions()) {
                    flattened.addAll(flattenFilterWords(word.getOptions()));
                } else {
                    flattened.add(word);
                }
            }
        }
        return flattened;
    }

    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        // The dialog closes before the listener runs. If looking up the item fails, the listener
        // still gets a null word.
        dismiss();
        if (listener != null) {
            FilterWord word = null;
            try {
                word = (FilterWord) parent.getAdapter().getItem(position);
            } catch (Throwable ignored) {
            }
            listener.onFilterSelected(word);
        }
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This id must exist in tt_dislike_layout, and it is the same id returned by
        // getTTDislikeListViewIds.
        TTDislikeListView listView = findViewById(R.id.tt_filter_lv);
        listView.setAdapter(new FilterAdapter());
        listView.setOnItemClickListener((adapterView, view, position, id) ->
                onItemClicked(adapterView, view, position, id));
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_dislike_layout;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.tt_filter_lv};
    }

    /**
     * Reads the outer filterWords list. A new TextView is built for every row without reusing
     * convertView, with 40-pixel padding and black centred text.
     */
    class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord word = (FilterWord) getItem(position);
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(word.getName());
            return textView;
        }
    }

    /**
     * The word passed in can be null when the adapter lookup in onItemClicked fails.
     */
    public interface OnFilterSelectListener {
        void onFilterSelected(FilterWord word);
    }
}
