/*
 * Pairs a piece of text with a float score; both fields are public and mutable.
 */
package com.sun.zbook.entity;

/**
 * 分数文字
 */
public final class ScoredText {

	/** 文字 */
	public String text = null;

	/** 分数 */
	public float score = 0;

	public ScoredText() {
	}
}
