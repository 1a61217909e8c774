package com.TeldaLin;

class TextCharacter extends Mesh 
{		
	/** The dimensions of one cell of the sprite sheet */
	public static final int M_CELL_WIDTH = 16;
	public static final int M_CELL_HEIGHT = 16;
	
	/**
	 * Drawn size is 16 * 1.875 = 30 wide and 16 * 3 = 48 high.
	 */
	public static final float M_WIDTH = M_CELL_WIDTH * 1.875f;//240/128
	public static final float M_HEIGHT = M_CELL_HEIGHT * 3f;
	public static final float M_X = 0, M_Y = 0;
	
	public String color;
	public int character;
	
	public TextCharacter (int c)
	{
		super(M_X, M_Y, M_WIDTH, M_HEIGHT);
		
		/** Sets the character to use as number */
		character = c;
		
		/** Default white color */
		color = "white";
	}
	
	/** Sets the color of this character */
	public void setTexture(String c)
	{
		color = c;
		
		float texWidth = this.mBitmap.getWidth(); 
		float texHeight = this.mBitmap.getHeight();
		// The digit selects a column; digit 7 on a 256-wide sheet gives u = 0.4375.
		float u = (character*M_CELL_WIDTH)/texWidth;
		float v = 0;
				
		/** Color based on type */
		if(color.equalsIgnoreCase("yellow"))		
			v += M_CELL_HEIGHT / texHeight;
		
		// Stops one texel short of the cell edge so the neighbouring glyph does not bleed in.
		float w = (M_CELL_WIDTH-1)/texWidth;
		float h = (M_CELL_HEIGHT-1)/texHeight;
		
		float textures[] = {                             
				u,   v,      
				u+w, v,      
				u,   v+h,      
				u+w, v+h        
		};
	       
		setTextureCoordinates(textures);
	}

	@Override
	public boolean containsPoint(float x, float y) {
		// Bounds are 0..30 by 0..48 no matter where this character sits.
		boolean goodA = 0 < x;
		boolean goodB = x < (M_WIDTH);
		boolean goodC = 0 <  y;
		boolean goodD = y < (M_HEIGHT);
         
		if(goodA && goodB && goodC && goodD)
			 return true;
             
		return false;
	}
	
	public String toString()
	{
		return "" + character;
	}
}
