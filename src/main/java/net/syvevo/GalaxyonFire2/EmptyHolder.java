/*
 * An empty, final, public class with no fields or methods.
 */
package net.syvevo.GalaxyonFire2;

public final class EmptyHolder {
}
