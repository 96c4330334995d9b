/**
 * The Bai Cao table's bars: the soft-key bar at the bottom and the header band.
 */
public class ScreenMetrics extends Theme {
    public static int commandBarHeight, barHeight;
}
