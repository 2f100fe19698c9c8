package com.talrovex.common.tools.finance;

import lombok.Data;

/**
 * 银行卡信息
 */
@Data
public class BankIdentifyInfo {

	// 是否有效
	private boolean valid;
	// 银行名称
	private String bankName;
	// 银行logo
	private String bankLogo;
	// 银行卡号
	private String bankCard;
	// 银行标识
	private String bankId;

}
