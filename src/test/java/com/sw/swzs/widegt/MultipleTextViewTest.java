/*
 * Builds a MultipleTextView from attributes under Robolectric and checks the joined text and its
 * spans. The prefix, content and suffix each keep their own colour, style or strikethrough. It
 * then removes the prefix and recolours the content to check that spans move with the text.
 */
package com.sw.swzs.widegt;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.zallefen.drive.lic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultipleTextViewTest {

    /**
     * Returns the first span of the type that starts at start and is non-empty, or null.
     */
    private static <T> T span(MultipleTextView view, int start, Class<T> type) {
        Spanned text = (Spanned) view.getText();
        for (T s : text.getSpans(0, text.length(), type)) {
            if (text.getSpanStart(s) == start && text.getSpanEnd(s) > start) return s;
        }
        return null;
    }

    @Test
    public void composesPrefixContentSuffixWithTheirOwnStyles() {
        MultipleTextView view = new MultipleTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.prefixText, "¥").addAttribute(R.attr.contentText, "99").addAttribute(R.attr.suffixText, "/月")
                .addAttribute(R.attr.prefixTextColor, "#FF0000").addAttribute(R.attr.contentTextStyle, "bold")
                .addAttribute(R.attr.suffixTextStrikethrough, "true").build());
        // Prefix "¥" sits at 0, content "99" at 1–2 and suffix "/月" at 3–4.
        assertEquals("¥99/月", view.getText().toString());
        assertEquals(Color.RED, span(view, 0, ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Typeface.BOLD, span(view, 1, StyleSpan.class).getStyle());
        // Strikethrough set on the suffix must not reach the content.
        assertNull(span(view, 1, StrikethroughSpan.class));
        // The suffix strikethrough starts at 3 and ends at the text end, 5.
        assertEquals(5, ((Spanned) view.getText()).getSpanEnd(span(view, 3, StrikethroughSpan.class)));

        view.setPrefixText(null);
        view.setContentTextColor(Color.BLUE);
        // With the prefix gone, the content moves to 0, so the blue span is looked up there.
        assertEquals("99/月", view.getText().toString());
        assertEquals(Color.BLUE, span(view, 0, ForegroundColorSpan.class).getForegroundColor());
    }
}
