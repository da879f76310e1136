/*
 * Draws a timeline over a RecyclerView whose adapter must be a TimeAdapter holding EpgEntry items.
 * For each visible child it draws lines along the child's top and bottom edges. If the entry has a
 * title, it adds short vertical connectors, the title below and the formatted start time above,
 * both centred on the child's left edge. Even and odd adapter positions use different offsets so
 * that neighbouring labels sit at different heights.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listing.ui.TimeAdapter;
import epg.EpgEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class TimeLineDecoration extends RecyclerView.ItemDecoration {

    public Paint paint;

    public TimeLineDecoration(Context context) {
        super();

        this.paint = new Paint();

        paint.setColor(context.getResources().getColor(R.color.white_4));
        // Lines and text share this one paint, so connectors and labels always have the same
        // colour.
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setTextSize(context.getResources().getDimension(R.dimen.item_date));
    }

    /**
     * Formats with the default locale and time zone, and one instance is reused for every draw.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        int childCount = parent.getChildCount();

        TimeAdapter adapter = (TimeAdapter) parent.getAdapter();
        final ArrayList<EpgEntry> dataList = (ArrayList<EpgEntry>) adapter.getData();

        // A null list stops drawing entirely, edge lines included.
        if (dataList == null) {
            return;
        }

        int dataSize = dataList.size();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            final String text;
            final String date;
            int index;
            float x = view.getX();
            float y = view.getY();
            canvas.drawLine(x, y, x + view.getWidth(), y, paint);
            canvas.drawLine(x, y + view.getHeight(), x + view.getWidth(), y + view.getHeight(), paint);

            // Entries are looked up by adapter position, not child index, so after scrolling each
            // view still gets its own entry.
            index = parent.getChildAdapterPosition(view);
            text = dataList.get(index).title;
            
            if (!TextUtils.isEmpty(text)) {
                // start time is stored in seconds
                date = dateFormat.format(new Date(dataList.get(index).playTimestamp * 1000));
                // With y = 100 and height 40, an even item draws connectors from 100 to 80 and
                // from 140 to 160, the title baseline at 180 and the date at 70; an odd item uses
                // 100 to 50, 140 to 190, 210 and 40.
                if (index % 2 == 0) {
                    float v = y - view.getHeight() + 20;
                    canvas.drawLine(x, y, x, v, paint);
                    v = y + view.getHeight();
                    canvas.drawLine(x, v, x, v + view.getHeight() - 20, paint);
                    canvas.drawText(text, x - paint.measureText(text) / 2, y + view.getHeight() + view.getHeight(), paint);
                    canvas.drawText(date, x - paint.measureText(date) / 2, y - view.getHeight() + 10, paint);
                } else {
                    float v = y - view.getHeight() - 10;
                    canvas.drawLine(x, y, x, v, paint);
                    v = y + view.getHeight();
                    canvas.drawLine(x, v, x, v + view.getHeight() + 10, paint);
                    String text1 = dataList.get(index).title;
                    canvas.drawText(text1, x - paint.measureText(text1) / 2, y + view.getHeight() + view.getHeight() + 30, paint);
                    String date1 = dateFormat.format(new Date(dataList.get(index).playTimestamp * 1000));
                    canvas.drawText(date1, x - paint.measureText(date1) / 2, y - view.getHeight() - 20, paint);
                }
            }
        }
    }
}
