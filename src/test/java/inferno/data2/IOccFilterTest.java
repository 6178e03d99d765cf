/*
 * Unit tests for IOccFilter.ByTag and InputFileInfo. They cover tag logic over three occupants,
 * writing filters to JSON, reading them back with a name-to-Tag lookup, and mapping filters to
 * their InputFileInfo.
 */
package inferno.data2;

import static org.junit.jupiter.api.Assertions.*;

import inferno.data2.IOccFilter.ByTag;
import inferno.data2.IOccFilter.InputFileInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

import thunderheadeng.util.Filters;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.Predicates;

class IOccFilterTest {
    private final TwoRooms r = new TwoRooms();
    private final Tag staff = new Tag("staff"), vip = new Tag("vip");
    private final Occupant both = r.occ(1, r.a1, 8, 1), staffOnly = r.occ(2, r.a1, 8, 2), none = r.occ(3, r.a1, 8, 3);

    /**
     * both carries both tags, staffOnly only staff, and none neither; each row in byTagLogic
     * follows from that.
     */
    IOccFilterTest() {
        staff.add(both);
        vip.add(both);
        staff.add(staffOnly);
    }

    /**
     * Keeps argument order, which is the order toJson writes tag names in.
     */
    private static Set<Tag> tags(Tag... tags) {
        Set<Tag> set = new LinkedIdentityHashSet<>(tags.length);
        set.addAll(List.of(tags));
        return set;
    }

    @Test
    void byTagLogic() {
        ByTag any = new ByTag(ByTag.Logic.ANY, tags(staff, vip));
        ByTag all = new ByTag(ByTag.Logic.ALL, tags(staff, vip));
        ByTag noneOf = new ByTag(ByTag.Logic.NONE, tags(staff, vip));
        assertEquals(List.of(true, true, false), List.of(any.test(both), any.test(staffOnly), any.test(none)));
        assertEquals(List.of(true, false, false), List.of(all.test(both), all.test(staffOnly), all.test(none)));
        assertEquals(List.of(false, false, true), List.of(noneOf.test(both), noneOf.test(staffOnly), noneOf.test(none)));
        // With no tags, ANY finds no match, while ALL and NONE hold vacuously.
        assertFalse(new ByTag(ByTag.Logic.ANY, Set.of()).test(both));
        assertTrue(new ByTag(ByTag.Logic.ALL, Set.of()).test(none));
        assertTrue(new ByTag(ByTag.Logic.NONE, Set.of()).test(both));
    }

    @Test
    void toJson() throws Exception {
        JSONObject jobj = new ByTag(ByTag.Logic.ANY, tags(vip, staff)).toJson();
        // JSONObject compares as a map, so key order does not matter, but the tags array must keep
        // the order vip, staff.
        assertEquals(new JSONParser().parse("{\"type\":\"by_tag\",\"logic\":\"any\",\"tags\":[\"vip\",\"staff\"]}"), jobj);
        // The accept-all and reject-all forms have only a type key.
        assertEquals(Map.of("type", "accept_all"), InputFileInfo.ACCEPT_ALL.toJson.get(Filters.acceptAll()));
        assertEquals(Map.of("type", "reject_all"), InputFileInfo.REJECT_ALL.toJson.get(Predicates.alwaysFalse()));
    }

    @Test
    void fromJson() throws Exception {
        // Case does not matter in type: BY_TAG here and Accept_All below both resolve.
        JSONObject jobj = (JSONObject)new JSONParser().parse("{\"type\":\"BY_TAG\",\"logic\":\"none\",\"tags\":[\"vip\",\"staff\"]}");
        InputFileInfo info = InputFileInfo.findType(jobj);
        assertEquals(InputFileInfo.BY_TAG, info);
        // Names go through the given lookup; the array's order is kept and the same Tag objects
        // come back.
        ByTag read = (ByTag)info.fromJson.get(jobj, Map.of("staff", staff, "vip", vip)::get);
        assertEquals(ByTag.Logic.NONE, read.logic);
        assertEquals(List.of(vip, staff), List.copyOf(read.tags));
        assertSame(vip, read.tags.iterator().next());
        // An empty tags array gives an empty set; the lookup here would return null for any name.
        jobj.put("tags", new JSONArray());
        assertTrue(((ByTag)info.fromJson.get(jobj, Map.<String, Tag>of()::get)).tags.isEmpty());
        JSONObject acceptAll = (JSONObject)new JSONParser().parse("{\"type\":\"Accept_All\"}");
        // accept_all reads no tags, so a null lookup is enough, and the result is the shared
        // always-true constant.
        assertTrue(Predicates.alwaysTrue(InputFileInfo.findType(acceptAll).fromJson.get(acceptAll, null)));
        IOException e = assertThrows(IOException.class, () -> InputFileInfo.findType((JSONObject)new JSONParser().parse("{\"type\":\"by_name\"}")));
        assertEquals("Unknown target type: by_name", e.getMessage());
        // A missing type key is reported as null in the message.
        e = assertThrows(IOException.class, () -> InputFileInfo.findType(new JSONObject()));
        assertEquals("Unknown target type: null", e.getMessage());
    }

    @Test
    void inputFileInfoOfFilters() {
        // The shared true and false constants and any ByTag are recognized; a plain lambda gives
        // an empty result.
        assertEquals(Optional.of(InputFileInfo.ACCEPT_ALL), InputFileInfo.get(Predicates.alwaysTrue()));
        assertEquals(Optional.of(InputFileInfo.REJECT_ALL), InputFileInfo.get(Predicates.alwaysFalse()));
        assertEquals(Optional.of(InputFileInfo.BY_TAG), InputFileInfo.get(new ByTag(ByTag.Logic.ALL, Set.of())));
        assertEquals(Optional.empty(), InputFileInfo.get(o -> true));
    }
}
