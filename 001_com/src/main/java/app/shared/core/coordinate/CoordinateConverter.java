package app.shared.core.coordinate;

/**
 * Turns a point in GCJ-02, the datum AMap reports in, into BD-09, the datum of the pages and
 * services that JS hands it to.
 */
public class CoordinateConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Returns {latitude, longitude}.
     */
    public static double[] convert(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        // Index 0 is latitude, plus 0.006, and index 1 longitude, plus 0.0065, after the small
        // sine and cosine shifts above.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
