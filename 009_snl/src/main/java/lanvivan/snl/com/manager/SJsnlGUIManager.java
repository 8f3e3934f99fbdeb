/*
 * Owns the single main frame and three lazily created modal dialogs (screen, processing, error)
 * and shows content in them on the Swing event thread. Each show method creates its window on the
 * calling thread if it is absent. It then queues a task with invokeLater that resets the shared
 * button flag and, for screen windows, builds a screen from the controller through createScreen.
 * Finally the task makes the window visible. Dialogs take the frame current at their creation as
 * owner, so the order of the first show calls decides their parent. Failures while building a
 * screen go to the error handler, and only the frame path reports them as fatal.
 */
package lanvivan.snl.com.manager;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.ctl.SJsnlAbstractScreenController;
import lanvivan.snl.ctl.error.SJsnlErrorController;
import lanvivan.snl.ctl.inputip.SJsnlInputIPController;
import lanvivan.snl.ctl.message.SJsnlMessageController;
import lanvivan.snl.ctl.unitlist.SJsnlUnitListController;
import lanvivan.snl.ctl.unitstatus.SJsnlUnitPanelStatusController;
import lanvivan.snl.ctl.waitready.SJsnlWaitReadyController;
import lanvivan.snl.view.parts.SJsnlErrorDialog;
import lanvivan.snl.view.parts.SJsnlFrame;
import lanvivan.snl.view.parts.SJsnlScreenDialog;
import lanvivan.snl.view.screen.SJsnlScreenBase;
import lanvivan.snl.view.screen.inputip.SJsnlInputIPScreen;
import lanvivan.snl.view.screen.message.SJsnlMessageScreen;
import lanvivan.snl.view.screen.unitlist.SJsnlUnitListScreen;
import lanvivan.snl.view.screen.unitstatus.SJsnlUnitPanelStatusScreen;
import lanvivan.snl.view.screen.waitready.SJsnlWaitReadyScreen;

public class SJsnlGUIManager {
	
	private static final String CLASSNAME = SJsnlGUIManager.class.getSimpleName();
			
	/**
	 * Created on the first showScreenFrame call and reused afterward; setLookAndFeel refreshes its
	 * component tree only once it exists.
	 */
	private static SJsnlFrame frame = null;
	
	private static SJsnlScreenDialog dialog = null;
	
	private static SJsnlScreenDialog processingDialog = null;
	
	private static SJsnlErrorDialog error = null;
	
	/**
	 * Public and mutable, so any class can change it; each show and hide task in this class sets
	 * it back to true.
	 */
	public static boolean UIAllButtonValid = true;
	
	public static void setLookAndFeel(String lookAndFeelName) {
		
		SJsnlLogUtility.putLog(CLASSNAME, "setLookAndFeel", "Started(lnf=" + lookAndFeelName + ")");
		
		try {
			
			// A failure such as an unknown class name is only logged, and the previous look and
			// feel stays in place.
			UIManager.setLookAndFeel(lookAndFeelName);
			
			if(frame != null) {
				
				// Without this refresh, components already built would keep the old look.
				SwingUtilities.updateComponentTreeUI(frame);
				
			}
			
		}catch(Exception e) {
			
			SJsnlLogUtility.putError(CLASSNAME, "setLookAndFeel", e);
			
		}
		
		SJsnlLogUtility.putLog(CLASSNAME, "setLookAndFeel", "End.");
		
	}
	
	public static void showScreenFrame(final SJsnlAbstractScreenController ctl) {
		
		if(frame == null) {
			
			frame = new SJsnlFrame();
			
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					// The screen is built inside the queued task, so controller-to-screen
					// construction runs on the event thread and not on the caller's thread.
					UIAllButtonValid = true;
					
					frame.showScreen(createScreen(ctl));
					frame.setVisible(true);
					
				} catch (SJsnlException e) {
					
					// A frame that cannot show its screen is reported as fatal, unlike the dialog
					// paths, which pass false.
					SJsnlErrorHandleManager.handle(e, true);
					
				}
				
			}
			
		});
		
	}
	
	public static void hideScreenFrame() {
		
		if(frame != null) {
			
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					
					frame.setVisible(false);
					
				}
				
			});
			
		}
		
	}
	
	public static void showScreenDialog(final SJsnlAbstractScreenController ctl) {
		
		if(dialog == null) {
			
			// Owner is the frame field's value at the first call; the dialog is never recreated,
			// so a frame created later does not become its owner.
			dialog = new SJsnlScreenDialog(frame, true);
			
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					UIAllButtonValid = true;
					
					dialog.showScreen(createScreen(ctl));
					dialog.setVisible(true);
					
				} catch (SJsnlException e) {
					
					SJsnlErrorHandleManager.handle(e, false);
					
				}
				
			}
			
		});
		
	}
	
	public static void hideScreenDialog() {
		
		if(dialog != null) {
			
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					
					// settingInitialDisplay(true) is called before hiding, and the processing
					// dialog does the same; the error dialog's hide path has no such call.
					dialog.settingInitialDisplay(true);
					UIAllButtonValid = true;
					dialog.setVisible(false);
					
				}
				
			});
			
		}
		
	}
	
	public static void showScreenProcessingDialog(final SJsnlAbstractScreenController ctl) {
		
		if(processingDialog == null) {
			
			// Kept apart from the screen dialog, so a processing screen and an ordinary screen
			// dialog are two separate windows.
			processingDialog = new SJsnlScreenDialog(frame, true);
			
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					UIAllButtonValid = true;
					processingDialog.showScreen(createScreen(ctl));
					processingDialog.setVisible(true);
					
				} catch (SJsnlException e) {
					
					SJsnlErrorHandleManager.handle(e, false);
					
				}
				
			}
			
		});
				
	}
	
	public static void hideScreenProcessingDialog() {
		
		if(processingDialog != null) {
			
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					
					processingDialog.settingInitialDisplay(true);
					UIAllButtonValid = true;
					processingDialog.setVisible(false);
					
				}
				
			});
			
		}
				
	}
	
	public static void showErrorDialog(final SJsnlErrorController err) {
		
		if(error == null) {
			
			error = new SJsnlErrorDialog(frame, true);
			
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				UIAllButtonValid = true;
				// Unlike the screen paths, the error controller is handed to the dialog as is, so
				// no screen is built and nothing is caught here.
				error.showScreen(err);
				error.setVisible(true);
				
			}
			
		});
		
	}
	
	public static void hideErrorDialog() {
		
		if(error != null) {
			
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					
					UIAllButtonValid = true;
					error.setVisible(false);
					
				}
				
			});
			
		}
		
	}
	
	private static SJsnlScreenBase createScreen(SJsnlAbstractScreenController controller) throws SJsnlException {
		
		// The branches test with instanceof in this order, so a controller matching more than one
		// listed type gets the first branch that matches.
		if(controller instanceof SJsnlMessageController) {
			
			SJsnlMessageController controller2 = (SJsnlMessageController)controller;
			
			return new SJsnlMessageScreen(controller2);
			
		}else if(controller instanceof SJsnlInputIPController) {
			
			SJsnlInputIPController controller2 = (SJsnlInputIPController)controller;
			
			return new SJsnlInputIPScreen(controller2);
			
		}else if(controller instanceof SJsnlUnitListController) {
			
			SJsnlUnitListController controller2 = (SJsnlUnitListController)controller;
			
			return new SJsnlUnitListScreen(controller2);
			
		}else if(controller instanceof SJsnlUnitPanelStatusController) {
			
			// Only this branch prepares its controller, calling setUnitServiceStatus before the
			// screen is constructed.
			SJsnlUnitPanelStatusController controller2 = (SJsnlUnitPanelStatusController)controller;
			
			//init
			controller2.setUnitServiceStatus();
			
			return new SJsnlUnitPanelStatusScreen(controller2);
			
		}else if(controller instanceof SJsnlWaitReadyController) {
			
			SJsnlWaitReadyController controller2 = (SJsnlWaitReadyController)controller;
			
			return new SJsnlWaitReadyScreen(controller2);
			
		}else {
		
			// Any other controller type is logged and turned into an exception, which the show
			// methods pass to the error handler.
			SJsnlLogUtility.putError(CLASSNAME, "createScreen()", "Failed to generate screen.");
			
			throw SJsnlExceptionFactory.create();
		
		}
		
	}

}
