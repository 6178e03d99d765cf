/*
 * Empty interface that only adds Serializable.
 */
package inferno.sim;

import java.io.Serializable;

public interface IFormationLeaderAgent extends Serializable {
}
