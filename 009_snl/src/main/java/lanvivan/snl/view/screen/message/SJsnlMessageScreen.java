/*
 * Shows the controller's message in a 300 by 200 screen that cannot be resized.
 */
package lanvivan.snl.view.screen.message;

import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.ctl.message.SJsnlMessageController;
import lanvivan.snl.view.parts.pane.SJsnlMessagePane;
import lanvivan.snl.view.screen.SJsnlScreenBase;

public class SJsnlMessageScreen extends SJsnlScreenBase {

	public SJsnlMessageScreen(SJsnlMessageController controller) {
		this.add(new SJsnlMessagePane(controller.getMessage()), "Center");
	}

	@Override
	public int getDefaultWidth() {
		return 300;
	}

	@Override
	public int getDefaultHeight() {
		return 200;
	}

	@Override
	public String getWindowTitle() {
		return SJsnlWordManager.getGuidance("TITLE");
	}

	/**
	 * Both close flags return false, so closing this screen neither exits nor hides it through
	 * these settings.
	 */
	@Override
	public boolean exitOnClose() {
		return false;
	}

	@Override
	public boolean hideOnClose() {
		return false;
	}

	@Override
	public boolean resizableWindowSize() {
		return false;
	}

}
