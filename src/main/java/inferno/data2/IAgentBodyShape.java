/*
 * Contract for a serializable body shape that can be moved, scaled at a new location and bounded
 * by an axis-aligned box.
 */
package inferno.data2;

import java.io.Serializable;

import javax.vecmath.Point3d;

import thunderheadeng.geometry.AABox;

public interface IAgentBodyShape extends Serializable {
    public IAgentBodyShape adjust(Point3d loc, double factor);

    public IAgentBodyShape moveTo(Point3d loc);

    public AABox getAABox3D();
}
