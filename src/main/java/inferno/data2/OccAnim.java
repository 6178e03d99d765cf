/*
 * Enum with the single constant STANDIDLE.
 */
package inferno.data2;

public enum OccAnim {
    STANDIDLE
}
