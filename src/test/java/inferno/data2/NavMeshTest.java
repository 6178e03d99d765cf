package inferno.data2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import thunderheadeng.util.Filters;

class NavMeshTest {
    private final TwoRooms r = new TwoRooms();

    @Test
    void rejectedEdgesAndClearanceObstructThePath() {
        // From (15, 5) in room b along y = 5 to (2, 5) in room a; the nearest wall is x = 0.
        assertFalse(r.mesh.isPathObstructed(r.b2, TwoRooms.p(15, 5), r.a2, TwoRooms.p(2, 5), 1.9, Filters.acceptAll()));
        assertTrue(r.mesh.isPathObstructed(r.b2, TwoRooms.p(15, 5), r.a2, TwoRooms.p(2, 5), 2.1, Filters.acceptAll()));
        assertTrue(r.mesh.isPathObstructed(r.b2, TwoRooms.p(15, 5), r.a2, TwoRooms.p(2, 5), 0, e -> e != r.door));
        // Within one Tri nothing is crossed.
        assertFalse(r.mesh.isPathObstructed(r.a2, TwoRooms.p(2, 5), r.a2, TwoRooms.p(3, 8), 0, e -> false));
    }
}
