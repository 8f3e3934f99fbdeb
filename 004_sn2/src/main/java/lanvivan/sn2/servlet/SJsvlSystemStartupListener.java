/*
 * Forwards the two servlet context lifecycle callbacks to the SJbaseSystemManager singleton and
 * does nothing else, and it never reads the event argument.
 */
package lanvivan.sn2.servlet;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import lanvivan.sn2.base.system.SJbaseSystemManager;

/**
 * Webアプリケーションの起動・停止に合わせてベースシステム(SJbaseSystemManager)を起動・停止する。
 */
public class SJsvlSystemStartupListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		SJbaseSystemManager.getSystemManager().initialize();
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		SJbaseSystemManager.getSystemManager().finish();
	}
}
