package com.game.JewelsLegend.Scene;

import com.game.JewelsLegend.Data.CCGlobal;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

/**
 * Keeps isFadedIn and isFadedOut mutually exclusive. Scenes wait on isFadedOut before switching
 * mode.
 */
public class CCMain$CCInterfaceListerner implements OnActionCompleted {
	public final CCMain this$0;

	CCMain$CCInterfaceListerner(final CCMain main)
	{
		this$0 = main;
	}

	@Override
	public void fadeInCompleted()
	{
		CCGlobal.isFadedIn = true;
		CCGlobal.isFadedOut = false;
	}

	@Override
	public void fadeOutCompleted()
	{
		CCGlobal.isFadedIn = false;
		CCGlobal.isFadedOut = true;
		// Once the screen is black, texture slots 0 and 1 are released so the next scene can load
		// its own.
		Gbd.canvas.closeText(0);
		Gbd.canvas.closeText(1);
	}

}
