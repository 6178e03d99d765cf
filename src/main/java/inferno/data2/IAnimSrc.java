/*
 * Empty interface declaring no methods.
 */
package inferno.data2;

public interface IAnimSrc {
}
