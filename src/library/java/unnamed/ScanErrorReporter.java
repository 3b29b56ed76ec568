package unnamed;

public final class ScanErrorReporter {
    public ResultCallback callback;

    /**
     * A null code reports true and a permission denial reports false. A pending request and every
     * other code go to error.
     */
    public void reportError(String str) {
        ResultCallback callback = this.callback;
        if (str == null) {
            callback.success(Boolean.TRUE);
        } else if (str.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            callback.success(Boolean.FALSE);
        } else if (str.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            callback.error("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "Another request is ongoing and multiple requests cannot be handled at once.", null);
        } else {
            callback.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
    }
}
