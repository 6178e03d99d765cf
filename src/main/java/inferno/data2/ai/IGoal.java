/*
 * Empty interface; CompRestrictions keeps its instances in a set of exempt goals.
 */
package inferno.data2.ai;

public interface IGoal {
}
