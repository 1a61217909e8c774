package com.TeldaLin;

public class TextNumber 
{	
	/**
	 * Characters are spaced 16 * 1.125 = 18 apart but drawn 30 wide, so neighbours overlap.
	 */
	public static final float M_CHARACTERWIDTH = (TextCharacter.M_CELL_WIDTH * 1.125f);//144/128
	public static final float M_CHARACTERHEIGHT = TextCharacter.M_CELL_HEIGHT * 3f;
	
	/** The dimensions of the entire sprite */
	public float M_WIDTH;
	public float M_HEIGHT = M_CHARACTERHEIGHT;
	/**
	 * M_Y is 48, one character height.
	 */
	public float M_X = 0, M_Y = M_CHARACTERHEIGHT;
	public float x = 0, y = 0;
	
	public TextCharacter characters [];
	public int numberLength;	
    public String renderNumber;
    
    public int digits[];
    
    public TextNumber(float x, float y, int num)
    {   
        /** The digits rendered */
        renderNumber = "" + num;
        
        /** The origin of the text */
        this.x = x;
        this.y = y;
        
        /** Only allow 3 digit numbers */
        numberLength = 3;
        
        /** Create the characters array */
        digits = new int[numberLength];
        characters = new TextCharacter[numberLength];
        
        M_WIDTH = (numberLength * M_CHARACTERWIDTH);
        
        /** Store all of the digits in integer form */
        for(int i = numberLength-1; i >= 0; --i)
        { 
        	// Digits fill from the right: 7 gives 0,0,7 and 1234 gives 2,3,4. A negative number
        	// yields negative digits.
        	digits[i] = num % 10;
        	num /= 10;
        }
        
        /** Create the text texture */
        for(int i = 0; i < numberLength; ++i)
        {
        	/** Create the proper character */
        	characters[i] = new TextCharacter(digits[i]);
        	// Three characters span 54 units from the origin.
        	characters[i].x = this.x + (i * M_CHARACTERWIDTH);
        	characters[i].y = this.y;
        }   
    }
    
    /** Get all of the text characters */
    public TextCharacter [] getTextCharacters()
    {
    	return characters;    	
    }    
    
    public boolean containsPoint(float x, float y)
    {
    	// The box starts at the number's origin and spans its three characters.
    	boolean goodA = this.x < x;
    	boolean goodB = x < (this.x)+M_WIDTH;
    	boolean goodC = this.y <  y;
    	boolean goodD = y < (this.y)+M_HEIGHT;
    		
    	if(goodA && goodB && goodC && goodD)
    	    return true;
    	else
    		return false;
    }
	
	public String toString()
	{
		// renderNumber keeps the whole number, so it can show more digits than are drawn.
		return "" + renderNumber;
	}
}
