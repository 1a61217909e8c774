/*
 * A bar mesh that shows health by sliding its texture window. setHealth maps currentHealth onto a
 * half-width slice of the texture, and containsPoint tests touches against the stored width and
 * height.
 */
package com.TeldaLin;

public class HealthBar extends Mesh{

    /**
     * current health is the value displayed to the user 
     * and is the value actually modified.
     */
    
    public int maxHealth;
	public int currentHealth;
	public float width;
	public float height;

	
	public HealthBar(float startX, float startY, float w, float h, int max) {
		this(startX, startY, w, h, max, max);
	}
		
	public HealthBar(float startX, float startY, float w, float h, 
			int maxHealth, int currentHealth) {
		
		super(startX, startY, w, h);
		
		this.width = w;
		this.height = h;
		this.maxHealth = maxHealth;
		this.currentHealth = currentHealth;
		// setHealth runs after maxHealth is assigned because its slice calculation divides by
		// maxHealth.
		setHealth(currentHealth);
	}

	public void setHealth(int newHealth) {
		currentHealth = newHealth;
		
		// Example: with maxHealth 80 and currentHealth 40, the slice runs from u = 40/160 = 0.25
		// to 0.75. Full health gives 0 to 0.5, and zero health gives 0.5 to 1.
		float upperleft = (float) ((0.0 + maxHealth - currentHealth)/ (2*maxHealth));
		float upperright = (float) (0.5 + (0.0 + maxHealth - currentHealth)/ (2*maxHealth));
		
		float[] uvs = new float[] {
	            upperleft, 0,
	            upperright, 0,
	            upperleft, 1,
	            upperright, 1
	        };
		setTextureCoordinates(uvs);
		
	}
	@Override
	public boolean containsPoint(float clickX, float clickY) {
		

		boolean goodX = x < clickX;
		goodX = goodX && clickX < x + width;
		boolean goodY = y < clickY;
		goodY = goodY && clickY < y + height;
		
		return goodX && goodY;
	}

	public String toString() {
		return "Health Bar: " + currentHealth + " / " + maxHealth;
	}
}
