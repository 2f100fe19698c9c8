/*
 * Identifies a bank card by querying a remote validation service over HTTP and mapping the
 * returned bank code to a display name. The code-to-name table is loaded once from the classpath
 * resource banks-map.json when the class initialises, and a read failure there aborts class
 * loading. Each identify call then makes one blocking request and builds a BankIdentifyInfo from
 * the JSON reply.
 */
package com.talrovex.common.tools.finance;

import com.talrovex.common.tools.util.Jsons;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StreamUtils;

/**
 * 银行卡识别工具
 */
public class BankCards {

	private static Map<String, String> BANKS ;

	/**
	 * JVM系统属性：校验服务地址，默认 https://ccdcapi.alipay.com
	 */
	public static final String IDENTIFY_URL_PROPERTY = "talrovex.tools.bank-card.url";

	static {
		try (InputStream in= ResourceUtils.getURL("classpath:banks-map.json").openStream()) {
			BANKS = Jsons.parse(StreamUtils.copyToString(in, StandardCharsets.UTF_8),Map.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 银行卡识别
	 * @param bankCardNo 银行卡
	 * @return 识别结果
	 */
	public static BankIdentifyInfo identify(String bankCardNo) {
		try {
			// The base URL can be overridden with the JVM system property; a null card number is
			// sent as the text "null" because of String.valueOf.
			Document document = Jsoup.connect(System.getProperty(IDENTIFY_URL_PROPERTY, "https://ccdcapi.alipay.com") + "/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=" + URLEncoder.encode(String.valueOf(bankCardNo), "UTF-8") + "&cardBinCheck=true").ignoreContentType(true).get();
			Map map = Jsons.parse(document.text(), Map.class);
			BankIdentifyInfo info = new BankIdentifyInfo();
			// A response without the "validated" field counts as not valid.
			info.setValid(Boolean.TRUE.equals(map.get("validated")));
			if(info.isValid()) {
				info.setBankCard(bankCardNo);
				info.setBankId((String) map.get("bank"));
				// A bank code missing from the table leaves bankName null.
				info.setBankName(Objects.isNull(BANKS)?info.getBankId():BANKS.get(info.getBankId()));
				info.setBankLogo("https://apimg.alipay.com/combo.png?d=cashier&t=" + info.getBankId());
			}
			return info;
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("校验服务异常");
		}

	}

	public static void main(String[] args) {
		System.out.println(Jsons.toJsonString(BankCards.identify("6200000000000000000")));
	}

}
