/*
 * Tests two pieces that need no network: Cache evicting the least recently used entry and
 * shrinking, and SettingConfig and ConfigManager reading and writing the same stored values.
 */
package com.zaldenix.toelflistening;

import static org.junit.Assert.*;

import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.frame.components.Cache;
import com.zaldenix.toelflistening.setting.SettingConfig;

import org.junit.Test;

public class FoundationTest extends HostTest {

	@Test
	public void cacheDropsTheLeastRecentlyUsed() {
		Cache cache = new Cache(2);
		cache.add("a", 1);
		cache.add("b", 2);
		// Reading "a" makes it the most recent, so adding "c" to the full two-entry cache evicts
		// "b".
		assertEquals(1, cache.get("a"));
		cache.add("c", 3);
		assertNull(cache.get("b"));
		assertEquals(1, cache.get("a"));
		cache.add("a", 4);
		assertEquals(4, cache.get("a"));
		// Shrinking to one entry drops the older "c" and keeps "a", which was the most recently
		// written.
		cache.setMaxCapacity(1);
		assertEquals(1, cache.size());
		assertNull(cache.get("c"));
		assertEquals(4, cache.get("a"));
		cache.setMaxCapacity(0);
		assertEquals(0, cache.size());
	}

	@Test
	public void settingsShareOneStore() {
		SettingConfig.Instance().setVip(1);
		assertEquals(1, ConfigManager.Instance().loadInt("isvip"));
		ConfigManager.Instance().putBoolean("autoLogin", true);
		assertTrue(SettingConfig.Instance().isAutoLogin());
	}
}
