package inferno.sim;

import java.io.Serializable;

public class OccGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    // Replaces the restrictions of each member.
    public OccProfileSim.CompRestrictions componentRestrictions;
}
