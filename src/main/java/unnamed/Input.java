/*
 * Holds the shared key state as a bitmask, bit i standing for keyCodes[i], plus an inclusive
 * rectangle-overlap test used for touch zones.
 */
package unnamed;

public class Input
{
	public static int[] keyCodes;
	public static int keyState;
	
	public static boolean intersects(int blockAx, int blockAy, int blockAw, int blockAh,
									 int blockBx, int blockBy, int blockBw, int blockBh)
	{	
		if(blockAw == 0 || blockAh == 0 || blockBw == 0 || blockBh == 0)
		{
			return false;
		}
		else
		{
			boolean xOverlap = (blockAx <= (blockBx + blockBw)) && (blockBx <= (blockAx + blockAw));
			boolean yOverlap = (blockAy <= (blockBy + blockBh)) && (blockBy <= (blockAy + blockAh));

			return xOverlap && yOverlap;
		}
	}
	
	public static void initKeyCodes()
	{
		keyCodes = new int[] {0, '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '#', 1, 2, 3, 4, 5, 21, 22};
	}
		
	public static boolean consumeKey(int keyCode)
	{
		// Takes a bit mask, not a raw key code: consumeKey(1 << 18) reports and clears the bit set
		// by keyCodes[18].
		boolean consumed = (keyState & keyCode) != 0;
		keyState &= ~keyCode;
		return consumed;
	}
	
	public static void clearKeyState()
	{
		keyState = 0;
	}
}
