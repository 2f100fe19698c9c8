package com.talrovex.common.tools.encryption;

/**
 * 加密算法接口
 */
public interface Encryption {

	/**
	 * 加密字节列表数据
	 * @param data 字节列表
	 * @return 加密后的字节列表
	 */
	byte[] encrypt(byte[] data);

	/**
	 * 解密字节列表数据
	 * @param encryptData 加密后的字节列表
	 * @return 原字节列表
	 */
	byte[] decrypt(byte[] encryptData);

	/**
	 * 加密字符串
	 * @param data 字符串
	 * @return 加密后的数据
	 */
	String encrypt(String data);

	/**
	 * 解密数据
	 * @param encryptData 加密后的字符串
	 * @return 原字符串
	 */
	String decrypt(String encryptData);
}
