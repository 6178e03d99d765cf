package inferno.data2;

import inferno.sim.BehaviorSim;
import inferno.sim.KB;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import thunderheadeng.util.Pair;

/**
 * Room a is the square 0..10 by 0..10. Room b is 10..30 by 0..20, joined to a by the door x = 10,
 * y 0..10; above y = 10 the line x = 10 is a wall.
 */
class TwoRooms {
    final ANode a = new ANode(), b = new ANode();
    final Tri a1 = tri(a, 0, 0, 10, 0, 10, 10), a2 = tri(a, 0, 0, 10, 10, 0, 10);
    final Tri b1 = tri(b, 10, 0, 30, 0, 30, 10), b2 = tri(b, 10, 0, 30, 10, 10, 10);
    final Tri b3 = tri(b, 10, 10, 30, 10, 30, 20), b4 = tri(b, 10, 10, 30, 20, 10, 20);
    final NavMesh mesh = new NavMesh(List.of(a1, a2, b1, b2, b3, b4));
    final KB kb = new KB(mesh);
    final WingedEdge door = a1.edges[1];

    static Point3d p(double x, double y) {
        return new Point3d(x, y, 0);
    }

    static Tri tri(ANode node, double ax, double ay, double bx, double by, double cx, double cy) {
        return new Tri(node, p(ax, ay), p(bx, by), p(cx, cy));
    }

    Occupant occ(int id, Tri tri, double x, double y) {
        Occupant occ = new Occupant(id, "occ" + id, 11, 22, null, new BehaviorSim(), tri, p(x, y), 0);
        occ.curNode = tri.node;
        return occ;
    }

    // Placed at (2, 5) in room a with an influence radius of 20, influence 0.5 and a curve from 0.8.
    AttractorSim attractor(AttractorSim.Awareness awareness, boolean ignoreOccSusc, Predicate<? super Occupant> filter) {
        return new AttractorSim(7, "kiosk", AttractorSim.PlaceType.PLACED, 1, new BehaviorSim(), false, awareness, false,
            new TriPoint(a2, p(2, 5)), 20, 0.5, List.of(new Pair<>(0D, 0.8), new Pair<>(10D, 0.2)),
            AttractorSim.InfluenceFrom.SIMULATION_START, ignoreOccSusc, Set.of(a), null, filter);
    }
}
