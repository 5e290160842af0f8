package com.cylerel.wallet.model.constant;

/**
 * Row names of the consume-order detail list, index-aligned with the rows the order screens
 * build: 0 amount, 1 product, 2 recharged phone, 3 creation time.
 */
public class Constant {
	public static final String[] itemNames = {"订单金额", "商品名称", "充值号码", "创建时间"};
}
