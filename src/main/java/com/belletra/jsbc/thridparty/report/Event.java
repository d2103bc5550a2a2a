/*
 * Builds event parameter maps and sends them to the Umeng analytics agent as a counted event.
 */
package com.belletra.jsbc.thridparty.report;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义事件上报（友盟计数事件）。
 */
public class Event {

	/** 一个属性的事件参数 */
	public static Map<String, Object> create(String key, Object value) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	public void onEvent(Context context, String id, Map<String, Object> desc) {
		Map<String, String> attrs = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : desc.entrySet()) {
			// The agent takes string attributes, so each value is converted with String.valueOf; a
			// null value becomes "null".
			attrs.put(e.getKey(), String.valueOf(e.getValue()));
		}
		MobclickAgent.onEvent(context, id, attrs);
	}
}
