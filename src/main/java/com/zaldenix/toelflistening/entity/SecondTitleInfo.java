/*
 * Holds an int id and a title name, no behaviour.
 */
package com.zaldenix.toelflistening.entity;

public class SecondTitleInfo {
	public int id;
	public String titleName;
}
