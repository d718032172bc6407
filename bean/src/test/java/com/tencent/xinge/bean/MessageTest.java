/*
 * Checks that a new Message serializes to an empty JSON object and that each toJSONObject call
 * builds a distinct instance.
 */
package com.tencent.xinge.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class MessageTest {
	@Test
	public void toJSONObjectReturnsNewEmptyObject() {
		Message message = new Message();
		assertEquals(0, message.toJSONObject().length());
		assertNotSame(message.toJSONObject(), message.toJSONObject());
	}
}
