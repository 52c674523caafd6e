/*
 * Marker interface with no methods to implement.
 */
package com.vellator.jh.wall.manager;

public interface WallListener {
}
