package inferno.data2;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;

/**
 * An upright cylinder standing on loc. Its cross-section is an ellipse with radius1 across the
 * facing direction orient and radius2 along it.
 */
public class CylinderShape implements IAgentBodyShape {
    private static final long serialVersionUID = 1L;
    public final Point3d loc;
    public final double radius1, radius2, height;
    public final Vector3d orient;
    public final int id;

    public CylinderShape(Point3d loc, double radius1, double radius2, double height, Vector3d orient, int id) {
        this.loc = loc;
        this.radius1 = radius1;
        this.radius2 = radius2;
        this.height = height;
        this.orient = orient;
        this.id = id;
    }

    @Override
    public IAgentBodyShape adjust(Point3d loc, double factor) {
        return new CylinderShape(loc, radius1 * factor, radius2 * factor, height, orient, id);
    }

    @Override
    public IAgentBodyShape moveTo(Point3d loc) {
        return new CylinderShape(loc, radius1, radius2, height, orient, id);
    }

    @Override
    public AABox getAABox3D() {
        // The ellipse's half extents along x and y, with u the unit facing direction in x and y.
        double len = Math.hypot(orient.x, orient.y);
        double ux = orient.x / len, uy = orient.y / len;
        double ex = Math.hypot(radius1 * uy, radius2 * ux), ey = Math.hypot(radius1 * ux, radius2 * uy);
        return new AABox(new Point3d(loc.x - ex, loc.y - ey, loc.z), new Point3d(loc.x + ex, loc.y + ey, loc.z + height));
    }
}
