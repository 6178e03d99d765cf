/*
 * Wraps an Occupant as IIdentifiable; getId delegates to the occupant, so agent and occupant share
 * one id.
 */
package inferno.sim;

import inferno.data2.IIdentifiable;
import inferno.data2.Occupant;

import java.io.Serializable;

public class OccAgent implements IIdentifiable, Serializable {
    private static final long serialVersionUID = 1L;
    public final Occupant occ;

    public OccAgent(Occupant occ) {
        this.occ = occ;
    }

    @Override
    public int getId() {
        return occ.getId();
    }
}
