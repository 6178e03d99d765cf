/*
 * Models an attractor that can pull occupants toward it during the simulation. The public
 * constructor builds a root attractor that is its own root. createInstance copies a root's
 * settings into an INSTANCE with its own creator, location, creation time and starting influence,
 * and shares the root's curve list, filter and rooms. getProbabilityOfInfluence combines the
 * occupant filter, the current influence and the occupant's susceptibility. isVisible applies the
 * awareness mode, and compareCreateOrder sorts instances by creator, root and creation time. Ids
 * are assigned after construction with setId.
 */
package inferno.data2;

import inferno.data2.ai.IEventTime;
import inferno.sim.BehaviorSim;
import inferno.sim.KB;
import inferno.sim.OccAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.BoundingSphere;
import thunderheadeng.util.Filters;
import thunderheadeng.util.Pair;

public class AttractorSim implements Serializable, IAnimSrc {
    private static final long serialVersionUID = 1L;
    /**
     * Zero until setId is called; getRootId reads this field on the root attractor.
     */
    private int d_id;
    public final long resultsId;
    /**
     * Never null: a root holds itself, and an instance holds the attractor that createInstance was
     * called on.
     */
    public final AttractorSim rootAttractor;
    public final PlaceType type;
    public final OccAgent creator; // only non-null for instances
    private final double creationTime; // only non-zero for instances
    public final boolean trackCreator; // only true for instances
    public final int rank;
    public final String name;
    private TriPoint d_location; // access position of attractor by d_location.p
    public final double influenceRadius;
    public BehaviorSim behavior;
    public final Awareness awareness;
    public final Set<ANode> rooms;
    public final IEventTime reactTime;
    public final boolean forceConsiderationIfOccBecomesUnaware;
    public final boolean requiresCompletion;
    /**
     * Must be non-empty, because createInstance reads the v2 of its first pair as an instance's
     * starting influence; instances receive this same list, not a copy.
     */
    private final List<Pair<Double, Double>> d_influenceCurve;
    public final InfluenceFrom influenceFrom;
    private double d_influence; // influence *can* be modified after creation
    public final boolean ignoreOccSuscp;
    public final Predicate<? super Occupant> occFilter;
    
    /**
     * TEMPLATE is a root that is not placed, INSTANCE is placed but not a root, and PLACED is
     * both.
     */
    public static enum PlaceType {
        PLACED(true, true),
        TEMPLATE(true, false),
        INSTANCE(false, true);
        
        public final boolean isRoot, isPlaced;
        
        private PlaceType(boolean isRoot, boolean isPlaced) {
            this.isRoot = isRoot;
            this.isPlaced = isPlaced;
        }
    }
    
    public static enum Awareness {
        LINE_OF_SIGHT,
        ROOM_ONLY,
        ROOMS,
        GLOBAL;
    }
    
    public static enum InfluenceFrom {
        ATTRACTOR_CREATION,
        SIMULATION_START
    }
    
    public AttractorSim(long resultsId, String name, PlaceType type, int rank, BehaviorSim behavior, boolean requiresCompletion,
        Awareness awareness, boolean forceConsiderationIfOccBecomesUnaware, TriPoint location, double influenceRadius,
        double initInfluence, List<Pair<Double, Double>> influenceCurve, InfluenceFrom influenceFrom, boolean ignoreOccSuscp, Set<ANode> rooms,
        IEventTime reactTime, Predicate<? super Occupant> occFilter) {
        // A null root makes the attractor its own root; the null creator, time 0 and false
        // trackCreator mark it as not an instance.
        this(null, null, 0D, false, resultsId, name, type, rank, behavior, requiresCompletion, awareness, forceConsiderationIfOccBecomesUnaware, location,
            influenceRadius, initInfluence, influenceCurve, influenceFrom, ignoreOccSuscp, rooms, reactTime, occFilter);
    }
    
    private AttractorSim(AttractorSim rootAttractor, OccAgent creator, double creationTime, boolean trackCreator, long resultsId, String name, PlaceType type,
            int rank, BehaviorSim behavior, boolean requiresCompletion, Awareness awareness, boolean forceConsiderationIfOccBecomesUnaware,
            TriPoint location, double influenceRadius, double initInfluence, List<Pair<Double, Double>> influenceCurve,
            InfluenceFrom influenceFrom, boolean ignoreOccSuscp, Set<ANode> rooms, IEventTime reactTime, Predicate<? super Occupant> occFilter)
    {
        assert !trackCreator || creator != null;
        assert !influenceCurve.isEmpty();
        // The filter must be a kind that IOccFilter.InputFileInfo.get recognises: an always-true
        // or always-false predicate from Predicates, or an IOccFilter.
        assert IOccFilter.InputFileInfo.get(occFilter).isPresent();
        this.rootAttractor = rootAttractor == null ? this : rootAttractor;
        this.creator = creator;
        this.creationTime = creationTime;
        this.trackCreator = trackCreator;
        this.resultsId = resultsId;
        this.name = name;
        this.type = type;
        this.rank = rank;
        this.d_location = location;
        this.behavior = behavior;
        this.awareness = awareness;
        this.forceConsiderationIfOccBecomesUnaware = forceConsiderationIfOccBecomesUnaware;
        this.influenceRadius = influenceRadius;
        this.rooms = rooms;
        this.reactTime = reactTime;
        this.requiresCompletion = requiresCompletion;
        this.d_influence = initInfluence;
        this.d_influenceCurve = influenceCurve;
        this.ignoreOccSuscp = ignoreOccSuscp;
        this.influenceFrom = influenceFrom;
        this.occFilter = occFilter;
    }
    
    /**
     * Rebuilt on every call, so it follows setLocation.
     */
    public AABox getBounds() {
        return new BoundingSphere(d_location.p, influenceRadius).toAABox();
    }
    
    public int getId() {
        return d_id;
    }
    
    public void setId(int id) {
        d_id = id;
    }
    
    public int getRootId() {
        return rootAttractor.getId();
    }
    
    public TriPoint getLocation() {
        return d_location;
    }
    
    public void setLocation(TriPoint location) {
        d_location = location;
    }
    
    public double getInfluence() {
        return d_influence;
    }
    
    public void setInfluence(double influence) {
        d_influence = influence;
    }
    
    public List<Pair<Double, Double>> getInfluenceCurve() {
        return d_influenceCurve;
    }
    
    /**
     * Rejected occupants get 0; otherwise the result is influence times susceptibility. NaN means
     * no override, while ignoreOccSuscp passes 1. So for an ungrouped occupant whose
     * allowedAttractors accepts the root, influence 0.4 gives 0.4 whatever its seek or idle
     * susceptibility.
     */
    public double getProbabilityOfInfluence(Occupant occ, boolean idle) {
        if(!occFilter.test(occ))
            return 0D;
        double suscOverride = ignoreOccSuscp ? 1D : Double.NaN;
        return d_influence * occ.getAttractorSusceptibility(idle, this, suscOverride);
    }
    
    public boolean isVisible(KB kb, Occupant occ) {
        switch(awareness) {
            case ROOM_ONLY:
                // True only when the occupant's current node is the node of the attractor's
                // triangle.
                return occ.curNode == d_location.tri.node;
            case LINE_OF_SIGHT:
                // Squared values avoid a square root: radius 3 admits a squared distance up to 9,
                // and occupants out of range skip the mesh obstruction check.
                return occ.loc.distanceSquared(d_location.p) <= influenceRadius*influenceRadius && !kb.getMesh().isPathObstructed(occ.tri, occ.loc, d_location.tri, d_location.p, 0D, Filters.acceptAll());
            case GLOBAL:
                return true;
            case ROOMS:
                return rooms.contains(occ.curNode);
            default:
                // An unlisted mode trips the assertion, or returns false when assertions are off.
                assert false;
                return false;
        }
    }
    
    /**
     * Every setting is copied and the called attractor becomes the root. The starting influence is
     * the first curve point's v2, not the current influence, and the id stays 0 until setId.
     */
    public AttractorSim createInstance(OccAgent creator, TriPoint location, boolean trackCreator, double time) {
        return new AttractorSim(this, creator, time, trackCreator, resultsId, name, PlaceType.INSTANCE, rank, behavior, requiresCompletion, awareness, forceConsiderationIfOccBecomesUnaware, location,
            influenceRadius, d_influenceCurve.get(0).v2, d_influenceCurve, influenceFrom, ignoreOccSuscp, rooms, reactTime, occFilter);
    }
    
    /**
     * Meant for instances: a null creator makes the first comparison throw NullPointerException.
     * Instances with the same creator and root sort by creationTime, e.g. 2.0 before 5.5.
     */
    public static int compareCreateOrder(AttractorSim a1, AttractorSim a2) {
        // order by creator id, then root attractor id, then creation time
        int creatorCompare = Integer.compare(a1.creator.getId(), a2.creator.getId());
        if(creatorCompare != 0)
            return creatorCompare;
        int idCompare = Integer.compare(a1.getRootId(), a2.getRootId());
        if(idCompare != 0)
            return idCompare;
        return Double.compare(a1.creationTime, a2.creationTime);
    }
    
    @Override
    public String toString() {
        return name;
    }
}
