package thunderheadeng.geometry;

import javax.vecmath.Point3d;

/**
 * An axis-aligned box from its lowest to its highest corner.
 */
public class AABox {
    public final Point3d min, max;

    public AABox(Point3d min, Point3d max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return "[" + min + " - " + max + "]";
    }
}
