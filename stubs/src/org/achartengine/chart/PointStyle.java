// Stand-in for AChartEngine 1.2.0 (org.achartengine:achartengine, not served): the API the report screens use;
// GraphicalView draws each series as a line through its points.
package org.achartengine.chart;

public enum PointStyle { X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT }
