/*
 * An immutable record of one message: the six constructor values are kept in final fields and read
 * back unchanged through the getters. C_MSGQueue creates these records.
 */
package com.game.JewelsLegend;

/**
 * One queued game message; CCMSG.MsgLoop turns it into effects.
 */
public class C_MSG {
	public final int category, type, value, x, y;
	public final long data;

	public C_MSG(int category, int type, int value, long data, int x, int y) {
		this.category = category;
		this.type = type;
		this.value = value;
		this.data = data;
		this.x = x;
		this.y = y;
	}

	public int getCategory() { return category; }
	public int getType() { return type; }
	public int getValue() { return value; }
	public long getData() { return data; }
	public int getX() { return x; }
	public int getY() { return y; }
}
