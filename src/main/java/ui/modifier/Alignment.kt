/*
 * Both nested types are empty marker interfaces with no members of their own.
 */
package ui.modifier

/**
 * How content is placed in its space: as a whole, or along one axis (horizontal or vertical bias).
 */
interface Alignment {
    interface HorizontalBias

    interface VerticalBias
}
