/*
 * Four public String fields, including the amount, all stored as text.
 */
package com.zaldenix.toelflistening.entity;

public class PayedCourseRecord {
	public String PackId;
	public String flg;
	public String ProductId;
	public String Amount;
}
