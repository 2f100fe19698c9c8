/*
 * Implements Encryption by passing string calls to the text encryptor and byte-array calls to the
 * binary encryptor. Data can only be decrypted by an encryptor holding the same password that
 * encrypted it.
 */
package com.talrovex.common.tools.encryption;

import org.jasypt.util.binary.BasicBinaryEncryptor;
import org.jasypt.util.text.BasicTextEncryptor;

/**
 * 加密功能实现
 */
public class JasyptEncryption implements Encryption{

	private BasicTextEncryptor basicTextEncryptor;

	private BasicBinaryEncryptor binaryEncryptor;

	public JasyptEncryption(BasicTextEncryptor basicTextEncryptor, BasicBinaryEncryptor binaryEncryptor) {
		this.basicTextEncryptor = basicTextEncryptor;
		this.binaryEncryptor = binaryEncryptor;
	}

	@Override
	public byte[] encrypt(byte[] data){
		return binaryEncryptor.encrypt(data);
	}

	/**
	 * Expects bytes produced by encrypt under the same password.
	 */
	@Override
	public byte[] decrypt(byte[] encryptData){
		return binaryEncryptor.decrypt(encryptData);
	}

	@Override
	public String encrypt(String data) {
		return basicTextEncryptor.encrypt(data);
	}

	@Override
	public String decrypt(String encryptData){
		return basicTextEncryptor.decrypt(encryptData);
	}
}
