/*
 * An Access-Request packet with code ACCESS_REQUEST and Identifier 0, which
 * SJbaseAccessRequestHandler replaces before sending.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import java.util.List;

/**
 * Access-Requestパケット。IdentifierはSJbaseAccessRequestHandlerが送信時に設定する。
 */
public class SJbaseAccessRequestPacket extends SJbaseRadiusPacket {

	public SJbaseAccessRequestPacket(byte[] authenticator, List<SJbaseRadiusAttribute> attributes) {
		super(ACCESS_REQUEST, 0, authenticator, attributes);
	}
}
