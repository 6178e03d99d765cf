package thunderheadeng.util;

import java.io.Serializable;

/**
 * Serializable pair of two final values; equals is not overridden, so pairs compare by identity.
 */
public class Pair<T1, T2> implements Serializable {
    private static final long serialVersionUID = 1L;
    public final T1 v1;
    public final T2 v2;

    public Pair(T1 v1, T2 v2) {
        this.v1 = v1;
        this.v2 = v2;
    }
}
