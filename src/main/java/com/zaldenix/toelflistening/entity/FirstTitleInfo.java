/*
 * Holds an int id and a name, with no behaviour.
 */
package com.zaldenix.toelflistening.entity;

public class FirstTitleInfo {
	public int btid;
	public String btname;
}
