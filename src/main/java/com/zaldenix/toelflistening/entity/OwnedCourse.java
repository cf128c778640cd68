/*
 * Four public int fields linking a pack, a title and a user.
 */
package com.zaldenix.toelflistening.entity;

public class OwnedCourse {
	public int PackId;
	public int TitleId;
	public int UID;
	public int Price;
}
