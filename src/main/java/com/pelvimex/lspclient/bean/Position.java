/*
 * Stores a line and character pair, which Range uses for its start and end.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Position {

	@SerializedName("line")
	private int line;

	@SerializedName("character")
	private int character;

	/**
	 * No range check is made: negative or out-of-document values are stored as given, and this
	 * only constructor requires both numbers.
	 */
	public Position(final int line, final int character) {
		super();
		this.line = line;
		this.character = character;
	}

	public final int getCharacter() {
		return this.character;
	}

	public final int getLine() {
		return this.line;
	}

	public final void setCharacter(final int character) {
		this.character = character;
	}

	public final void setLine(final int line) {
		this.line = line;
	}
}
