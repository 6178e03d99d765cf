/*
 * Empty serializable class that carries no state.
 */
package inferno.sim;

import java.io.Serializable;

public class DoorQueue implements Serializable {
    private static final long serialVersionUID = 1L;
}
