/*
 * Pairs a start and an end Position, serialized under the start and end keys.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Range {

	@SerializedName(value = "end")
	private Position end;
	@SerializedName(value = "start")
	private Position start;

	/**
	 * Both ends default to (0,0), so a fresh Range is empty and holds no null position until a
	 * setter or the other constructor passes null.
	 */
	public Range() {
		super();
		this.start = new Position(0, 0);
		this.end = new Position(0, 0);
	}

	public Range(final Position start, final Position end) {
		// Runs the default constructor first; its two (0,0) positions are then replaced by the
		// given ones.
		this();
		this.start = start;
		this.end = end;
	}

	public final Position getEnd() {
		return this.end;
	}

	public final Position getStart() {
		return this.start;
	}

	public final void setEnd(final Position end) {
		this.end = end;
	}

	public final void setStart(final Position start) {
		this.start = start;
	}
}
