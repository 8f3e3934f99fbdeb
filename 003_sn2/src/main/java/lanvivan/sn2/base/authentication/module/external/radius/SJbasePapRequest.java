/*
 * Builds a PAP Access-Request with optional extra attributes appended.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PAP認証のAccess-Requestを作成する。
 * User-Name と、共有鍵とRequest Authenticatorで隠したUser-Password を持つ。
 */
public class SJbasePapRequest {

	public static SJbaseAccessRequestPacket create(byte[] userId, byte[] password, byte[] secret, SJbaseRadiusAttribute[] attributes) {
		// The same random array hides the password and becomes the packet's Request Authenticator;
		// the server needs both to match in order to recover the password.
		byte[] authenticator = SJbaseRadUtils.createRandom(16);
		List<SJbaseRadiusAttribute> attrs = new ArrayList<SJbaseRadiusAttribute>();
		attrs.add(new SJbaseRadiusAttribute(SJbaseRadiusAttribute.USER_NAME, userId));
		attrs.add(SJbaseUserPasswordAttr.create(password, secret, authenticator));
		if (attributes != null) {
			attrs.addAll(Arrays.asList(attributes));
		}
		return new SJbaseAccessRequestPacket(authenticator, attrs);
	}
}
