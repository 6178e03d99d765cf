/*
 * Static shared instances: two SlopeSpeed constants and one IFunction1d built as an empty
 * anonymous class, each created once when the class loads.
 */
package inferno.sim;

import inferno.data2.SlopeSpeed;
import inferno.data2.value.IFunction1d;

public class KnownFuncs {
    public static final SlopeSpeed SFPE_STAIR_SPEED = new SlopeSpeed();
    public static final SlopeSpeed SFPE_RAMP_SPEED = new SlopeSpeed();
    public static final IFunction1d SFPE_FUNDAMENTAL_DIAGRAM = new IFunction1d() {
        private static final long serialVersionUID = 1L;
    };
}
