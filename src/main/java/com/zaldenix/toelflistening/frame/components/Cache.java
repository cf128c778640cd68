/*
 * Least-recently-used cache that maps keys to data through a Hashtable and also threads the same
 * Item nodes into a doubly linked list running from mru to lru. A get on a present key moves its
 * node to the front; add inserts at the front and, when the table already holds max entries, first
 * unlinks the lru node and removes its key. The list pointers and the table must change together,
 * so every call must hold the same outside lock. Instance returns one shared 50-entry cache.
 */
package com.zaldenix.toelflistening.frame.components;

import java.util.Hashtable;

public class Cache {

	/**
	 * List node: next points toward the lru end, previous toward the mru end, and key is kept so
	 * an evicted node can also be removed from the table.
	 */
	private static final class Item {
		public Object key;
		public Object data;
		public Item next;
		public Item previous;
	}

	private static Cache instance;

	/**
	 * Creates the shared cache with capacity 50 on the first call and returns that same object on
	 * every later call.
	 */
	public static Cache Instance() {
		if (instance == null) {
			instance = new Cache(50);// 设置缓存个数
		}
		return instance;
	}

	/**
	 * Thread safe.
	 */
	private final Hashtable<Object, Item> cache;

	/**
	 * Not thread-safe. Must be synchronized externally.
	 */
	private Item mru;

	/**
	 * Not thread-safe. Must be synchronized externally.
	 */
	private Item lru;

	private int max;

	public Cache(int maxCapacity) {
		// The table's initial capacity is twice the entry limit, so 50 entries start with room for
		// 100 slots.
		this.cache = new Hashtable<Object, Item>(2 * maxCapacity);
		this.mru = null;
		this.lru = null;
		// On a new, empty cache this only checks the value and stores it, because the removal loop
		// runs zero times.
		this.setMaxCapacity(maxCapacity);
	}

	public void clear() {
		this.cache.clear();
		this.mru = null;
		this.lru = null;
	}

	public int size() {
		return cache.size();
	}

	public int getMaxCapacity() {
		return this.max;
	}

	/**
	 * A negative value throws. When shrinking, the loop drops nodes from the lru end until size
	 * equals the new limit; for example, 50 entries cut to 30 removes the 20 least recently used.
	 */
	public void setMaxCapacity(int maxCapacity) {
		if (maxCapacity < 0)
			throw new IllegalArgumentException();
		// pre-emptively remove items which would be bumped
		for (int z = this.cache.size() - maxCapacity; z > 0; --z) {
			this.cache.remove(this.lru.key);
			if (this.lru.previous != null) {
				this.lru.previous.next = null;
			}
			this.lru = this.lru.previous;
			if (this.lru == null)
				this.mru = null;
		}
		this.max = maxCapacity;
	}

	public void add(Object key, Object data) {
		if (key == null)
			throw new IllegalArgumentException();
		// A limit of 0 turns add into a no-op, so nothing is ever stored.
		if (this.max <= 0)
			return; // caching has been disabled in this instantiation
		Item item = new Item();
		int cacheSize = this.cache.size();
		if (cacheSize > this.max)
			throw new IllegalStateException();

		// if this key is already in the cache, update the data
		Object existingData = this.get(key);
		if (existingData != null) {
			if (existingData != data) {
				item = this.cache.get(key);
				item.data = data;
			}
		} else {
			// remove the lru
			if (cacheSize == this.max) {
				this.cache.remove(this.lru.key);
				if (this.lru.previous != null) {
					this.lru.previous.next = null;
				}
				this.lru = this.lru.previous;
				if (this.lru == null)
					this.mru = null;
			}

			// add the data
			item.key = key;
			item.data = data;
			// The new node goes in front of the old mru; if the table was empty it is also the
			// lru, otherwise the old mru points back to it.
			item.next = mru;
			item.previous = null;
			if (this.cache.size() == 0) {
				this.lru = item;
			} else {
				this.mru.previous = item;
			}
			this.mru = item;
			this.cache.put(item.key, item);
		}
	}

	/**
	 * A null key throws; a missing key returns null. A hit is relinked to the mru position before
	 * its data is returned.
	 */
	public Object get(Object key) {
		if (key == null)
			throw new IllegalArgumentException();

		Object o = cache.get(key);
		if (o != null) {
			Item item = (Item) o;
			// update the item to be the mru
			if (this.mru != item) {
				// If the hit was the lru, its previous node becomes the new lru before the node is
				// unlinked.
				if (this.lru == item) {
					this.lru = item.previous;
				}
				if (item.next != null) {
					item.next.previous = item.previous;
				}
				// The node is not the mru, so it always has a previous node here; its neighbours
				// are joined and it is then placed ahead of the current mru.
				item.previous.next = item.next;
				this.mru.previous = item;
				item.previous = null;
				item.next = this.mru;
				this.mru = item;
			}
			return item.data;
		} else {
			return null;
		}
	}
}
