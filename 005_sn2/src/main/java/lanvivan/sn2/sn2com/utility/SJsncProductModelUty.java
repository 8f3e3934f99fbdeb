package lanvivan.sn2.sn2com.utility;

import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;

/**
 * The model digit of the product within its version (SJsncVersionCheckUty.getVersion()): the last
 * digit of the model code (SJcProductUty.getModel()); 0 when the code ends in no digit.
 */
public class SJsncProductModelUty {
	private SJsncProductModelUty() {
	}

	public static int getProductModel() {
		String model = SJcProductUty.getModel();
		int result = 0;
		if (model != null && !model.isEmpty() && Character.isDigit(model.charAt(model.length() - 1))) {
			result = Character.digit(model.charAt(model.length() - 1), 10);
		}
		SJcLogUty.getLogger().debug(SJsncProductModelUty.class.getSimpleName(), "getProductModel", "Exec", result + " " + model);
		return result;
	}
}
