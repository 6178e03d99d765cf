package inferno.data2;

import java.io.Serializable;

/**
 * An edge of the navigation mesh and the one or two Tris beside it. tri2 stays null on the mesh
 * boundary. An edge between Tris of different nodes is a door.
 */
public class WingedEdge implements Serializable {
    private static final long serialVersionUID = 1L;
    public final Tri tri1;
    public Tri tri2;

    public WingedEdge(Tri tri1) {
        this.tri1 = tri1;
    }

    public Tri other(Tri tri) {
        return tri == tri1 ? tri2 : tri1;
    }
}
