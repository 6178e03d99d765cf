package inferno.data2;

import java.io.Serializable;

/**
 * A room of the navigation mesh, compared by identity.
 */
public class ANode implements Serializable {
    private static final long serialVersionUID = 1L;
}
