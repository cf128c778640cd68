/*
 * Keeps only a name.
 */
package cn.sharesdk.framework;

/** Stand-in for a share platform of the social share library: just its name. */
public class Platform {
	public static final int ACTION_SHARE = 9;
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
