/*
 * Sets up the mesh, occupants and a tag filter, then prints attractor visibility and probability
 * of influence for each occupant. It writes the filter to JSON and reads it back through a
 * name-to-Tag lookup, creates an attractor instance for one occupant, and shows the IOException
 * for an unknown filter type. The helpers keep every Tri in the z = 0 plane.
 */
import inferno.data2.ANode;
import inferno.data2.AttractorSim;
import inferno.data2.IOccFilter;
import inferno.data2.NavMesh;
import inferno.data2.Occupant;
import inferno.data2.Tag;
import inferno.data2.Tri;
import inferno.data2.TriPoint;
import inferno.sim.BehaviorSim;
import inferno.sim.KB;
import inferno.sim.OccAgent;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import thunderheadeng.util.Filters;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.Pair;

/**
 * Two rooms joined by a door, three occupants and a kiosk attractor that only visitors heed.
 */
public class Example {
    @SuppressWarnings("unchecked") // the JSON readers are stored raw
    public static void main(String[] args) throws Exception {
        // Room a is 0..10 by 0..10. Room b is 10..20 by 0..20; the door is x = 10 for y 0..10,
        // and above it x = 10 is a wall.
        ANode roomA = new ANode(), roomB = new ANode();
        Tri a1 = tri(roomA, 0, 0, 10, 0, 10, 10), a2 = tri(roomA, 0, 0, 10, 10, 0, 10);
        Tri b1 = tri(roomB, 10, 0, 20, 0, 20, 10), b2 = tri(roomB, 10, 0, 20, 10, 10, 10);
        Tri b3 = tri(roomB, 10, 10, 20, 10, 20, 20), b4 = tri(roomB, 10, 10, 20, 20, 10, 20);
        // NavMesh matches corners by coordinates, so a1 and b2 share the door edge (10, 0)-(10,
        // 10). The edge (10, 10)-(10, 20) of b4 has a single Tri and acts as a wall.
        KB kb = new KB(new NavMesh(List.of(a1, a2, b1, b2, b3, b4)));

        // Each point lies in the Tri passed with it: ann's (14, 5) is above b2's lower edge y = x
        // - 10, which is 4 at x = 14.
        Occupant ann = occupant(1, "ann", b2, 14, 5), bob = occupant(2, "bob", b4, 15, 18), cy = occupant(3, "cy", a1, 8, 1);
        Tag visitor = new Tag("visitor");
        visitor.add(ann);
        visitor.add(bob);
        // This is an identity set, so the filter holds this very Tag object.
        Set<Tag> tags = new LinkedIdentityHashSet<>(1);
        tags.add(visitor);
        IOccFilter.ByTag filter = new IOccFilter.ByTag(IOccFilter.ByTag.Logic.ANY, tags);

        AttractorSim kiosk = new AttractorSim(1, "kiosk", AttractorSim.PlaceType.PLACED, 1, new BehaviorSim(), false,
            AttractorSim.Awareness.LINE_OF_SIGHT, false, new TriPoint(a2, new Point3d(2, 5, 0)), 20, 0.5,
            List.of(new Pair<>(0D, 0.8), new Pair<>(60D, 0.2)), AttractorSim.InfluenceFrom.SIMULATION_START, false, Set.of(roomA), null, filter);
        // Bob's straight line to the kiosk at (2, 5) is y = x + 3, which meets x = 10 at y = 13,
        // above the door where the mesh has a wall. Ann's line along y = 5 passes through the
        // door.
        for(Occupant occ : List.of(ann, bob, cy))
            System.out.printf("%s sees the kiosk: %b, probability of influence: %.2f%n", occ.name, kiosk.isVisible(kb, occ), kiosk.getProbabilityOfInfluence(occ, false));

        JSONObject json = filter.toJson();
        System.out.println("filter as JSON: " + json);
        // The lookup returns the visitor object itself, so the tag set read back holds the same
        // Tag rather than another one with that name.
        IOccFilter.ByTag read = (IOccFilter.ByTag)IOccFilter.InputFileInfo.findType(json).fromJson.get(json, Map.of(visitor.name, visitor)::get);
        System.out.println("filter read back: " + read.logic + " " + read.tags + ", same tag: " + read.tags.contains(visitor));

        AttractorSim instance = kiosk.createInstance(new OccAgent(cy), new TriPoint(a1, new Point3d(8, 2, 0)), true, 30);
        System.out.println("instance of " + instance.rootAttractor + " made by occupant " + instance.creator.getId()
            + ", influence " + instance.getInfluence() + ", bounds " + instance.getBounds());

        try {
            // findType throws IOException for a type it does not know, and the message ends with
            // the type it read.
            IOccFilter.InputFileInfo.findType((JSONObject)new JSONParser().parse("{\"type\":\"by_age\"}"));
        } catch(IOException e) {
            System.out.println("reading an unknown filter: " + e.getMessage());
        }
    }

    private static Tri tri(ANode node, double ax, double ay, double bx, double by, double cx, double cy) {
        return new Tri(node, new Point3d(ax, ay, 0), new Point3d(bx, by, 0), new Point3d(cx, cy, 0));
    }

    private static Occupant occupant(int id, String name, Tri tri, double x, double y) {
        Occupant occ = new Occupant(id, name, id, id, null, new BehaviorSim(), tri, new Point3d(x, y, 0), 0);
        occ.curNode = tri.node;
        // New occupants heed no attractor until they are allowed to.
        occ.allowedAttractors = Filters.acceptAll();
        occ.attractorSuscSeek = 0.6f;
        return occ;
    }
}
