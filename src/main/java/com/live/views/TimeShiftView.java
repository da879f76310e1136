/*
 * Draws a time-shift bar and turns D-pad keys into seeking and playback on the host screen. Left
 * and right ask the SeekListener to move the time line and keep the programme index it returns.
 * onDraw then decides from that index whether the bar stands at live or on a past programme.
 * Center or enter acts on the decision from the last draw: it either signals the host to return to
 * live or starts playback of the chosen programme. The adapter and host must be set before the
 * view is drawn or gets keys.
 */
package com.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.rendara.utils.Utils;
import android.os.Handler;
import com.live.cherrytv.R;
import com.live.exact.datas.PlayBackData;

import app.data.EpgDatabase;
import epg.EpgEntry;
import app.ui.listeners.TimeShiftScrollCallback;
import app.listing.ui.TimeAdapter;
import app.task.TaskManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeShiftView extends View implements View.OnKeyListener {
    /**
     * Must be set before any key reaches onKey; its handler receives and loses the messages 3 and
     * 57.
     */
    public Host activity;
    /**
     * Supplies the programme list that position indexes; it is read on every draw and on center or
     * enter.
     */
    public TimeAdapter adapter;
    public Long duration;
    public Paint fillPaint;
    /**
     * Set only in onDraw, so onKey's center/enter branch follows the state of the last frame
     * drawn.
     */
    public boolean isLive = true;
    public SeekListener listener;
    public Paint linePaint;
    /**
     * Index into the adapter's list; 0 and the last two indexes count as live.
     */
    public int position;
    /**
     * Share of the programme's span to seek to, where 0 is its start and 1 its end; it sets the
     * drawn time and is passed to startPlayBackVideo.
     */
    public float progMs;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public interface SeekListener {
        /** Moves the time line one step (direction 2 back, 3 forward); the programme now under centerX. */
        int adjustScroll(int centerX, int direction);
    }

    /** The live screen (com.live.cherrytv.MainActivity) as this bar uses it. */
    public interface Host {
        Handler getMhandle();
        void setClickCurrentUrl(String url);
        void startPlayBackVideo(EpgEntry epg, float position);
        void showToast(String text);
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key-up events are consumed with no action, so each press acts once, on its key-down.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        // Every key-down first drops any pending message 3 from the host handler.
        Utils.removeMsg(this.activity.getMhandle(), 3);
        if (i != KeyEvent.KEYCODE_DPAD_LEFT) {
            if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                SeekListener seekListener = this.listener;
                if (seekListener != null) {
                    // The listener must be a TimeShiftScrollCallback or this cast throws; with no
                    // listener the position stays unchanged.
                    this.position = ((TimeShiftScrollCallback) seekListener).adjustScroll(getWidth() / 2, 3);
                }
                invalidate();
                Utils.removeMsg(this.activity.getMhandle(), 57);
                return false;
            } else if (!(i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER)) {
                invalidate();
                Utils.removeMsg(this.activity.getMhandle(), 57);
                return false;
            }
        } else {
            SeekListener seekListener2 = this.listener;
            if (seekListener2 != null) {
                this.position = ((TimeShiftScrollCallback) seekListener2).adjustScroll(getWidth() / 2, 2);
            }
            invalidate();
            Utils.removeMsg(this.activity.getMhandle(), 57);
            return false;
        }
        // Reached only for center and enter.
        ArrayList<EpgEntry> data = (ArrayList) this.adapter.getData();
        if (this.isLive) {
            Utils.sendMsg(this.activity.getMhandle(), 3);
        } else {
            // Not live means 0 < position < size - 2, so this index lies inside the list.
            EpgEntry epgEntry = data.get(this.position);
            epgEntry.toString();
            PlayBackData findPlayBackData = EpgDatabase.getInstance().queryPlayBack(epgEntry.foreId);
            if (findPlayBackData != null) {
                this.activity.setClickCurrentUrl(findPlayBackData.playUrl);
                // Marks the played programme as selected in the adapter before playback starts.
                this.adapter.selectedPosition = this.position;
                this.activity.startPlayBackVideo(epgEntry, this.progMs);
            } else {
                // Without stored playback data, the user is told playback is unsupported and the
                // task manager's playback state is cleared.
                this.activity.showToast(getContext().getString(R.string.play_back_not_support));
                TaskManager.getInstance().clearPlayBack(getContext());
            }
        }
        invalidate();
        Utils.removeMsg(this.activity.getMhandle(), 57);
        return false;
    }

    public void setOnProgChange(SeekListener seekListener) {
        this.listener = seekListener;
    }

    public TimeShiftView(Context context) {
        this(context, null);
    }

    public TimeShiftView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeWidth(2.0f);
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStrokeWidth(2.0f);
        this.linePaint.setColor(-1);
        this.linePaint.setTextSize(context.getResources().getDimension(R.dimen.timeshift_text_size));
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Rebuilt on each layout so the gradient spans the current width, running from the focus
        // colour at the left edge to the time-line background at the right.
        this.fillPaint.setShader(new LinearGradient(0.0f, 0.0f, (float) getMeasuredWidth(), 0.0f, getResources().getColor(R.color.tab_focus_color), getResources().getColor(R.color.time_line_bg), Shader.TileMode.CLAMP));
    }

    public void setCurPosition(int i) {
        this.position = i;
    }

    public void setDuration(Long l) {
        this.duration = l;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() / 2;
        ArrayList<EpgEntry> data = (ArrayList) this.adapter.getData();
        // With 10 entries, positions 1 to 7 are playback, while 0, 8 and 9 are live.
        if (this.position < data.size() - 2 && this.position != 0) {
            this.isLive = false;
        } else {
            this.isLive = true;
        }
        // The entry is read only for playback positions, which lie inside the list.
        EpgEntry epgEntry = this.isLive ? null : data.get(this.position);
        String stringByResId;
        float measureText;
        if (this.isLive) {
            float f = (float) width;
            // Fills the left half up to the center line, where the play head sits; a small
            // triangle pointer hangs below the bar's bottom edge.
            canvas.drawRect(0.0f, 0.0f, f, (float) getHeight(), this.fillPaint);
            canvas.drawLine(f, 0.0f, (float) width, (float) getHeight(), this.linePaint);
            Path path = new Path();
            path.moveTo((float) width, (float) getHeight());
            path.lineTo((float) (width - 5), (float) (getHeight() + 10));
            path.lineTo((float) (width + 5), (float) (getHeight() + 10));
            path.close();
            canvas.drawPath(path, this.linePaint);
            stringByResId = getContext().getString(R.string.live);
            // The label is centered on the play head by shifting it left by half its measured
            // width, and sits 26 units below the bar.
            canvas.drawText(stringByResId, f - (this.linePaint.measureText(stringByResId) / 2.0f), (float) (getHeight() + 26), this.linePaint);
            return;
        }
        float f2 = (float) width;
        canvas.drawRect(0.0f, 0.0f, f2, (float) getHeight(), this.fillPaint);
        canvas.drawLine(f2, 0.0f, (float) width, (float) getHeight(), this.linePaint);
        Path path2 = new Path();
        path2.moveTo((float) width, (float) getHeight());
        path2.lineTo((float) (width - 5), (float) (getHeight() + 10));
        path2.lineTo((float) (width + 5), (float) (getHeight() + 10));
        path2.close();
        canvas.drawPath(path2, this.linePaint);
        stringByResId = getContext().getString(R.string.live);
        if (this.position != data.size() - 1) {
            stringByResId = epgEntry.title;
            // The shown time is start plus progMs of the programme's span, in seconds: start 1000,
            // end 4600 and progMs 0.5 give 2800, then times 1000 for Date's milliseconds.
            long longValue = epgEntry.playTimestamp.longValue() + ((long) (((float) (epgEntry.endTimestamp.longValue() - epgEntry.playTimestamp.longValue())) * this.progMs));
            String format = this.timeFormat.format(new Date(longValue * 1000));
            measureText = this.linePaint.measureText(format) / 2.0f;
            // The time text is drawn above the bar's top edge at y = -10.
            canvas.drawText(format, f2 - measureText, -10.0f, this.linePaint);
        }
        // The programme title replaces the live label here and is centered under the play head in
        // the same way.
        measureText = this.linePaint.measureText(stringByResId) / 2.0f;
        float f3 = f2 - measureText;
        canvas.drawText(stringByResId, f3, (float) (getHeight() + 26), this.linePaint);
    }

    public Long getDuration() {
        return this.duration;
    }

    public float getProgMs() {
        return this.progMs;
    }

    public TimeShiftView(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet);
    }
}
