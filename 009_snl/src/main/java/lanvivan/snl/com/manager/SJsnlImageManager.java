/*
 * Loads images from the class path by resource path and caches each result for the life of the
 * process. All access is synchronized on the class, so lookups and loads from several threads do
 * not interleave.
 */
package lanvivan.snl.com.manager;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class SJsnlImageManager {
	
	private static final String CLASSNAME = SJsnlImageManager.class.getSimpleName();
	
	private static Map<String, BufferedImage> imageMap = null;
	
	private static synchronized Map<String, BufferedImage> getImageMap() {
		
		if(imageMap == null) {
			
			imageMap = new HashMap<String, BufferedImage>();
			
		}
		
		return imageMap;
		
	}
	
	public static synchronized BufferedImage getImage(String key) {
		
		BufferedImage rtnImage = null;
		
		rtnImage = getImageMap().get(key);
		
		if(rtnImage == null) {
			
			rtnImage = readImage(key);
			
		}
		
		return rtnImage;
		
	}
	
	private static synchronized BufferedImage readImage(String imgPath) {
		
		BufferedImage buffImg = null;
		
		try {
			
			// A missing resource makes getResource return null, which ImageIO.read rejects with an
			// exception, so the path falls into the fallback below.
			buffImg = ImageIO.read(SJsnlImageManager.class.getClassLoader().getResource(imgPath));
			
		}catch(Exception e) {
			
			e.printStackTrace();
			
			// A failed load is replaced by a 1x1 ABGR image whose pixels start fully transparent,
			// and it is cached like a real image so the path is not read again.
			buffImg = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
			
		}
		
		getImageMap().put(imgPath, buffImg);
		
		return buffImg;
		
	}

}
