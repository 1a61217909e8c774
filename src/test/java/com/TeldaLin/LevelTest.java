package com.TeldaLin;

import static org.junit.Assert.assertEquals;

import com.TeldaLin.DbAdapter.ClickType;

import org.junit.Test;

public class LevelTest {
	static int stars(ClickType type, int monsters, int bestScore) {
		Level l = new Level();
		l.clickType = type;
		l.totalMonsters = monsters;
		l.bestScore = bestScore;
		return l.updateStarCount();
	}

	@Test
	public void starsFollowDifficultyWeightedByClickType() {
		// 5 monsters: long press difficulty 5 * 3.6 = 18, other types 5 * 3.9 = 19.5.
		int[] longPress = {19, 17, 14, 13};
		int[] other = {20, 18, 15, 14};
		for (int i = 0; i < 4; i++) {
			assertEquals("long press " + longPress[i], 3 - i, stars(ClickType.LONGPRESS, 5, longPress[i]));
			assertEquals("double tap " + other[i], 3 - i, stars(ClickType.DOUBLETAP, 5, other[i]));
		}
		assertEquals(2, stars(ClickType.TWOTOUCH, 5, 19));
	}
}
