package com.cylerel.wallet.model.constant;

/**
 * Business type codes exchanged with the server and the push payloads.
 */
public class BusinessConstant {

	/**
	 * Bill types (bill/list "type", AccountDetailActivity "type" extra). The index picks the detail
	 * query in AccountHttp.queryGopOrderById: 0 transfer out, 1 transfer in, 2 buy, 3 consume (pay),
	 * 4 refund, 5 GOP pay, 6 GOP pay refund, 7 withdraw (realize), 8 credit card repayment.
	 */
	public static String[] account_type = {"TRANSFER_OUT", "TRANSFER_IN", "BUY_IN", "PAY", "REFUND",
			"GOOPALPAY_PAY", "GOOPALPAY_REFUND", "GOP_WITHDRAW", "CREDIT_PAYMENT"};

	/**
	 * Bill list filter, index-aligned with ChooserGridAdapter.chooserLabels
	 * (全部, 存入, 转GOP, 消费账单, 进行中, 已关闭, 交易成功, 交易失败). Positions 1-3 are sent as
	 * "type", 4-7 as "status", 0 sends nothing.
	 */
	public static String[] account_chooser_arguments = {"", "BUY_IN", "TRANSFER_OUT", "PAY",
			"PROCESSING", "CLOSE", "SUCCESS", "FAILURE"};

	/**
	 * Transfer record types (recent transfer list): 0 app contact (phone), 1 wallet contact,
	 * 2 own wallet, 3 market.
	 */
	public static String[] transfer_type = {"GOP_CONTACT", "WALLET_CONTACT", "ME_WALLET", "GOP_MARKET"};

	/**
	 * Transfer target types sent with a transfer, by transfer page: 0 own wallet, 1 market,
	 * 2 wallet contact, 3 app contact, 4 a new target (address or phone).
	 */
	public static String[] transfer_type_item = {"ME_WALLET", "GOP_MARKET", "WALLET_CONTACT", "GOP_CONTACT", "NEW"};

	/** Bank card types: 0 savings (debit) card, 1 credit card. */
	public static String[] bankType = {"SAVINGS_DEPOSIT_CARD", "CREDIT_CARD"};

	/**
	 * Push msg_type values of account messages: they are cached in the message centre and open
	 * the account detail.
	 */
	public static String[] msg_account_type = {"TRANSFER_OUT", "TRANSFER_IN", "BUYIN_ORDER", "REFUND",
			"CONSUME_ORDER", "GOP_WITHDRAW", "CREDIT_PAYMENT"};

	/**
	 * Other push msg_type values, by the page a click opens: 0 home (morning bonus bill),
	 * 1 the invite activity page, 2 home (price change), 3 the GOP experience page,
	 * 4 home plus the bonus event (bonus waiting to be received).
	 */
	public static String[] msg_other_type = {"MORNING_BONUS_PUSH", "ACTIVITY_INDEX_PUSH", "PRICE_CHANGE_PUSH",
			"EXPERIENCE_GOP_PUSH", "UN_RECEIVE_BONUS_PUSH"};
}
