/*
 * Holds one NavMesh, set at construction and returned by getMesh.
 */
package inferno.sim;

import inferno.data2.NavMesh;

public class KB {
    private final NavMesh d_mesh;

    public KB(NavMesh mesh) {
        d_mesh = mesh;
    }

    public NavMesh getMesh() {
        return d_mesh;
    }
}
