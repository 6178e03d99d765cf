package inferno.data2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

public class NavMesh {
    /**
     * Tris that share two corners (by coordinates) are joined through one WingedEdge.
     */
    public NavMesh(Collection<Tri> tris) {
        Map<Set<Point3d>, WingedEdge> edges = new HashMap<>();
        for(Tri tri : tris) {
            for(int i = 0; i < 3; i++) {
                Set<Point3d> key = Set.of(tri.corners[i], tri.corners[(i + 1) % 3]);
                WingedEdge edge = edges.get(key);
                if(edge == null)
                    edges.put(key, edge = new WingedEdge(tri));
                else
                    edge.tri2 = tri;
                tri.edges[i] = edge;
            }
        }
    }

    /**
     * Walks in x and y from t1 across the edges that the segment p1-p2 crosses until it reaches
     * t2. An edge blocks when it has one Tri (a wall) or edgeFilter rejects it; the path is
     * obstructed when it crosses a blocking edge or passes closer than radius to one.
     */
    public boolean isPathObstructed(Tri t1, Point3d p1, Tri t2, Point3d p2, double radius, Predicate<? super WingedEdge> edgeFilter) {
        Tri tri = t1;
        while(true) {
            WingedEdge exit = null;
            for(int i = 0; i < 3; i++) {
                WingedEdge edge = tri.edges[i];
                Point3d a = tri.corners[i], b = tri.corners[(i + 1) % 3], c = tri.corners[(i + 2) % 3];
                boolean blocks = edge.tri2 == null || !edgeFilter.test(edge);
                if(blocks && radius > 0 && distance(p1, p2, a, b) < radius)
                    return true;
                // The path leaves through the edge whose far side holds p2 and whose span it crosses.
                if(side(a, b, p2) * side(a, b, c) < 0 && side(p1, p2, a) * side(p1, p2, b) <= 0)
                    exit = edge;
            }
            if(tri == t2)
                return false;
            if(exit == null || exit.tri2 == null || !edgeFilter.test(exit))
                return true;
            tri = exit.other(tri);
        }
    }

    // Twice the signed area of a, b, p in x and y: positive when p lies left of a-b.
    private static double side(Point3d a, Point3d b, Point3d p) {
        return (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
    }

    // Distance in x and y between two segments that do not cross.
    private static double distance(Point3d p1, Point3d p2, Point3d a, Point3d b) {
        return Math.min(Math.min(distance(p1, a, b), distance(p2, a, b)), Math.min(distance(a, p1, p2), distance(b, p1, p2)));
    }

    private static double distance(Point3d p, Point3d a, Point3d b) {
        double dx = b.x - a.x, dy = b.y - a.y;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
        return Math.hypot(a.x + t * dx - p.x, a.y + t * dy - p.y);
    }
}
