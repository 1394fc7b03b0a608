/*
 * Map capped at a fixed entry count that drops the oldest inserted entry once the cap is passed,
 * so it can serve as a bounded cache.
 */
package com.galtatix.SimpleDriveRecorder.common;

import java.util.LinkedHashMap;
import java.util.Map;

// サイズ上限付きのキャッシュ(上限を超えると最も古く追加されたエントリを削除)
public class DataCache<K, V> extends LinkedHashMap<K, V>{
	static final int DEFAULT_CACHE_SIZE = 1024;
	static final int DEFAULT_INITIAL_CAPACITY = 16;
	static final float DEFAULT_LOAD_FACTOR = 0.75f;
	private final int cacheSize;
	
	// ﾃﾞﾌｫﾙﾄのｺﾝｽﾄﾗｸﾀ
	public DataCache() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR, DEFAULT_CACHE_SIZE);
	}
	
	public DataCache(int cacheSize) {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR, cacheSize);
	}
	
	public DataCache(int initialCapacity, float loadFactor, int cacheSize) {
		// LinkedHashMapをｽｰﾊﾟｰ= 挿入順で保持
		super(initialCapacity, loadFactor, false);
		this.cacheSize = cacheSize;
	}
	
	// java.io.Serializable
	private static final long serialVersionUID = -1882071901467368406L;

	// size() が cacheSize を超えると、古いｴﾝﾄﾘをｷｬｯｼｭから削除
	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// Runs after each insert. With cacheSize 2, putting a, b and c grows the size to 3, so a
		// is removed. Putting a key that is already present keeps its place in the order.
		return size() > cacheSize;
	}

}
