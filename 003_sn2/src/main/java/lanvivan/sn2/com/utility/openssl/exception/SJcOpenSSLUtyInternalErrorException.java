/*
 * Declares a member-less subclass of SJcException, distinguished only by its type.
 */
package lanvivan.sn2.com.utility.openssl.exception;

import lanvivan.sn2.com.SJcException;

@SuppressWarnings("serial")
public class SJcOpenSSLUtyInternalErrorException extends SJcException {

}
