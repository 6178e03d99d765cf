/*
 * Serializable holder of a SpeedInSmoke.Data reference, which is final and set once in the
 * constructor.
 */
package inferno.data2;

import common.data.SpeedInSmoke;

import java.io.Serializable;

public class SpeedInSmokeSim implements Serializable {
    private static final long serialVersionUID = 1L;
    public final SpeedInSmoke.Data data;

    public SpeedInSmokeSim(SpeedInSmoke.Data data) {
        this.data = data;
    }
}
