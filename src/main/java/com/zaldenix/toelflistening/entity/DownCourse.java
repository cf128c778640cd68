/*
 * Four public fields; imageName starts as an empty string, not null.
 */
package com.zaldenix.toelflistening.entity;

public class DownCourse {
	public int appid;
	public int packageid;
	public int titleid;
	public String imageName="";
}
