/*
 * Holds a growable list of scored text items along with count, size, weight and ratio figures that
 * other code fills in.
 */
package com.sun.zbook.entity;

import java.util.ArrayList;

/**
 * 分数清单
 */
public final class ScoreList {

	public ArrayList<ScoredText> items = null;
	
	public int count = 0;
	
	public int size = 0;
	
	public float weight = 0;
	
	public float ratio;
	
	public ScoreList() {
		items = new ArrayList<ScoredText>();
	}
}
