/*
 * Single-line TextView that cuts off overlong text with a trailing ellipsis by default and can
 * switch to endlessly scrolling marquee text through setMarquee. Marquee scrolling runs only on a
 * focused view, so the view always reports itself as focused.
 */
package com.belsalio.sdk.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setSingleLine(true);
		setMarquee(false);
	}

	public void setMarquee(boolean isMarquee) {
		if(isMarquee){
			setHorizontallyScrolling(true);
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A repeat limit of -1 makes the marquee scroll forever.
			setMarqueeRepeatLimit(-1);
		}else {
			// Switching back changes only the ellipsis, and the horizontal scrolling set by the
			// marquee branch stays on.
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	// Always report focus so the marquee keeps running
	@Override
	public boolean isFocused() {
		return true;
	}

}
