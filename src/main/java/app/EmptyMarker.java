/*
 * Final class with no members, holding no state and declaring no behavior.
 */
package app;

public final class EmptyMarker {
}
