// Stand-in for AChartEngine 1.2.0 (org.achartengine:achartengine, not served): the API the report screens use;
// GraphicalView draws each series as a line through its points.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void repaint() { invalidate(); }

    /**
     * Draws only a line and a circle per point, with no axes, labels, grid, legend or title,
     * unlike AChartEngine's full line chart; the y scale always starts at zero, and with no Y max
     * set it tops out at 1 rather than at the data's maximum.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer.isApplyBackgroundColor()) canvas.drawColor(renderer.getBackgroundColor());
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
            double xMin = Double.isNaN(renderer.getXAxisMin()) ? 0 : renderer.getXAxisMin();
            double xMax = Double.isNaN(renderer.getXAxisMax()) ? Math.max(1, series.getItemCount() - 1) : renderer.getXAxisMax();
            double yMax = Double.isNaN(renderer.getYAxisMax()) || renderer.getYAxisMax() <= 0 ? 1 : renderer.getYAxisMax();
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            float px = 0, py = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - xMin) / (xMax - xMin) * (right - left));
                float y = (float) (bottom - series.getY(i) / yMax * (bottom - top));
                if (i > 0) canvas.drawLine(px, py, x, y, paint);
                canvas.drawCircle(x, y, r.getPointStrokeWidth(), paint);
                px = x;
                py = y;
            }
        }
    }
}
