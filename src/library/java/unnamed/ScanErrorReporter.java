package unnamed;

public final class ScanErrorReporter {
    public bj callback;

    /**
     * A null code reports true and a permission denial reports false. A pending request and every
     * other code go to k as errors.
     */
    public void reportError(String str) {
        bj callback = this.callback;
        if (str == null) {
            callback.i(Boolean.TRUE);
        } else if (str.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            callback.i(Boolean.FALSE);
        } else if (str.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            callback.k("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "Another request is ongoing and multiple requests cannot be handled at once.", null);
        } else {
            callback.k("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
    }
}
