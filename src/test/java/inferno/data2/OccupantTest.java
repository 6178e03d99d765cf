/*
 * Tests Occupant against the TwoRooms fixture. Each test starts from an occupant with id 1 at (8,
 * 1) on triangle a1, built with seed arguments 11 and 22. The tests set public fields and then
 * check attractor susceptibility, bounding and collision sizes, finishing, display location,
 * per-property seeds and door-restriction filters. JUnit makes a new test instance for each
 * method, so field changes in one test never reach another.
 */
package inferno.data2;

import static org.junit.jupiter.api.Assertions.*;

import inferno.data2.ai.IGoal;
import inferno.sim.OccGroup;
import inferno.sim.OccProfileSim;

import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import thunderheadeng.geometry.AABox;
import thunderheadeng.util.Filters;
import thunderheadeng.util.IPropertySet;

class OccupantTest {
    private final TwoRooms r = new TwoRooms();
    /**
     * The fixture sets curNode to room a's node, and finish refuses to run until that is cleared.
     */
    private final Occupant occ = r.occ(1, r.a1, 8, 1);

    @Test
    void susceptibilityToAttractors() {
        // This attractor is only passed to getAttractorSusceptibility; its accept-all filter does
        // not affect the occupant's own filter.
        AttractorSim attr = r.attractor(AttractorSim.Awareness.GLOBAL, false, Filters.acceptAll());
        // The default filter rejects every attractor.
        assertFalse(occ.mightBeSusceptibleToAttractors(false));
        occ.allowedAttractors = Filters.acceptAll();
        occ.attractorSuscSeek = 0.5f;
        assertTrue(occ.mightBeSusceptibleToAttractors(true));
        // An override of 0 is still an override; only NaN falls back to the seek value.
        assertEquals(0, occ.getAttractorSusceptibility(false, attr, 0));
        // Joining a group turns the check false again, even though the occupant's own filter
        // accepts all attractors.
        occ.occupantGroup = new OccGroup();
        assertFalse(occ.mightBeSusceptibleToAttractors(false));
    }

    /**
     * Compares both corners within 1e-6 and puts the whole box in the failure message.
     */
    private static void assertBox(AABox box, double x0, double y0, double z0, double x1, double y1, double z1) {
        assertTrue(box.min.epsilonEquals(new Point3d(x0, y0, z0), 1e-6), box.toString());
        assertTrue(box.max.epsilonEquals(new Point3d(x1, y1, z1), 1e-6), box.toString());
    }

    @Test
    void boundingBoxes() {
        // A 6 ft body of 9 in radii.
        assertBox(occ.getBoundingBox(false), 8 - 0.2286, 1 - 0.2286, 0, 8 + 0.2286, 1 + 0.2286, 1.8288);
        occ.squeezeFactor = 0.5f;
        occ.nodeSqueezeFactor = 0.8f;
        // The collision factor is the product of the two squeeze factors, 0.5 × 0.8 = 0.4. An
        // argument replaces squeezeFactor, giving 0.6 × 0.8 = 0.48.
        assertEquals(0.4, occ.getCollisionFactor(), 1e-6);
        assertEquals(0.48, occ.getCollisionFactor(0.6), 1e-6);
        // Squeezed, the 0.2286 radius becomes 0.2286 × 0.4 = 0.09144. The 1.8288 height is not
        // scaled and is added to the base z of 4.
        assertBox(occ.getBoundingBox(new Point3d(2, 3, 4), true), 2 - 0.09144, 3 - 0.09144, 4, 2 + 0.09144, 3 + 0.09144, 5.8288);
        // radius1 lies across the facing direction and radius2 along it.
        occ.orient.set(1, 0, 0);
        occ.bodyShape = new CylinderShape(occ.loc, 0.3, 0.1, 2, occ.orient, 1);
        // Facing +x gives half-widths of 0.1 in x and 0.3 in y around (8, 1).
        assertBox(occ.getBoundingBox(false), 7.9, 0.7, 0, 8.1, 1.3, 2);
        // The shape shares the occupant's facing direction, so it turns with the occupant.
        occ.orient.set(0, 1, 0);
        // Facing +y swaps them to 0.3 in x and 0.1 in y.
        assertBox(occ.getBoundingBox(false), 7.7, 0.9, 0, 8.3, 1.1, 2);
    }

    @Test
    void finishing() {
        assertFalse(occ.isDone());
        // This check relies on Java assertions being enabled.
        assertThrows(AssertionError.class, () -> occ.finish(5));
        occ.curNode = null;
        occ.finish(5);
        assertTrue(occ.isDone());
        assertEquals(5, occ.tFinished);
        assertThrows(AssertionError.class, occ::finishNoExit);
        // A second occupant that still has a current node can end without an exit, and its finish
        // time stays NaN.
        Occupant stuck = r.occ(2, r.a1, 8, 2);
        stuck.finishNoExit();
        assertTrue(stuck.isDone());
        assertTrue(Double.isNaN(stuck.tFinished));
    }

    @Test
    void displayLocation() {
        Point3d start = TwoRooms.p(8, 1);
        Occupant o = new Occupant(3, "o", 0, 0, null, null, r.a1, start, 0);
        // Moving the passed point later leaves the occupant where it was.
        start.x = 100;
        assertEquals(TwoRooms.p(8, 1), o.getDisplayLoc());
        o.xform = new Matrix4d();
        o.xform.setIdentity();
        o.xform.setTranslation(new Vector3d(1, 2, 3));
        // The transform moves only the reported point, (8, 1, 0) + (1, 2, 3) = (9, 3, 3). The
        // stored displayLoc stays untransformed.
        assertEquals(new Point3d(9, 3, 3), o.getDisplayLoc());
        assertEquals(TwoRooms.p(8, 1), o.displayLoc.p);
    }

    @Test
    void seedPerProperty() {
        // The orientation property takes the second seed argument, 22, and a newly made "speed"
        // property takes the first, 11.
        assertEquals(22, occ.getSeed(OccProfileSim.PROP_INIT_ORIENT));
        assertEquals(11, occ.getSeed(new IPropertySet.Prop<Double>("speed")));
    }

    @Test
    void restrictedDoors() {
        IGoal exempt = new IGoal() {}, other = new IGoal() {};
        WingedEdge wall = r.a1.edges[0], inner = r.a1.edges[2];
        // With no restrictions, the door passes.
        assertTrue(occ.getRestrictedDoorsFilter(other).test(r.door));
        // Blocks r.door for every goal except exempt.
        occ.compRestrictions = new OccProfileSim.CompRestrictions(Set.of(r.door), Set.of(exempt));
        Predicate<WingedEdge> filter = occ.getRestrictedDoorsFilter(other);
        assertFalse(filter.test(r.door));
        assertTrue(filter.test(wall));
        assertTrue(occ.getRestrictedDoorsFilter(exempt).test(r.door));
        // A group's restrictions replace the occupant's own.
        occ.occupantGroup = new OccGroup();
        occ.occupantGroup.componentRestrictions = new OccProfileSim.CompRestrictions(Set.of(wall), Set.of());
        filter = occ.getRestrictedDoorsFilter(other);
        assertTrue(filter.test(r.door));
        assertFalse(filter.test(wall));
        occ.dynamicCompRestrictions = new OccProfileSim.DynamicCompRestrictions();
        filter = occ.getRestrictedDoorsFilter(exempt);
        occ.dynamicCompRestrictions.doors.add(inner);
        // The group's wall restriction lists no exempt goals, so it applies even to exempt.
        assertFalse(filter.test(wall));
        // The filter was built before inner was added, yet it rejects inner, so it reads the
        // dynamic set live.
        assertFalse(filter.test(inner));
        assertTrue(filter.test(r.door));
    }
}
