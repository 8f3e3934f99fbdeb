/*
 * Builds a CHAP Access-Request from a user name, password and optional extra attributes.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CHAP認証のAccess-Requestを作成する。
 * Request AuthenticatorをCHAP Challengeとして使い、
 * CHAP-Password = CHAP ID + MD5(CHAP ID + パスワード + Challenge) を持つ。
 */
public class SJbaseChapRequest {

	public static SJbaseAccessRequestPacket create(byte[] userId, byte[] password, SJbaseRadiusAttribute[] attributes) {
		// These 16 random bytes serve both as the CHAP challenge and as the Request Authenticator
		// passed at the end, so no separate challenge attribute is sent.
		byte[] challenge = SJbaseRadUtils.createRandom(16);
		byte chapId = SJbaseRadUtils.createRandom(1)[0];

		// The order is CHAP ID, password, challenge; a 5-byte password gives 1+5+16 = 22 bytes.
		byte[] digestInput = new byte[1 + password.length + challenge.length];
		digestInput[0] = chapId;
		System.arraycopy(password, 0, digestInput, 1, password.length);
		System.arraycopy(challenge, 0, digestInput, 1 + password.length, challenge.length);
		byte[] response = SJbaseRadUtils.createMD5(digestInput);

		// 17 bytes: the 1-byte CHAP ID followed by the 16-byte MD5 result.
		byte[] chapPassword = new byte[17];
		chapPassword[0] = chapId;
		System.arraycopy(response, 0, chapPassword, 1, 16);

		List<SJbaseRadiusAttribute> attrs = new ArrayList<SJbaseRadiusAttribute>();
		attrs.add(new SJbaseRadiusAttribute(SJbaseRadiusAttribute.USER_NAME, userId));
		attrs.add(new SJbaseRadiusAttribute(SJbaseRadiusAttribute.CHAP_PASSWORD, chapPassword));
		// Extra attributes always follow User-Name and CHAP-Password.
		if (attributes != null) {
			attrs.addAll(Arrays.asList(attributes));
		}
		return new SJbaseAccessRequestPacket(challenge, attrs);
	}
}
