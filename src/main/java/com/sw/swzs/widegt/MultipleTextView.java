/*
 * A TextView that shows up to three text segments, prefix, content and suffix, joined in that
 * order, each with its own color, background, pixel size, typeface style, strikethrough and
 * underline. The constructor reads each segment's text and style from layout attributes, falling
 * back to the view's current text color and size, then builds the text once. Every setter stores
 * one value and rebuilds the whole styled string, so the displayed text follows the fields. The
 * getters return the plain segment strings, not the combined text.
 */
package com.sw.swzs.widegt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallefen.drive.lic.R;

/**
 * 功能 : 多种样式文本
 */
@SuppressLint("AppCompatCustomView")
public class MultipleTextView extends TextView {

    /**
     * Scratch builder that rebuildText replaces on each call and empties after handing it to
     * setText; it holds no text between calls.
     */
    private SpannableStringBuilder styledText;

    // 样式设置后，会组合成新的字符串，获取内容请使用以下对应方法
    private String prefixText;
    private String contentText;
    private String suffixText;

    // 样式
    private int prefixTextColor, contentTextColor, suffixTextColor;
    /**
     * Background colors default to transparent, so a segment without one paints no background.
     */
    private int prefixBgColor, contentBgColor, suffixBgColor;
    /**
     * Sizes are in pixels: getDimension converts layout units to pixels, and the setters pass ints
     * that AbsoluteSizeSpan also reads as pixels.
     */
    private float contentTextSize, suffixTextSize, prefixTextSize;
    /**
     * Typeface style constants such as Typeface.BOLD, passed to StyleSpan as they are.
     */
    private int contentTextStyle, suffixTextStyle, prefixTextStyle;
    /**
     * When false, the matching span is still attached but ends at index 0, so it covers no
     * characters.
     */
    private boolean contentTextStrikethrough, suffixTextStrikethrough, prefixTextStrikethrough;
    private boolean contentTextUnderline, suffixTextUnderline, prefixTextUnderline;

    public MultipleTextView(Context context) {
        this(context, null);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MultipleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only the custom styleable is read here; the fallbacks from getCurrentTextColor and
        // getTextSize already include the theme and any android:textColor or android:textSize
        // applied by the superclass constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextView);

        // colors
        prefixTextColor = typedArray.getColor(R.styleable.MultipleTextView_prefixTextColor, getCurrentTextColor());
        contentTextColor = typedArray.getColor(R.styleable.MultipleTextView_contentTextColor, getCurrentTextColor());
        suffixTextColor = typedArray.getColor(R.styleable.MultipleTextView_suffixTextColor, getCurrentTextColor());

        prefixBgColor = typedArray.getColor(R.styleable.MultipleTextView_prefixBgColor, Color.TRANSPARENT);
        contentBgColor = typedArray.getColor(R.styleable.MultipleTextView_contentBgColor, Color.TRANSPARENT);
        suffixBgColor = typedArray.getColor(R.styleable.MultipleTextView_suffixBgColor, Color.TRANSPARENT);

        // size
        prefixTextSize = typedArray.getDimension(R.styleable.MultipleTextView_prefixTextSize, getTextSize());
        contentTextSize = typedArray.getDimension(R.styleable.MultipleTextView_contentTextSize, getTextSize());
        suffixTextSize = typedArray.getDimension(R.styleable.MultipleTextView_suffixTextSize, getTextSize());

        // style
        prefixTextStyle = typedArray.getInt(R.styleable.MultipleTextView_prefixTextStyle, Typeface.NORMAL);
        contentTextStyle = typedArray.getInt(R.styleable.MultipleTextView_contentTextStyle, Typeface.NORMAL);
        suffixTextStyle = typedArray.getInt(R.styleable.MultipleTextView_suffixTextStyle, Typeface.NORMAL);

        // strikethrough
        prefixTextStrikethrough = typedArray.getBoolean(R.styleable.MultipleTextView_prefixTextStrikethrough, false);
        contentTextStrikethrough = typedArray.getBoolean(R.styleable.MultipleTextView_contentTextStrikethrough, false);
        suffixTextStrikethrough = typedArray.getBoolean(R.styleable.MultipleTextView_suffixTextStrikethrough, false);

        // underline
        prefixTextUnderline = typedArray.getBoolean(R.styleable.MultipleTextView_prefixTextUnderline, false);
        contentTextUnderline = typedArray.getBoolean(R.styleable.MultipleTextView_contentTextUnderline, false);
        suffixTextUnderline = typedArray.getBoolean(R.styleable.MultipleTextView_suffixTextUnderline, false);

        // text
        prefixText = typedArray.getString(R.styleable.MultipleTextView_prefixText);
        // getString returns null for an absent attribute; rebuildText skips null and empty
        // segments alike.
        contentText = typedArray.getString(R.styleable.MultipleTextView_contentText);
        suffixText = typedArray.getString(R.styleable.MultipleTextView_suffixText);

        // Recycled before rebuildText, so the array must not be read after this line.
        typedArray.recycle();
        // Replaces any android:text from the layout, because rebuildText calls setText even when
        // all three segments are empty.
        rebuildText();
    }

    /**
     * Holds the last foreground span made by rebuildText; each segment overwrites it, so after a
     * rebuild it is the suffix's span if there is a suffix, else the content's or the prefix's.
     */
    private ForegroundColorSpan foregroundSpan;

    /**
     * Each non-empty segment gets its own SpannableString with spans over its full length, and
     * appending it to the builder shifts those spans to the segment's place. For prefix "$",
     * content "12" and suffix "kg" the text is "$12kg", with prefix styles over 0 to 1, content
     * over 1 to 3 and suffix over 3 to 5. A null or empty segment is left out with all its styles.
     */
    private void rebuildText() {
        styledText = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefixText)) {
            SpannableString prefixSpan = new SpannableString(prefixText);

            foregroundSpan = new ForegroundColorSpan(prefixTextColor);
            // Only the color span is inclusive at both ends, so text inserted at the segment's
            // edges takes its color; the other spans are exclusive.
            prefixSpan.setSpan(foregroundSpan, 0, prefixText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            prefixSpan.setSpan(new BackgroundColorSpan(prefixBgColor), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            prefixSpan.setSpan(new AbsoluteSizeSpan((int) prefixTextSize), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            prefixSpan.setSpan(new StyleSpan(prefixTextStyle), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The end is prefixText.length() when the flag is set and 0 otherwise, so a cleared
            // flag leaves a span over no characters.
            prefixSpan.setSpan(new StrikethroughSpan(), 0, prefixTextStrikethrough ? prefixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            prefixSpan.setSpan(new UnderlineSpan(), 0, prefixTextUnderline ? prefixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledText.append(prefixSpan);
        }
        // Content follows the prefix; when the prefix was skipped it starts at index 0.
        if (!TextUtils.isEmpty(contentText)) {
            SpannableString contentSpan = new SpannableString(contentText);

            foregroundSpan = new ForegroundColorSpan(contentTextColor);
            contentSpan.setSpan(foregroundSpan, 0, contentText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            contentSpan.setSpan(new BackgroundColorSpan(contentBgColor), 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new AbsoluteSizeSpan((int) contentTextSize), 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new StyleSpan(contentTextStyle), 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new StrikethroughSpan(), 0, contentTextStrikethrough ? contentText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new UnderlineSpan(), 0, contentTextUnderline ? contentText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledText.append(contentSpan);
        }
        // The suffix goes last, after whichever earlier segments were appended.
        if (!TextUtils.isEmpty(suffixText)) {
            SpannableString suffixSpan = new SpannableString(suffixText);

            foregroundSpan = new ForegroundColorSpan(suffixTextColor);
            suffixSpan.setSpan(foregroundSpan, 0, suffixText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            suffixSpan.setSpan(new BackgroundColorSpan(suffixBgColor), 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.setSpan(new AbsoluteSizeSpan((int) suffixTextSize), 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.setSpan(new StyleSpan(suffixTextStyle), 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.setSpan(new StrikethroughSpan(), 0, suffixTextStrikethrough ? suffixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.setSpan(new UnderlineSpan(), 0, suffixTextUnderline ? suffixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledText.append(suffixSpan);
        }
        // Called even when the builder is empty, so clearing all three segments blanks the view.
        setText(styledText);
        styledText.clear();
    }

    /**
     * Returns the raw content string as last set, null if never given; getText gives the combined
     * styled text.
     */
    public String getContentText() {
        return contentText;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public String getSuffixText() {
        return suffixText;
    }

    /**
     * Like every setter below, stores one field and rebuilds all three segments through setText,
     * so changing several properties in a row rebuilds once per call.
     */
    public void setContentBgColor(int contentBgColor) {
        this.contentBgColor = contentBgColor;
        rebuildText();
    }

    /**
     * Null or an empty string removes the content segment from the display, and getContentText
     * then returns that same value.
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        rebuildText();
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        rebuildText();
    }

    /**
     * The int is read as pixels, unlike TextView.setTextSize, which defaults to scaled sp units.
     */
    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        rebuildText();
    }

    /**
     * Switches between a full-length strikethrough span and one ending at 0.
     */
    public void setContentTextStrikethrough(boolean contentTextStrikethrough) {
        this.contentTextStrikethrough = contentTextStrikethrough;
        rebuildText();
    }

    /**
     * Expects a Typeface style constant; StyleSpan applies it to the content segment only.
     */
    public void setContentTextStyle(int contentTextStyle) {
        this.contentTextStyle = contentTextStyle;
        rebuildText();
    }

    public void setContentTextUnderline(boolean contentTextUnderline) {
        this.contentTextUnderline = contentTextUnderline;
        rebuildText();
    }

    public void setPrefixBgColor(int prefixBgColor) {
        this.prefixBgColor = prefixBgColor;
        rebuildText();
    }

    /**
     * Null or empty drops the prefix, so content moves to the start of the text.
     */
    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
        rebuildText();
    }

    public void setPrefixTextColor(int prefixTextColor) {
        this.prefixTextColor = prefixTextColor;
        rebuildText();
    }

    /**
     * Pixels, as for the content size.
     */
    public void setPrefixTextSize(int prefixTextSize) {
        this.prefixTextSize = prefixTextSize;
        rebuildText();
    }

    public void setPrefixTextStrikethrough(boolean prefixTextStrikethrough) {
        this.prefixTextStrikethrough = prefixTextStrikethrough;
        rebuildText();
    }

    /**
     * Applies to the prefix only, through its own StyleSpan.
     */
    public void setPrefixTextStyle(int prefixTextStyle) {
        this.prefixTextStyle = prefixTextStyle;
        rebuildText();
    }

    public void setPrefixTextUnderline(boolean prefixTextUnderline) {
        this.prefixTextUnderline = prefixTextUnderline;
        rebuildText();
    }

    public void setSuffixBgColor(int suffixBgColor) {
        this.suffixBgColor = suffixBgColor;
        rebuildText();
    }

    /**
     * Null or empty drops the suffix from the end of the text.
     */
    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        rebuildText();
    }

    public void setSuffixTextColor(int suffixTextColor) {
        this.suffixTextColor = suffixTextColor;
        rebuildText();
    }

    /**
     * Pixels, as for the other two sizes.
     */
    public void setSuffixTextSize(int suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
        rebuildText();
    }

    public void setSuffixTextStrikethrough(boolean suffixTextStrikethrough) {
        this.suffixTextStrikethrough = suffixTextStrikethrough;
        rebuildText();
    }

    public void setSuffixTextStyle(int suffixTextStyle) {
        this.suffixTextStyle = suffixTextStyle;
        rebuildText();
    }

    /**
     * Switches between a full-length underline span and one ending at 0.
     */
    public void setSuffixTextUnderline(boolean suffixTextUnderline) {
        this.suffixTextUnderline = suffixTextUnderline;
        rebuildText();
    }

}
