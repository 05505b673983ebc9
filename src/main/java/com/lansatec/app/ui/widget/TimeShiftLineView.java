package com.lansatec.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The time-shift line: the programmes begun in the playback days, as marks on a line that ends at live, with a
 * cursor. LEFT and RIGHT move the cursor from programme to programme and report the start time (s) picked, or 0 when
 * the cursor comes back to live.
 */
public class TimeShiftLineView extends View {
    public interface OnTimeShiftedListener {
        void onTimeShifted(long time);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Pair<Long, String>> programmes = new ArrayList<>();
    private int maxDays = 1;
    private long lineStart;
    private long lineEnd;
    /** The programme under the cursor; programmes.size() is live. */
    private int cursor;
    private OnTimeShiftedListener listener;

    public TimeShiftLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        paint.setTextSize(28);
    }

    public void setMaxPlaybackDayNumber(int days) {
        maxDays = Math.max(days, 1);
    }

    /** The programmes (start time in s, label) and the time playing back (s), 0 when live. */
    public void setPlaybackPrograms(List<Pair<Long, String>> list, long playingTime) {
        lineEnd = System.currentTimeMillis() / 1000;
        // The line spans whole days back from now in seconds; for example, 3 days give a line of
        // 259200 s.
        lineStart = lineEnd - maxDays * 24 * 3600L;
        programmes.clear();
        for (Pair<Long, String> programme : list) {
            // Programmes outside the line are dropped, so every mark falls within the view's
            // width.
            if (programme.first >= lineStart && programme.first <= lineEnd) programmes.add(programme);
        }
        programmes.sort((a, b) -> Long.compare(a.first, b.first));
        // The cursor starts on live, the mark after the last programme.
        cursor = programmes.size();
        if (playingTime != 0) {
            while (cursor > 0 && programmes.get(cursor - 1).first > playingTime) cursor--;
            // This lands on the last programme started by the playing time: 1 (start 200) in the
            // example. A playing time before every start clamps to the first programme.
            cursor = Math.max(cursor - 1, 0);
        }
        invalidate();
    }

    public void setOnTimeShiftedListener(OnTimeShiftedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys give -1, and so does LEFT on the first programme. RIGHT from live gives size
        // + 1. These fail the range check and go to super, so the focus can leave the view.
        int moved = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? cursor - 1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? cursor + 1 : -1;
        if (moved < 0 || moved > programmes.size()) {
            return super.onKeyDown(keyCode, event);
        }
        cursor = moved;
        invalidate();
        if (listener != null) {
            // Live is reported as 0, not as a time.
            listener.onTimeShifted(cursor == programmes.size() ? 0 : programmes.get(cursor).first);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f;
        paint.setColor(Color.WHITE);
        canvas.drawLine(0, y, getWidth(), y, paint);
        for (int i = 0; i <= programmes.size(); i++) {
            // Index programmes.size() is the live mark, drawn at the right edge.
            float x = i == programmes.size() ? getWidth() - 1 : x(programmes.get(i).first);
            paint.setColor(i == cursor ? Color.YELLOW : Color.WHITE);
            canvas.drawCircle(x, y, i == cursor ? 10 : 5, paint);
        }
        String label = cursor == programmes.size() ? "直播" : programmes.get(cursor).second;
        if (label != null) {
            float x = cursor == programmes.size() ? getWidth() - 1 : x(programmes.get(cursor).first);
            float width = paint.measureText(label);
            // The label is centred on its mark but clamped so that it never runs past either edge.
            canvas.drawText(label, Math.max(0, Math.min(x - width / 2, getWidth() - width)), y - 24, paint);
        }
    }

    private float x(long time) {
        // The max keeps the divisor at least 1 while the line is still unset (start and end both
        // 0).
        return (time - lineStart) * (float) getWidth() / Math.max(lineEnd - lineStart, 1);
    }
}
