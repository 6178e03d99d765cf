package inferno.data2;

public class OccPriority {
    /**
     * atan maps any tie-break into the open interval (0, 1) above the level, so a higher level
     * always wins and the tie-break only orders occupants of the same level.
     */
    public static double init(int level, double tieBreak) {
        return level + 0.5 + Math.atan(tieBreak) / Math.PI;
    }
}
