/*
 * Collects messages in arrival order in a plain list: addEffect appends a full message, and
 * sendEvent appends one whose data and position are zero. Readers index from 0 to
 * getMessageCount() - 1 and must then call clearMessages, or the next pass sees the same messages
 * again.
 */
package com.game.JewelsLegend;

import java.util.ArrayList;

/**
 * The game's message queue: filled during a frame, emptied by CCMSG.MsgLoop once a frame.
 */
public class C_MSGQueue {
	public final ArrayList<C_MSG> messages = new ArrayList<C_MSG>();

	public void addEffect(int category, int type, int value, long data, int x, int y) {
		messages.add(new C_MSG(category, type, value, data, x, y));
	}

	public void sendEvent(int category, int type, int value) {
		addEffect(category, type, value, 0, 0, 0);
	}

	public int getMessageCount() { return messages.size(); }

	public C_MSG getMessage(int i) { return messages.get(i); }

	public void clearMessages() { messages.clear(); }
}
