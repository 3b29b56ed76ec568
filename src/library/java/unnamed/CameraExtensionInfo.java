/*
 * Holds a camera id, a facing value and the CameraExtensionCharacteristics for them, and returns
 * those characteristics from lookupService when that class is requested. The constructor passes
 * four q9 factories, indexed 0 to 3, to tq1.a in PUBLICATION mode and keeps only the third result,
 * in lazyState.
 */
package unnamed;

import android.hardware.camera2.CameraExtensionCharacteristics;

public final class CameraExtensionInfo implements ya0, ex0 {
    public final String cameraId;
    public final int cameraFacing;
    public final CameraExtensionCharacteristics characteristics;
    public final LazyValue lazyState;

    public CameraExtensionInfo(String str, int i, CameraExtensionCharacteristics cameraExtensionCharacteristics) {
        str.getClass();
        this.cameraId = str;
        this.cameraFacing = i;
        this.characteristics = cameraExtensionCharacteristics;
        tq1.a(LazyThreadSafetyMode.PUBLICATION, new q9(this, 0));
        tq1.a(LazyThreadSafetyMode.PUBLICATION, new q9(this, 1));
        this.lazyState = tq1.a(LazyThreadSafetyMode.PUBLICATION, new q9(this, 2));
        tq1.a(LazyThreadSafetyMode.PUBLICATION, new q9(this, 3));
    }

    @Override
    public final Object lookupService(KClass type) {
        if (type.equals(mj0.a(CameraExtensionCharacteristics.class))) {
            return this.characteristics;
        }
        // Every other requested type gets null.
        return null;
    }
}
