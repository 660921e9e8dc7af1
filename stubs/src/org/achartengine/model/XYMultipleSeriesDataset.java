// Stand-in for AChartEngine 1.2.0 (org.achartengine:achartengine, not served): the API the report screens use;
// GraphicalView draws each series as a line through its points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public synchronized void addSeries(XYSeries s) { series.add(s); }

    public synchronized int getSeriesCount() { return series.size(); }

    public synchronized XYSeries getSeriesAt(int index) { return series.get(index); }
}
