/*
 * Holds one global on/off switch, false until other code sets it.
 */
package com.lb.lbsdkwall.manager;

public class ManagerFlags {

	public static boolean enabled = false;
}
