/*
 * Passes a platform error code straight to the PigeonFailure constructor as its only argument.
 */
package app.platform.errors;

import pigeon.PigeonFailure;

public final class PlatformException extends PigeonFailure {
    public PlatformException(String platformErrorCode) {
        super(platformErrorCode);
    }
}
