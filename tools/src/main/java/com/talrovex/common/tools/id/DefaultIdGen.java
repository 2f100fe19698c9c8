/*
 * Supplies each id from the JVM's nanosecond timer at call time.
 */
package com.talrovex.common.tools.id;

/**
 * 默认ID生成器 (可配置bean，覆盖默认的id)
 */
public class DefaultIdGen implements IdGen {

	@Override
	public long nextId() {
		return System.nanoTime();
	}

}
