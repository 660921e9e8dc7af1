// Stand-in for AChartEngine 1.2.0 (org.achartengine:achartengine, not served): the API the report screens use;
// GraphicalView draws each series as a line through its points.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;
    private float pointStrokeWidth = 1;
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private boolean displayChartValues;
    private float chartValuesSpacing;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
    private float chartValuesTextSize = 10;

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public void setPointStrokeWidth(float width) { this.pointStrokeWidth = width; }
    public float getPointStrokeWidth() { return pointStrokeWidth; }
    public void setPointStyle(PointStyle style) { this.pointStyle = style; }
    public PointStyle getPointStyle() { return pointStyle; }
    public void setFillPoints(boolean fill) { this.fillPoints = fill; }
    public boolean isFillPoints() { return fillPoints; }
    public void setDisplayChartValues(boolean display) { this.displayChartValues = display; }
    public boolean isDisplayChartValues() { return displayChartValues; }
    public void setChartValuesSpacing(float spacing) { this.chartValuesSpacing = spacing; }
    public void setChartValuesTextAlign(Paint.Align align) { this.chartValuesTextAlign = align; }
    public void setChartValuesTextSize(float size) { this.chartValuesTextSize = size; }
    public float getChartValuesTextSize() { return chartValuesTextSize; }
}
