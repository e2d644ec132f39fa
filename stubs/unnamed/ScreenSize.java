// Outside helper (unnamed.ScreenSize), replaced here: a screen's size in pixels.
package unnamed;

public class ScreenSize {
	public final int width;
	public final int height;

	public ScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
