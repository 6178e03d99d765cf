package inferno.data2;

import java.io.Serializable;
import java.util.Set;

import thunderheadeng.util.LinkedIdentityHashSet;

/**
 * A named mark on occupants. The tag keeps its occupants, since an occupant has no tag list.
 */
public class Tag implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String name;
    private final Set<Occupant> d_occupants = new LinkedIdentityHashSet<>(16);

    public Tag(String name) {
        this.name = name;
    }

    public void add(Occupant occ) {
        d_occupants.add(occ);
    }

    public boolean isTagged(Occupant occ) {
        return d_occupants.contains(occ);
    }

    @Override
    public String toString() {
        return name;
    }
}
