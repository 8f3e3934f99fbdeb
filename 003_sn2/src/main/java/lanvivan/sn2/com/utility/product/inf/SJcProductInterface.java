/*
 * Product and vendor data that a plugin supplies, all as text getters except the map from
 * getMicroVersionList; getCbVersion also has a form taking a path.
 */
package lanvivan.sn2.com.utility.product.inf;

import java.util.HashMap;

/**
 * Product data plugin (named in ProductPlugin.properties).
 */
public interface SJcProductInterface {
	String getVenderName();
	String getVenderID();
	String getSerialNumber();
	String getShortSerialNumber();
	String getProductName();
	String getManagerAppName();
	String getUserSystemName();
	String getUserLocation();
	String getUserContact();
	HashMap<String, String> getMicroVersionList();
	String getCbVersion();
	String getCbVersion(String path);
	String getLanguageList();
	String getProperties(String key);
	String getCopylight();
	String getModel();
	String getDkcId();
}
