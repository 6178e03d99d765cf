/*
 * Length conversions to meters: 0.0254 meters per inch and 0.3048 per foot.
 */
package thunderheadeng.geometry;

public class Util {
    public static double inchesToMeters(double inches) {
        return inches * 0.0254;
    }

    public static double feetToMeters(double feet) {
        return feet * 0.3048;
    }
}
