/*
 * A sphere given by center and radius that converts to its enclosing axis-aligned box.
 */
package thunderheadeng.geometry;

import javax.vecmath.Point3d;

public class BoundingSphere {
    public final Point3d center;
    public final double radius;

    public BoundingSphere(Point3d center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    /**
     * Each axis spans center plus or minus radius: center (2, 5, 0) with radius 20 gives (-18,
     * -15, -20) to (22, 25, 20).
     */
    public AABox toAABox() {
        return new AABox(new Point3d(center.x - radius, center.y - radius, center.z - radius),
            new Point3d(center.x + radius, center.y + radius, center.z + radius));
    }
}
