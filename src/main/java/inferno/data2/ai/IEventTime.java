/*
 * Empty interface that only adds Serializable.
 */
package inferno.data2.ai;

import java.io.Serializable;

public interface IEventTime extends Serializable {
}
