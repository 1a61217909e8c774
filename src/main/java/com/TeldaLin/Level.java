/*
 * Describes one level and rates it with up to three stars from its best score.
 */
package com.TeldaLin;

public class Level {
	public int levelId; //order level occurs
	public String levelNum;
	public int starCount; 
	public boolean completed;
	public int totalMonsters;
	public int monstersOnScreen;
	public int bestScore;
	public DbAdapter.ClickType clickType;
	
	private double STAR_ACCURACY_WEIGHT = 2.6;
	private double STAR_TIME_WEIGHT = 1.0;
	
	public int updateStarCount() {
		// For any type but LONGPRESS the time weight becomes 1.3, so the difficulty is
		// totalMonsters × 3.9 rather than 3.6.
		if (clickType != DbAdapter.ClickType.LONGPRESS) STAR_TIME_WEIGHT = 1.3;
		
		double levelDifficulty = totalMonsters * (STAR_ACCURACY_WEIGHT + STAR_TIME_WEIGHT);
		// Example: 10 monsters at weight 3.9 give 39. A best score of 40 earns 3 stars, 35 earns
		// 2, and 30 earns 1. Below that, starCount keeps its previous value.
		if (bestScore > levelDifficulty) {
			starCount = 3;
		} else if ((bestScore + totalMonsters/2) > levelDifficulty) {
				starCount = 2;
		} else if ((bestScore + totalMonsters) > levelDifficulty)
				starCount = 1;
		return starCount;
	}
	
	public String toString() {
	 return	"ID:" + levelId + " " + levelNum + ": " + totalMonsters + " monsters, click:" 
			 +  clickType.name() + (completed ? " --> finished" : "") 
;
	}
}
