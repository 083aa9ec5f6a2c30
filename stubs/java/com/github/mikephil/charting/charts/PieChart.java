// Stand-in for MPAndroidChart, which no registry here serves: a View that draws a pie from the entries of its
// PieData with canvas calls (one slice per entry in its colour, value texts, entry labels, optional hole and
// translucent ring, the description), and a "no data" text while it has no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends View {
    private static final float ROTATION_ANGLE = 270f;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();
    private final Description description = new Description();
    private final String noDataText = "No chart data available.";
    private PieData data;
    private float[] drawAngles = new float[0];
    private float total;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        entryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelsPaint.setColor(Color.WHITE);
        entryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    public void setData(PieData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        List<PieEntry> entries = ((PieDataSet) data.getDataSets().get(0)).getEntries();
        total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        drawAngles = new float[entries.size()];
        for (int i = 0; i < drawAngles.length; i++) {
            drawAngles[i] = entries.get(i).getValue() / total * 360f;
        }
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelsPaint.setTextSize(Utils.convertDpToPixel(size));
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /**
     * Draws no legend and ignores touch, so slices neither rotate nor highlight. MPAndroidChart
     * draws a legend by default and handles both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            infoPaint.setColor(Color.rgb(247, 189, 51));
            infoPaint.setTextSize(Utils.convertDpToPixel(12f));
            infoPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        PieDataSet set = (PieDataSet) data.getDataSets().get(0);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        circleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float angle = ROTATION_ANGLE;
        for (int i = 0; i < drawAngles.length; i++) {
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(circleBox, angle, drawAngles[i], true, slicePaint);
            angle += drawAngles[i];
        }
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            if (transparentCircleRadius > holeRadius) {
                slicePaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, slicePaint);
                slicePaint.setAlpha(255);
            }
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
        }

        // Value text and entry label sit one line apart, halfway along each slice.
        float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.64f;
        // Without a formatter the value is printed with String.valueOf here. MPAndroidChart's
        // default formatter rounds to a set number of decimals.
        ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : new ValueFormatter() { };
        valuePaint.setTextSize(set.mValueTextSize);
        float lineHeight = valuePaint.getFontSpacing();
        angle = ROTATION_ANGLE;
        for (int i = 0; i < drawAngles.length; i++) {
            PieEntry entry = set.getEntries().get(i);
            double middle = Math.toRadians(angle + drawAngles[i] / 2f);
            float x = cx + labelRadius * (float) Math.cos(middle);
            float y = cy + labelRadius * (float) Math.sin(middle);
            float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
            valuePaint.setColor(set.getValueTextColor(i));
            // Values and entry labels are always drawn here. MPAndroidChart lets the chart or the
            // data set turn either off.
            canvas.drawText(formatter.getFormattedValue(value), x, y, valuePaint);
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x, y + lineHeight, entryLabelsPaint);
            }
            angle += drawAngles[i];
        }

        if (description.mEnabled && description.mText != null) {
            float offset = Utils.convertDpToPixel(5f);
            infoPaint.setColor(Color.BLACK);
            infoPaint.setTextSize(Utils.convertDpToPixel(8f));
            infoPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.mText, getWidth() - getPaddingRight() - offset,
                    getHeight() - getPaddingBottom() - offset, infoPaint);
        }
    }
}
