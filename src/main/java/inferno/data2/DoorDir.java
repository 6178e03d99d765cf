/*
 * Empty serializable class with no fields or methods.
 */
package inferno.data2;

import java.io.Serializable;

public class DoorDir implements Serializable {
    private static final long serialVersionUID = 1L;
}
