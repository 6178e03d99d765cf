/*
 * Empty serializable class whose nested BehaviorInProgress keeps a final reference to one
 * BehaviorSim, set at construction.
 */
package inferno.sim;

import java.io.Serializable;

public class BehaviorSim implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class BehaviorInProgress implements Serializable {
        private static final long serialVersionUID = 1L;
        public final BehaviorSim behavior;

        public BehaviorInProgress(BehaviorSim behavior) {
            this.behavior = behavior;
        }
    }
}
