/*
 * Holds occupant-profile pieces: a property key, two door-restriction rules and a wait time. Both
 * rule classes turn a set of WingedEdges into a Predicate that rejects a door exactly when the set
 * contains it. That Predicate is the type NavMesh.isPathObstructed takes as its edge filter.
 */
package inferno.sim;

import inferno.data2.WingedEdge;
import inferno.data2.ai.IGoal;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Vector3d;

import thunderheadeng.util.Filters;
import thunderheadeng.util.IPropertySet;

public class OccProfileSim implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Prop is compared by identity, so lookups must use this very constant.
     */
    public static final IPropertySet.Prop<Vector3d> PROP_INIT_ORIENT = new IPropertySet.Prop<>("init_orient");

    /**
     * Doors the occupant may not pass, unless it is pursuing one of the exempt goals.
     */
    public static class CompRestrictions implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both sets are stored as passed, so later edits to either set change what the filters
         * answer.
         */
        private final Set<WingedEdge> d_doors;
        private final Set<IGoal> d_exemptGoals;

        public CompRestrictions(Set<WingedEdge> doors, Set<IGoal> exemptGoals) {
            d_doors = doors;
            d_exemptGoals = exemptGoals;
        }

        public Predicate<WingedEdge> getRestrictedDoorsFilter(IGoal currentGoal) {
            // Exempt goals get the shared accept-all constant, which Predicates.alwaysTrue(test)
            // recognizes by identity.
            if(d_exemptGoals.contains(currentGoal))
                return Filters.acceptAll();
            return door -> !d_doors.contains(door);
        }
    }

    /**
     * Doors restricted during a run. The filter reads the set when it tests, so doors added later
     * are rejected too.
     */
    public static class DynamicCompRestrictions implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * WingedEdge keeps Object's equals and hashCode, so a door matches only when it is the
         * same object.
         */
        public final Set<WingedEdge> doors = new HashSet<>();

        public Predicate<WingedEdge> getRestrictedDoorsFilter() {
            return door -> !doors.contains(door);
        }
    }

    public static class ElevatorWaitTime implements Serializable {
        private static final long serialVersionUID = 1L;
        public final double seconds;

        public ElevatorWaitTime(double seconds) {
            this.seconds = seconds;
        }
    }
}
