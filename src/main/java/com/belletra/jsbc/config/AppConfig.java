package com.belletra.jsbc.config;

import com.belletra.jsbc.thridparty.report.Report;

/**
 * 应用开关。
 */
public class AppConfig {

	/** 使用的统计SDK */
	public static final int REPORT_SDK = Report.SDK_UMENG;

	/** 显示内存调试窗口 */
	public static final boolean ENABLE_DEBUG_WINDOW = false;

	/** 金币不够时大额物品走人民币渠道 */
	public static final boolean ENABLE_BIG_FEE_USE_GOLD = false;

	/** 兑换码服务器地址（本机） */
	public static String EXCHANGE_SERVER = "http://127.0.0.1:18399/exchange";
}
