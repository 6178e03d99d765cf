package inferno.data2;

import java.io.Serializable;

import javax.vecmath.Point3d;

/**
 * A triangle of the navigation mesh in one room. edges[i] runs from corners[i] to
 * corners[(i + 1) % 3]; NavMesh fills them in.
 */
public class Tri implements Serializable {
    private static final long serialVersionUID = 1L;
    public final ANode node;
    public final Point3d[] corners;
    public final WingedEdge[] edges = new WingedEdge[3];

    public Tri(ANode node, Point3d a, Point3d b, Point3d c) {
        this.node = node;
        this.corners = new Point3d[] {a, b, c};
    }
}
