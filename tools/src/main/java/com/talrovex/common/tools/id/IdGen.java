package com.talrovex.common.tools.id;

/**
 * ID生成器接口
 */
public interface IdGen {

	/**
	 * @return 返回下个ID
	 */
	long nextId();
}
