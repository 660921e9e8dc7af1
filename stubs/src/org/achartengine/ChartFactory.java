// Stand-in for AChartEngine 1.2.0 (org.achartengine:achartengine, not served): the API the report screens use;
// GraphicalView draws each series as a line through its points.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {
    private ChartFactory() { }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        // Unlike AChartEngine, this never throws when the dataset and renderer are null or hold
        // different numbers of series.
        return new GraphicalView(context, dataset, renderer);
    }
}
