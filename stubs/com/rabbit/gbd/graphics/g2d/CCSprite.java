// Stand-in for the engine's sprite record (com.rabbit.gbd.graphics.g2d): every sprite is the
// placeholder box of CCCanvas, with its origin at the centre.
package com.rabbit.gbd.graphics.g2d;

public class CCSprite {
	public int getWidth() {
		return CCCanvas.BOX;
	}

	public int getHeight() {
		return CCCanvas.BOX;
	}

	public int getOriginX() {
		return CCCanvas.BOX / 2;
	}

	public int getOriginY() {
		return CCCanvas.BOX / 2;
	}

	public int getSrcX() {
		return 0;
	}

	public int getSrcY() {
		return 0;
	}
}
