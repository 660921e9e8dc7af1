// Stand-in for AChartEngine 1.2.0 (org.achartengine:achartengine, not served): the API the report screens use;
// GraphicalView draws each series as a line through its points.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    public enum Orientation { HORIZONTAL, VERTICAL }

    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new HashMap<>();
    private int backgroundColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private int marginsColor = Color.TRANSPARENT;
    private int[] margins = {20, 30, 10, 20};
    /**
     * Unset axis bounds read back as NaN here, whereas AChartEngine reports an unset bound as
     * Double.MAX_VALUE.
     */
    private double xMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;
    private float labelsTextSize = 10;
    private boolean showGridX, showGridY;
    private String chartTitle = "";
    private Orientation orientation = Orientation.HORIZONTAL;

    public void addSeriesRenderer(XYSeriesRenderer renderer) { renderers.add(renderer); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public String getXTextLabel(double x) { return xTextLabels.get(x); }

    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }
    public void setXAxisMin(double min) { xMin = min; }
    public double getXAxisMin() { return xMin; }
    public void setXAxisMax(double max) { xMax = max; }
    public double getXAxisMax() { return xMax; }
    public void setYAxisMax(double max) { yMax = max; }
    public double getYAxisMax() { return yMax; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setShowGrid(boolean show) { showGridX = show; showGridY = show; }
    public void setShowGridX(boolean show) { showGridX = show; }
    public void setShowGridY(boolean show) { showGridY = show; }
    public boolean isShowGridX() { return showGridX; }
    public void setChartTitle(String title) { chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setOrientation(Orientation orientation) { this.orientation = orientation; }

    /**
     * These setters ignore their argument and store nothing, unlike AChartEngine, whose renderer
     * keeps each setting for drawing.
     */
    public void setAntialiasing(boolean antialiasing) { }
    public void setAxisTitleTextSize(float size) { }
    public void setBarSpacing(double spacing) { }
    public void setChartTitleTextSize(float size) { }
    public void setClickEnabled(boolean enabled) { }
    public void setExternalZoomEnabled(boolean enabled) { }
    public void setFitLegend(boolean fit) { }
    public void setInScroll(boolean inScroll) { }
    public void setLegendHeight(int height) { }
    public void setLegendTextSize(float size) { }
    public void setPanEnabled(boolean x, boolean y) { }
    public void setTextTypeface(String name, int style) { }
    public void setXLabels(int count) { }
    public void setYLabels(int count) { }
    public void setXLabelsAlign(Paint.Align align) { }
    public void setYLabelsAlign(Paint.Align align) { }
    public void setYLabelsPadding(float padding) { }
    public void setXTitle(String title) { }
    public void setYTitle(String title) { }
    public void setZoomButtonsVisible(boolean visible) { }
    public void setZoomEnabled(boolean enabled) { }
    public void setZoomEnabled(boolean x, boolean y) { }
}
