/*
 * Empty interface that only adds Serializable.
 */
package inferno.data2.value;

import java.io.Serializable;

public interface IFunction1d extends Serializable {
}
