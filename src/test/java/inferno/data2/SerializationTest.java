/*
 * Checks what survives Java serialization of Occupant and AttractorSim, copying each through an
 * in-memory byte stream. The tests cover dropped debug state, recomputed geometry and display
 * location, the filter shared between an attractor instance and its root, and how tag filters
 * compare occupants by identity.
 */
package inferno.data2;

import static org.junit.jupiter.api.Assertions.*;

import inferno.data2.IOccFilter.InputFileInfo;
import inferno.sim.OccAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import thunderheadeng.util.Filters;

class SerializationTest {
    private final TwoRooms r = new TwoRooms();

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T obj) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try(ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        try(ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T)in.readObject();
        }
    }

    @Test
    void occupantRoundTrip() throws Exception {
        Occupant occ = r.occ(1, r.a1, 8, 1);
        occ.dbgProps = new HashMap<>();
        Occupant read = copy(occ);
        // The debug map comes back null instead of restored.
        assertNull(read.dbgProps);
        assertFalse(read.mightBeSusceptibleToAttractors(false));
        assertEquals(occ.getBoundingBox(false).max, read.getBoundingBox(false).max);
        assertEquals(occ.loc, read.getDisplayLoc());
    }

    @Test
    void attractorRoundTrip() throws Exception {
        Occupant occ = r.occ(1, r.a1, 8, 1);
        Tag vip = new Tag("vip");
        vip.add(occ);
        AttractorSim root = r.attractor(AttractorSim.Awareness.GLOBAL, false, new IOccFilter.ByTag(IOccFilter.ByTag.Logic.ANY, Set.of(vip)));
        root.setId(4);
        // Copies an instance that the occupant's agent created at the root's location.
        AttractorSim read = copy(root.createInstance(new OccAgent(occ), root.getLocation(), true, 2));
        assertEquals(4, read.getRootId());
        // After the copy, the instance and its root still share one filter object.
        assertSame(read.rootAttractor.occFilter, read.occFilter);
        assertEquals(Optional.of(InputFileInfo.BY_TAG), InputFileInfo.get(read.occFilter));
        // The copied filter's tag holds the copied creator, compared by identity.
        assertNotSame(occ, read.creator.occ);
        assertTrue(read.occFilter.test(read.creator.occ));
        assertFalse(read.occFilter.test(occ));
        AttractorSim all = copy(r.attractor(AttractorSim.Awareness.GLOBAL, false, Filters.acceptAll()));
        // The accept-all filter is still recognized after copying.
        assertEquals(Optional.of(InputFileInfo.ACCEPT_ALL), InputFileInfo.get(all.occFilter));
    }
}
