/*
 * Holds two ints, total and titleid, with no behaviour.
 */
package com.zaldenix.toelflistening.entity;

public class MobClassResInfo {
	public int total;
	public int titleid;
}
