/*
 * TextView that replaces every URLSpan in its text with a ClickableSpan, which passes the link to
 * WebUtils.toEntranceAddV4. The setText(CharSequence, BufferType) override is where all paths
 * meet, including the two-argument helper. Because that override reads no fields of this class, it
 * also works for text set during the super constructor. Both constructors set LinkMovementMethod,
 * so the spans receive taps.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.web.WebUtils;

/**
 * TextView for HTML text whose links are clickable and open in the in-app browser.
 */
public class AlxUrlTextView extends TextView {

    public AlxUrlTextView(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public AlxUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows html with its links in linkColor.
     */
    @SuppressWarnings("deprecation")
    public void setText(String html, int linkColor) {
        // Html.fromHtml yields a Spanned, which the override below converts.
        setLinkTextColor(linkColor);
        setText(Html.fromHtml(html));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof String && ((String) text).contains("</a>")) {
            // Plain text carrying links is shown as html, so the links can be clicked.
            text = Html.fromHtml((String) text);
        }
        if (text instanceof Spanned) {
            // Copied into a builder, since the incoming Spanned may be immutable; the spans are
            // swapped on the copy.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                // The range is read before removal, because getSpanStart returns -1 once the span
                // is gone.
                builder.removeSpan(span);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the clickable range exactly where the original
                // link was.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Each loop pass has its own final span, so each link opens its own URL.
                        WebUtils.toEntranceAddV4(widget.getContext(), 3, span.getURL());
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = builder;
        }
        super.setText(text, type);
    }
}
