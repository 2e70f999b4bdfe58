// Stand-in for the unserved ExpandableTextView library: a TextView that cuts long content to a few
// lines with a tappable "展开" (expand) and, once expanded, "收起" (collapse); web addresses and @mentions
// in the content are tappable and reported to the link listener.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandableTextView extends TextView {
    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    public interface OnGetLineCountListener {
        void onGetLineCount(int lineCount, boolean canExpand);
    }

    /**
     * This stub always cuts at four lines and passes the constructor's attributes only to
     * TextView. The library instead reads its line limit, labels and link options from its own XML
     * attributes.
     */
    private static final int MAX_LINES = 4;
    private static final String EXPAND_TEXT = "展开";
    private static final String CONTRACT_TEXT = "收起";
    private static final String ELLIPSIS = "...";
    private static final Pattern MENTION = Pattern.compile("@[\\w\\u4e00-\\u9fa5-]+");

    private String mContent = "";
    private boolean mNeedExpend = true;
    private StatusType mStatus = StatusType.STATUS_CONTRACT;
    private OnLinkClickListener mLinkClickListener;
    private OnExpandOrContractClickListener mExpandOrContractClickListener;
    private OnGetLineCountListener mOnGetLineCountListener;
    private int mRenderedWidth = -1;
    private final int mLinkColor = Color.parseColor("#FF6200");

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        mStatus = StatusType.STATUS_CONTRACT;
        render(true);
    }

    public void setNeedExpend(boolean needExpend) {
        mNeedExpend = needExpend;
        render(false);
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        mLinkClickListener = listener;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        mExpandOrContractClickListener = listener;
    }

    public void setOnGetLineCountListener(OnGetLineCountListener listener) {
        mOnGetLineCountListener = listener;
        render(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != mRenderedWidth) {
            post(new Runnable() {
                @Override
                public void run() {
                    render(true);
                }
            });
        }
    }

    private int availableWidth() {
        return getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
    }

    private StaticLayout layoutOf(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    private void render(boolean reportLines) {
        int width = availableWidth();
        if (width <= 0) {
            // Not laid out yet: show everything now, cut once the width is known.
            setText(linkify(mContent, mContent.length()));
            return;
        }
        mRenderedWidth = getWidth();
        StaticLayout full = layoutOf(mContent, width);
        int lineCount = full.getLineCount();
        boolean exceeds = lineCount > MAX_LINES;
        if (reportLines && mOnGetLineCountListener != null) {
            mOnGetLineCountListener.onGetLineCount(lineCount, exceeds);
        }
        if (!mNeedExpend || !exceeds) {
            setText(linkify(mContent, mContent.length()));
            return;
        }
        SpannableStringBuilder text;
        if (mStatus == StatusType.STATUS_EXPAND) {
            text = linkify(mContent, mContent.length());
            text.append("  ");
            appendToggle(text, CONTRACT_TEXT, StatusType.STATUS_CONTRACT);
        } else {
            int end = full.getLineEnd(MAX_LINES - 1);
            String cut = trimEnd(mContent.substring(0, end));
            while (cut.length() > 0 && layoutOf(cut + ELLIPSIS + " " + EXPAND_TEXT, width).getLineCount() > MAX_LINES) {
                cut = cut.substring(0, cut.length() - 1);
            }
            text = linkify(cut, cut.length());
            text.append(ELLIPSIS).append(" ");
            appendToggle(text, EXPAND_TEXT, StatusType.STATUS_EXPAND);
        }
        setText(text);
    }

    private static String trimEnd(String s) {
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    private void appendToggle(SpannableStringBuilder text, String label, final StatusType target) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mStatus = target;
                render(false);
                if (mExpandOrContractClickListener != null) {
                    mExpandOrContractClickListener.onClick(target);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mLinkColor);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The first {@code length} chars of content with its web addresses and mentions made tappable. */
    private SpannableStringBuilder linkify(String content, int length) {
        SpannableStringBuilder text = new SpannableStringBuilder(content.substring(0, length));
        addLinks(text, Patterns.WEB_URL.matcher(text), LinkType.LINK_TYPE);
        addLinks(text, MENTION.matcher(text), LinkType.MENTION_TYPE);
        return text;
    }

    private void addLinks(SpannableStringBuilder text, Matcher m, final LinkType type) {
        while (m.find()) {
            final String found = m.group();
            if (text.getSpans(m.start(), m.end(), ClickableSpan.class).length > 0) {
                continue;
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mLinkClickListener != null) {
                        // This stub only finds web addresses and mentions, so selfContent is
                        // always null here. In the library, selfContent carries the shown text of
                        // a self-defined link.
                        mLinkClickListener.onLinkClickListener(type, found, null);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mLinkColor);
                    ds.setUnderlineText(false);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
