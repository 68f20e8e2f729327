/*
 * Checks that a message serialized with Gson parses back field by field through parseFromSender,
 * that a missing type falls back to the text type, and that malformed or empty input yields null
 * instead of an exception.
 */
package com.obvitia.rainbowchat.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import org.junit.Test;

/** The chat message JSON (keys f, t, m, ty) that friends exchange over IM. */
public class TextMessageTest
{
	@Test
	public void parsesWhatASenderWrites_andRejectsBrokenJson()
	{
		String json = new Gson().toJson(new TextMessage("400001", "400002", "hi", TextMessage.TYPE_VOICE));
		TextMessage tm = TextMessage.parseFromSender(json);
		assertEquals("400001", tm.getF());
		assertEquals("400002", tm.getT());
		assertEquals("hi", tm.getM());
		assertEquals(TextMessage.TYPE_VOICE, tm.getTy());

		// Only m is present here, so the type comes from the parser's default, which must be
		// TYPE_TEXT.
		assertEquals(TextMessage.TYPE_TEXT, TextMessage.parseFromSender("{\"m\":\"x\"}").getTy());
		assertNull(TextMessage.parseFromSender("{not json"));
		assertNull(TextMessage.parseFromSender(""));
	}
}
