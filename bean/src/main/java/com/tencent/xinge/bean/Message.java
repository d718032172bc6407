/*
 * Message entity with no fields, serialized as an empty JSON object.
 */
package com.tencent.xinge.bean;

import org.json.JSONObject;

/**
 * 消息/通知的实体类
 * 
 *
 */
public class Message {
	public Message() {
	}

	/**
	 * Returns a new instance on every call.
	 */
	public JSONObject toJSONObject() {
		return new JSONObject();
	}
}
