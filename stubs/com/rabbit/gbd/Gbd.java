// Stand-in for the 2D engine com.rabbit.gbd (not served by any registry): only the members the
// game calls. It draws no pixels; see graphics/g2d/CCCanvas.
package com.rabbit.gbd;

import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

public class Gbd {
	public static Application app;
	public static CCCanvas canvas;
	public static CCAudio audio;
}
