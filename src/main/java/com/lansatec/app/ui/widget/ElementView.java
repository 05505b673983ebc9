/*
 * A button that draws a check icon just right of its centered text when marked checked. It swaps
 * that icon between a checked and an unchecked drawable as it gains and loses focus. Both
 * setChecked and setIcon trigger a redraw.
 */
package com.lansatec.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.mirora.player.R;

public class ElementView extends AppCompatButton {

    public Paint paint;
    public Bitmap iconBitmap;
    public boolean checked;

    public ElementView(Context context) {
        this(context, null);
    }

    public ElementView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This is the button's own text paint, so enabling anti-aliasing in onDraw also affects
        // how the label is drawn.
        paint = getPaint();
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_menu_check);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 抗锯齿
        paint.setAntiAlias(true);

        String text = getText().toString();
        int textWidth = (int) paint.measureText(text);
        // The right edge of the centered text: a width of 200 and a text width of 80 give x = 140,
        // so the icon starts at 160 after the 20 px gap.
        int x = (getMeasuredWidth() + textWidth) / 2;
        // A height of 60 and a text size of 30 give y = 15, which puts the icon's top where
        // centered text of that size would start.
        int y = (getMeasuredHeight() - (int) getTextSize()) / 2;
        // An unchecked view draws no icon, even though the focus handler still swaps the bitmap.
        if (checked) {
            canvas.drawBitmap(iconBitmap, x + 20, y, null);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            // A new bitmap is decoded on every focus change; the focused drawable appears only if
            // checked is also set.
            setIcon(R.drawable.icon_menu_checked);
        } else {
            setIcon(R.drawable.icon_menu_check);
        }
    }

    public void setIcon(int icon) {
        iconBitmap = BitmapFactory.decodeResource(getResources(), icon);
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        invalidate();
    }
}
