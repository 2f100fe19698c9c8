/*
 * Registers an Encryption bean backed by a text encryptor and a binary encryptor, each keyed with
 * the password from EncryptionConfig. Each bean is conditional on no bean of its type already
 * existing, so an application can supply its own encryptor or Encryption and the default steps
 * back.
 */
package com.talrovex.common.tools.encryption;

import org.jasypt.util.binary.BasicBinaryEncryptor;
import org.jasypt.util.text.BasicTextEncryptor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.Assert;

/**
 * 加密配置信息
 */
@Configuration
@ComponentScan
public class EncryptionAutoConfiguration {

	@Bean
	@ConditionalOnMissingBean
	public Encryption encryption(BasicTextEncryptor textEncryptor, BasicBinaryEncryptor binaryEncryptor){
		return new JasyptEncryption(textEncryptor,binaryEncryptor);
	}

	@Bean
	@ConditionalOnMissingBean
	public BasicTextEncryptor textEncryptor(EncryptionConfig config){
		requiredConfig(config);
		BasicTextEncryptor basicTextEncryptor = new BasicTextEncryptor();
		basicTextEncryptor.setPassword(config.getPassword());
		return basicTextEncryptor;
	}

	@Bean
	@ConditionalOnMissingBean
	public BasicBinaryEncryptor basicBinaryEncryptor(EncryptionConfig config){
		requiredConfig(config);
		BasicBinaryEncryptor binaryEncryptor = new BasicBinaryEncryptor();
		binaryEncryptor.setPassword(config.getPassword());
		return binaryEncryptor;
	}


	/**
	 * Assert.hasText rejects a null, empty or whitespace-only password with
	 * IllegalArgumentException, which stops the context from starting.
	 */
	private void requiredConfig(EncryptionConfig config){
		Assert.hasText(config.getPassword(),"请配置加密密码");
	}
}
