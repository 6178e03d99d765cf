/*
 * Interface for objects that report an integer id through getId.
 */
package inferno.data2;

public interface IIdentifiable {
    public int getId();
}
