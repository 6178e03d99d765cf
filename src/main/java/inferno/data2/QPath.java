/*
 * Empty serializable class that carries no state.
 */
package inferno.data2;

import java.io.Serializable;

public class QPath implements Serializable {
    private static final long serialVersionUID = 1L;
}
