/*
 * Unit tests for AttractorSim on the TwoRooms fixture. They cover links between a root and its
 * instances, bounds, probability of influence, visibility under each awareness, and the ordering
 * of instances. JUnit makes a new test object per test, so each test gets a fresh fixture and
 * fresh attractors.
 */
package inferno.data2;

import static org.junit.jupiter.api.Assertions.*;

import inferno.data2.AttractorSim.Awareness;
import inferno.sim.OccAgent;
import inferno.sim.OccGroup;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

import thunderheadeng.geometry.AABox;
import thunderheadeng.util.Filters;
import thunderheadeng.util.Predicates;

class AttractorSimTest {
    private final TwoRooms r = new TwoRooms();

    @Test
    void constructorMakesRootAndCreateInstanceLinksToIt() {
        AttractorSim root = r.attractor(Awareness.GLOBAL, false, Filters.acceptAll());
        // The id set on the root is what getRootId reports, both for the root and for each
        // instance made from it.
        root.setId(3);
        assertSame(root, root.rootAttractor);
        assertEquals(3, root.getRootId());
        OccAgent agent = new OccAgent(r.occ(1, r.b2, 15, 5));
        AttractorSim inst = root.createInstance(agent, new TriPoint(r.b2, TwoRooms.p(15, 6)), true, 4);
        assertEquals(AttractorSim.PlaceType.INSTANCE, inst.type);
        assertSame(root, inst.rootAttractor);
        assertSame(agent, inst.creator);
        assertEquals(3, inst.getRootId());
        assertEquals(0.8, inst.getInfluence());
        // A plain lambda has no JSON form.
        assertThrows(AssertionError.class, () -> r.attractor(Awareness.GLOBAL, false, o -> true));
    }

    @Test
    void boundsAreTheInfluenceSphereBox() {
        // The box has midpoints (2, 5, 0) and half-width 20 on every axis, which is the box of a
        // sphere of radius 20 as BoundingSphere.toAABox builds one.
        AABox box = r.attractor(Awareness.GLOBAL, false, Filters.acceptAll()).getBounds();
        assertEquals(new Point3d(-18, -15, -20), box.min);
        assertEquals(new Point3d(22, 25, 20), box.max);
    }

    @Test
    void probabilityOfInfluence() {
        Occupant occ = r.occ(1, r.a2, 3, 5);
        // The exact binary fractions 0.5, 0.25 and 0.125 let assertEquals compare doubles without
        // a tolerance.
        occ.attractorSuscSeek = 0.5f;
        occ.attractorSuscIdle = 0.25f;
        occ.allowedAttractors = Filters.acceptAll();
        // A filter that rejects every occupant gives 0, whatever the susceptibilities are.
        assertEquals(0, r.attractor(Awareness.GLOBAL, false, Predicates.alwaysFalse()).getProbabilityOfInfluence(occ, false));
        AttractorSim root = r.attractor(Awareness.GLOBAL, false, Filters.acceptAll());
        assertEquals(0.25, root.getProbabilityOfInfluence(occ, false));
        assertEquals(0.125, root.getProbabilityOfInfluence(occ, true));
        assertEquals(0.5, r.attractor(Awareness.GLOBAL, true, Filters.acceptAll()).getProbabilityOfInfluence(occ, true));
        // Permission is asked of the root, also for an instance.
        AttractorSim inst = root.createInstance(new OccAgent(occ), root.getLocation(), false, 1);
        // Every attractor but the root is allowed, so the 0 below comes from asking about the
        // root.
        occ.allowedAttractors = a -> a != root;
        assertEquals(0, inst.getProbabilityOfInfluence(occ, false));
        occ.allowedAttractors = Filters.acceptAll();
        // Giving the occupant a group, even an empty one, makes the root's probability 0.
        occ.occupantGroup = new OccGroup();
        assertEquals(0, root.getProbabilityOfInfluence(occ, false));
    }

    @Test
    void visibilityByAwareness() {
        Occupant inRoom = r.occ(1, r.a1, 8, 1), throughDoor = r.occ(2, r.b2, 15, 5);
        Occupant behindWall = r.occ(3, r.b4, 15, 18), beyondRadius = r.occ(4, r.b1, 29, 5);
        AttractorSim roomOnly = r.attractor(Awareness.ROOM_ONLY, false, Filters.acceptAll());
        assertTrue(roomOnly.isVisible(r.kb, inRoom));
        // Neither ROOM_ONLY nor ROOMS reaches an occupant in the other room, though line of sight
        // through the door is clear.
        assertFalse(roomOnly.isVisible(r.kb, throughDoor));
        AttractorSim rooms = r.attractor(Awareness.ROOMS, false, Filters.acceptAll());
        assertTrue(rooms.isVisible(r.kb, inRoom));
        assertFalse(rooms.isVisible(r.kb, throughDoor));
        // GLOBAL ignores the radius, while the line-of-sight check below respects it.
        assertTrue(r.attractor(Awareness.GLOBAL, false, Filters.acceptAll()).isVisible(r.kb, beyondRadius));
        AttractorSim sight = r.attractor(Awareness.LINE_OF_SIGHT, false, Filters.acceptAll());
        assertTrue(sight.isVisible(r.kb, inRoom));
        assertTrue(sight.isVisible(r.kb, throughDoor));
        assertFalse(sight.isVisible(r.kb, behindWall));
        assertFalse(sight.isVisible(r.kb, beyondRadius));
    }

    @Test
    void createOrderIsCreatorThenRootThenTime() {
        AttractorSim root1 = r.attractor(Awareness.GLOBAL, false, Filters.acceptAll());
        AttractorSim root2 = r.attractor(Awareness.GLOBAL, false, Filters.acceptAll());
        root1.setId(1);
        root2.setId(2);
        OccAgent c1 = new OccAgent(r.occ(1, r.a1, 8, 1)), c2 = new OccAgent(r.occ(2, r.a1, 8, 2));
        TriPoint loc = root1.getLocation();
        AttractorSim late = root2.createInstance(c1, loc, true, 9);
        // The creator decides first: late, made by c1, sorts before an instance made by c2 even
        // though its root and time are later.
        assertTrue(AttractorSim.compareCreateOrder(late, root1.createInstance(c2, loc, true, 0)) < 0);
        // With the same creator, the root decides: root2 sorts after root1.
        assertTrue(AttractorSim.compareCreateOrder(late, root1.createInstance(c1, loc, true, 0)) > 0);
        // With the same creator and root, time decides: 9 sorts before 10.
        assertTrue(AttractorSim.compareCreateOrder(late, root2.createInstance(c1, loc, true, 10)) < 0);
        // Equal creator, root and time give 0 for two distinct instances.
        assertEquals(0, AttractorSim.compareCreateOrder(late, root2.createInstance(c1, loc, true, 9)));
    }
}
