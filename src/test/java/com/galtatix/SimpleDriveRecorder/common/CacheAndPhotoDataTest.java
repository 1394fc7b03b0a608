/*
 * Plain JUnit tests of DataCache's size-limited eviction and of PhotoData's static frame queue and
 * file list.
 */
package com.galtatix.SimpleDriveRecorder.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class CacheAndPhotoDataTest {

	@Test
	public void dataCacheDropsTheEldestInsertAndGetDoesNotRefresh() {
		DataCache<String, Integer> cache = new DataCache<String, Integer>(2);
		cache.put("a", 1);
		cache.put("b", 2);
		cache.get("a");
		// Capacity 2: reading a does not keep it, so inserting c evicts a, the oldest insert.
		cache.put("c", 3);
		assertEquals("[b, c]", cache.keySet().toString());
		// Putting b again keeps its place, so d evicts b rather than c.
		cache.put("b", 20);
		cache.put("d", 4);
		assertEquals("[c, d]", cache.keySet().toString());
	}

	@Test
	public void photoDataQueuesCachesFirstInFirstOut() {
		// The queue is static state shared across tests, so it is drained first.
		while (PhotoData.getPhotoDataFirstItem() != null) {
		}
		assertFalse(PhotoData.isExistPhotoData());
		assertNull(PhotoData.getPhotoDataFirstItem());

		byte[] firstBytes = { 1 };
		DataCache<Date, byte[]> first = new DataCache<Date, byte[]>();
		first.put(new Date(1000), firstBytes);
		DataCache<Date, byte[]> second = new DataCache<Date, byte[]>();
		second.put(new Date(2000), new byte[] { 2 });
		PhotoData.addPhotoDataList(first);
		PhotoData.addPhotoDataList(second);
		assertTrue(PhotoData.isExistPhotoData());

		DataCache<Date, byte[]> taken = PhotoData.getPhotoDataFirstItem();
		// Caches come out in the order they were added, as the same objects.
		assertEquals(first, taken);
		assertArrayEquals(firstBytes, taken.get(new Date(1000)));
		assertEquals(second, PhotoData.getPhotoDataFirstItem());
		assertFalse(PhotoData.isExistPhotoData());
		assertNull(PhotoData.getPhotoDataFirstItem());

		PhotoData.setFileList(new ArrayList<String>(Arrays.asList("a.jpg", "b.jpg")));
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), PhotoData.getPhotoFileList());
		// After clearFileList the list is empty, not null.
		PhotoData.clearFileList();
		assertTrue(PhotoData.getPhotoFileList().isEmpty());
	}
}
