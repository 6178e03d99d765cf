/*
 * Holds the mutable state of one simulated occupant: identity and random seeds, position, velocity
 * and orientation, steering and route-choice parameters, timing and output counters, and attractor
 * susceptibility. The constructor fills every field with defaults, and other code then reads and
 * writes the public fields directly. Its methods derive values from that state. These are the
 * attractor susceptibility used by AttractorSim.getProbabilityOfInfluence, bounding boxes scaled
 * by the squeeze factors, the finished flag and time, the display location, the seed for a
 * property, and the door filter built from component restrictions.
 */
package inferno.data2;

import common.data.EscalatorPreference;
import common.data.SpeedInSmoke;

import inferno.data2.ai.IGoal;
import inferno.data2.value.IFunction1d;
import inferno.sim.BehaviorSim;
import inferno.sim.DoorQueue;
import inferno.sim.IFormationLeaderAgent;
import inferno.sim.KnownFuncs;
import inferno.sim.OccGroup;
import inferno.sim.OccProfileSim;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.function.Predicate;

import javax.vecmath.Color3b;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.util.Filters;
import thunderheadeng.util.IPropertySet;
import thunderheadeng.util.Pair;
import thunderheadeng.util.Predicates;

public class Occupant implements Serializable, IIdentifiable 
{
    static final long serialVersionUID = 1L;
    public static final Color3b DEF_COLOR = new Color3b((byte)0xCC, (byte)0xCC, (byte)0xFF);
    
    /**
     * Transient, so it is null again after deserialisation; the constructor also leaves it null.
     */
    public transient Map<String, Serializable> dbgProps;
    
    public int id;
    public long rseed;        // last-specified random number generator seed
    public long orientSeed;
    public String name;
    public String avatar;     // avatar name
    public float boundaryLayer;  // agent avoids walls out of this distance in m
    
    @Steering
    public float mass;        // mass in kg
    
    public float accelFactor;
    public float decelFactor;
    public float radialAccelFactor;
    public Color3b visColor;  // color for visualization
    
    /**
     * Built in the constructor from initTri and the loc field.
     */
    public final TriPoint initLoc;
    public Tri tri;           // tri where agent is located
    public Point3d loc;
    public TriPoint displayLoc; // displayed location in object coordinate frame
    public Matrix4d xform;  // optional transform to be applied to displayLoc 
    public OccAnim anim;    // animation state
    public float terrainSpeed;
    public BehaviorSim behavior;
    public Deque<BehaviorSim.BehaviorInProgress> behaviorStack;
    public Vector3d vel;    // velocity
    public Vector3d orient; // eye "look" direction
    public Vector3d displayOrient;  // display look direction
    public ANode curNode;
    public Pair<DoorQueue, DoorDir> doorQueue;
    public ANode prevNode;
    public boolean reEnteredDoorQueue=false;
    public boolean waiting;
    /**
     * Set by finish or finishNoExit and never cleared here; isDone reports it.
     */
    private boolean d_finished; // Set to true when removed from sim

    public boolean removeWhenFinished;
    
    @Steering
    public float squeezeFactor;
    @Steering
    public float minSqueezeFactor;
    public float    nodeSqueezeFactor;
    
    // Time until maximum acceleration is reached [s]
    @Steering
    public float reacTime;
    
    // Time until compromising collision response takes effect [s]
    @Steering
    public float collisionResponseTime; 
    		
    // Occupant comfort distance around occupant [m]
    @Steering
    public float comfortDist;
    
    // Social distance of agent when no significant crowding
    @Steering
    public float socialDist;
    
    // OccAgent priority, see OccPriority
    public double priority;
    
    // Time agent persists at current location when it is blocked due to agent/crowd/grid collision
    @Steering
    public float persistTime;
    
    @Steering
    public float slowFactor; // Time before moving at slowDown when blocked

    public boolean reqAssistedBy;

    public boolean obeyOnewayDoors;

    // Agent preference for standing on moving terrain such as walkways and escalators
    public EscalatorPreference movingTerrainPref;
    
    public double localQueueTimeFactor; // Start of queue
    public double localTravelTimeFactor;
    public double tailTimeFactor; // End of queue at destination
    public double currDoorFactor; // Agent prefers earlier selected doors
    public double distTravelledFactor; // log(2)/35 = 0.0198
    
    public int outputTimeHistory;
    public double tFinished;
    public double tStarted;
    public double totalDistanceMeters;

    public Pair<ANode, DoorDir> targetDoor;

    // Occupant body shape
    public IAgentBodyShape bodyShape;

    public float maxVel;

    public IFunction1d fundamental;

    public SlopeSpeed stairSpeed;

    public SlopeSpeed rampSpeed;


    public SpeedInSmokeSim smokeSpeed;

    public boolean isPassive = false;
    public boolean isCollidable = true;
    public IFormationLeaderAgent formationLeader = null;
    public OccProfileSim parentProfile;
    public boolean canMove = true;
    public boolean requiresAssistance = false;

    public boolean isGroupLeader = false;
    public OccGroup occupantGroup;

    public OccProfileSim.CompRestrictions compRestrictions;
    public OccProfileSim.DynamicCompRestrictions dynamicCompRestrictions;

    public OccProfileSim.ElevatorWaitTime elevatorWaitTime;

    public  QPath qpath = null;
    
    /**
     * Used as the susceptibility while seeking and while idling, unless an attractor passes an
     * override.
     */
    public float attractorSuscSeek = 0f;
    public float attractorSuscIdle = 0f;
    /**
     * Starts as the always-false predicate, so mightBeSusceptibleToAttractors returns false and
     * susceptibility is 0 until another predicate is assigned.
     */
    public Predicate<AttractorSim> allowedAttractors = Predicates.alwaysFalse();
    public OccTarget mostRecentOccTarget;
    
    public Occupant(int id, String name, long seed, long orientSeed, OccProfileSim profile, BehaviorSim goal, Tri initTri, Point3d loc, double currTime) {
        this.dbgProps = null;
        this.id = id;
        this.name = name;
        this.avatar = "";
        this.curNode = null;
        this.prevNode = null;
        this.behavior = goal;
        this.behaviorStack = new ArrayDeque<>();
        // The stack starts with one in-progress entry for the initial goal, the same object stored
        // in behavior.
        this.behaviorStack.push(new BehaviorSim.BehaviorInProgress(goal));
        this.parentProfile = profile;
        this.tri = initTri;
        // loc gets its own copy of the passed point and displayLoc gets another, so moving the
        // caller's point later changes neither.
        this.loc = new Point3d(loc);
        this.displayLoc = new TriPoint(initTri, new Point3d(loc));
        this.anim = OccAnim.STANDIDLE;
        this.terrainSpeed = 0;
        this.xform = null;
        this.initLoc = new TriPoint(initTri, this.loc);

        this.minSqueezeFactor = 0.6f;
        this.squeezeFactor = 1;
        this.nodeSqueezeFactor = 1;
        this.mass = 67.5f;  // [kg]
        this.maxVel = 1.24f;
        this.stairSpeed = KnownFuncs.SFPE_STAIR_SPEED;
        this.rampSpeed = KnownFuncs.SFPE_RAMP_SPEED;
        this.accelFactor = 1f/1.1f;
        this.decelFactor = 2;
        this.radialAccelFactor = 1.5f;
        this.orient = new Vector3d(0,1,0);
        // This shares the orient vector object, so in-place changes to one show in the other until
        // either field is reassigned.
        this.displayOrient = this.orient;
        this.vel = new Vector3d(0,0,0);
        this.bodyShape = new CylinderShape(loc, Util.inchesToMeters(9), Util.inchesToMeters(9), 1.8288, orient, id); // 6 ft tall

        this.boundaryLayer = 0.15f;  // [0.1,0.5] typical
        this.visColor = DEF_COLOR;
        this.waiting = false;
        this.reacTime = 0.0f;
        this.priority = OccPriority.init(0, 0.0);
        this.persistTime = 1;
        this.collisionResponseTime = 1.5f;
        this.comfortDist = (float)Util.feetToMeters(1);
        this.socialDist = Float.NaN;
        this.slowFactor = 0.1f;
        this.reqAssistedBy = false;
        this.obeyOnewayDoors = true;
        this.movingTerrainPref = EscalatorPreference.STAND_ANYWHERE;
        this.targetDoor = null;
        this.fundamental = KnownFuncs.SFPE_FUNDAMENTAL_DIAGRAM;
        this.smokeSpeed = new SpeedInSmokeSim(SpeedInSmoke.Data.DEFAULT);
        this.localQueueTimeFactor = 1;
        this.localTravelTimeFactor = 1;
        this.tailTimeFactor = 1;
        this.currDoorFactor = 0.65;
        this.distTravelledFactor = Math.log(2)/35; // ln(2)/(35 meters)
        this.outputTimeHistory = 0;                 // = 0 off. = 1 every second
        // NaN until finish sets it; finishNoExit asserts it is still NaN.
        this.tFinished = Double.NaN;
        // Records the time passed to the constructor.
        this.tStarted = currTime;
        this.totalDistanceMeters = 0;
        this.removeWhenFinished = true;
        this.elevatorWaitTime = new OccProfileSim.ElevatorWaitTime(0);
        this.rseed = seed;
        this.orientSeed = orientSeed;
        this.d_finished = false;
    }

    @Override
    public int getId() {
        return id;
    }
    
    /**
     * Quick check that needs no attractor: a group membership or the always-false filter rules out
     * every attractor, while any other filter might accept some.
     */
    public boolean mightBeSusceptibleToAttractors(boolean idling) {
        return occupantGroup == null && !Predicates.alwaysFalse(allowedAttractors);
    }
    
    /**
     * The filter is tested on the root attractor, so all instances made from one root are allowed
     * or refused together; occupants in a group always get 0.
     */
    public double getAttractorSusceptibility(boolean idling, AttractorSim attr, double suscOverride) {
        return occupantGroup == null && allowedAttractors.test(attr.rootAttractor)
            ? getNonGroupAttractorSusceptibility(idling, suscOverride) : 0D;
    }
    
    private double getNonGroupAttractorSusceptibility(boolean idling, double suscOverride) {
        // Any non-NaN override wins, e.g. 1 when the attractor ignores susceptibility, even if
        // attractorSuscSeek is 0.
        if(!Double.isNaN(suscOverride))
            return suscOverride;
        return idling ?
            attractorSuscIdle :
            attractorSuscSeek;
    }

    @Override
    public String toString() {
        String wait = waiting ? ":waiting" : "";
        return "[Occupant"+wait+"] " +  name + " " + loc;
    }

    public AABox getBoundingBox(boolean collision) {
        return getBoundingBox(loc, collision);
    }
    
    /**
     * For collision the body shape is adjusted at the given point by the product of the squeeze
     * factors; otherwise it is only moved there. The box of the resulting shape is returned.
     */
    public AABox getBoundingBox(Point3d loc, boolean collision) {
        IAgentBodyShape shape = bodyShape;
        if(collision)
            shape = shape.adjust(loc, getCollisionFactor());
        else
            shape = shape.moveTo(loc);
        return shape.getAABox3D();
    }
    
    /**
     * E.g. squeezeFactor 0.8 and nodeSqueezeFactor 0.5 give 0.4.
     */
    public double getCollisionFactor() {
        return squeezeFactor*nodeSqueezeFactor;
    }

    /**
     * Same product, with the given squeeze factor in place of the field, so a value can be
     * evaluated without storing it.
     */
    public double getCollisionFactor(double squeezeFactor) {
        return squeezeFactor*nodeSqueezeFactor;
    }

    public void finish(double t) {
        // Requires the occupant to have no current node already.
        assert curNode == null;
        d_finished = true;
        tFinished = t;
    }
    
    /**
     * Marks the occupant done without recording a finish time.
     */
    public void finishNoExit() {
        d_finished = true;
        assert Double.isNaN(tFinished);
    }
    
    public boolean isDone() {
        return d_finished;
    }
    
    public Point3d getDisplayLoc() {
        // With a transform set, the display point is mapped through it; otherwise the stored point
        // itself is returned.
        return xform != null ? Util3D.xform(xform, displayLoc.p) : displayLoc.p;
    }
    
    public long getSeed(IPropertySet.Prop<?> prop) {
        // Only the initial orientation property uses the orientation seed; every other property
        // uses rseed.
        return prop == OccProfileSim.PROP_INIT_ORIENT ? orientSeed : rseed;
    }
    
    public Predicate<WingedEdge> getRestrictedDoorsFilter(IGoal currentGoal) {
        Predicate<WingedEdge> filter = Filters.acceptAll();

        // A group's restrictions replace the occupant's own.
        OccProfileSim.CompRestrictions componentRestrictions = occupantGroup != null ? occupantGroup.componentRestrictions : compRestrictions;
        if(componentRestrictions != null)
            filter = componentRestrictions.getRestrictedDoorsFilter(currentGoal);
        if(dynamicCompRestrictions != null)
            filter = Predicates.and(filter, dynamicCompRestrictions.getRestrictedDoorsFilter());
        return filter;
    }

    
    @interface Steering {}
    @interface SFPE {}
}
