/*
 * Interface extending eu with one accessor, getCameraInfo, that returns an f11.
 */
package unnamed;

public interface CameraInfoProvider extends eu {
    f11 getCameraInfo();
}
