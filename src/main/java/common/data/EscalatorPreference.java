/*
 * Enum with the single constant STAND_ANYWHERE.
 */
package common.data;

public enum EscalatorPreference {
    STAND_ANYWHERE
}
