package thunderheadeng.geometry;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

public class Util3D {
    // Transforms a copy, so the caller's point stays where it was.
    public static Point3d xform(Matrix4d m, Point3d p) {
        Point3d result = new Point3d(p);
        m.transform(result);
        return result;
    }
}
