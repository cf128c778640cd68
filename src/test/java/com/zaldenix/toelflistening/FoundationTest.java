package com.zaldenix.toelflistening;

import static org.junit.Assert.*;

import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.frame.components.Cache;
import com.zaldenix.toelflistening.setting.SettingConfig;
import com.zaldenix.toelflistening.util.JsonUtil;
import com.zaldenix.toelflistening.util.MD5;
import com.zaldenix.toelflistening.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class FoundationTest extends HostTest {

	@Test
	public void cacheDropsTheLeastRecentlyUsed() {
		Cache cache = new Cache(2);
		cache.add("a", 1);
		cache.add("b", 2);
		assertEquals(1, cache.get("a"));
		cache.add("c", 3);
		assertNull(cache.get("b"));
		assertEquals(1, cache.get("a"));
		cache.add("a", 4);
		assertEquals(4, cache.get("a"));
		cache.setMaxCapacity(1);
		assertEquals(1, cache.size());
		assertNull(cache.get("c"));
		assertEquals(4, cache.get("a"));
		cache.setMaxCapacity(0);
		assertEquals(0, cache.size());
	}

	@Test
	public void zipIsUnpackedWithItsFolders() throws Exception {
		File zip = new File(app.getCacheDir(), "pack.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("TPO9/t1.mp3"));
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		File folder = new File(app.getCacheDir(), "audio");
		ZipUtil.upZipFile(zip, folder.getPath());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(folder, "TPO9/t1.mp3").toPath()));
	}

	@Test
	public void testRecordsBecomeOneJsonList() throws Exception {
		ArrayList<TestRecord> records = new ArrayList<TestRecord>();
		for (int i = 1; i <= 2; i++) {
			TestRecord record = new TestRecord();
			record.uid = "7";
			record.TestNumber = 100 + i;
			record.UserAnswer = "A";
			record.RightAnswer = i == 1 ? "A" : "B";
			record.AnswerResult = i == 1 ? 1 : 0;
			records.add(record);
		}
		JSONArray list = new JSONObject(JsonUtil.buildJsonForTestRecord(records)).getJSONArray("datalist");
		assertEquals(2, list.length());
		assertEquals(102, list.getJSONObject(1).getInt("TestNumber"));
		assertEquals("B", list.getJSONObject(1).getString("RightAnswer"));
		assertEquals(0, list.getJSONObject(1).getInt("AnswerResult"));
	}

	@Test
	public void settingsShareOneStore() {
		SettingConfig.Instance().setVip(1);
		assertEquals(1, ConfigManager.Instance().loadInt("isvip"));
		ConfigManager.Instance().putBoolean("autoLogin", true);
		assertTrue(SettingConfig.Instance().isAutoLogin());
		assertNull(ConfigManager.Instance().loadString("userName"));
	}

	@Test
	public void md5OfAKnownString() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5ofStr("abc"));
	}
}
