/*
 * Streams compass headings to a Flutter event channel from accelerometer and magnetometer
 * readings. onListen registers this object for both sensors and keeps the sink. onSensorChanged
 * copies each reading into reused buffers and, once both kinds have arrived, builds a rotation
 * matrix, remaps it for the display rotation, and sends the azimuth with an accuracy estimate.
 * onCancel unregisters and clears the sink, flags and accuracy, so a later listen starts fresh.
 */
package unnamed;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.plugin.common.EventChannel;

import java.util.Arrays;

public final class RotationSensorListener implements EventChannel.StreamHandler, SensorEventListener {

    public final Activity activity;

    public final SensorManager sensorManager;

    public final Sensor accelerometer;

    public final Sensor magnetometer;

    /**
     * Latest x, y and z from any non-magnetic sensor event, overwritten in place on each event.
     */
    public final float[] accelValues;

    public final float[] magnetValues;

    public final float[] rotationMatrix;

    public final float[] remappedMatrix;

    public final float[] orientation;

    /**
     * Null while no stream listens; headings are sent only when it is set.
     */
    public EventChannel.EventSink callback;

    /**
     * Both this flag and hasMagnet must be true before a heading is computed; onCancel clears
     * them, so a new stream waits for a fresh reading of each sensor.
     */
    public boolean hasAccel;

    public boolean hasMagnet;

    /**
     * Last magnetic accuracy status, taken from onAccuracyChanged or from each magnetic event; the
     * reset value 0 maps to -1 degrees.
     */
    public int accuracy;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink callback) {
        // Drops any earlier registration and sink first, so a second listen does not register this
        // listener twice.
        onCancel(null);
        this.callback = callback;
        boolean accelRegistered = this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
        boolean magnetRegistered = this.sensorManager.registerListener(this, this.magnetometer, SensorManager.SENSOR_DELAY_UI);
        // If either sensor fails to register, the partial registration is undone and the stream
        // ends at once.
        if (!accelRegistered || !magnetRegistered) {
            onCancel(null);
            callback.endOfStream();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int newAccuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            this.accuracy = newAccuracy;
        }
    }

    @Override
    public void onCancel(Object arguments) {
        this.sensorManager.unregisterListener(this);
        this.callback = null;
        this.hasAccel = false;
        this.hasMagnet = false;
        this.accuracy = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        int axisX = SensorManager.AXIS_X;
        int axisY = SensorManager.AXIS_Y;
        int axisMinusX = SensorManager.AXIS_MINUS_X;
        int axisMinusY = SensorManager.AXIS_MINUS_Y;
        // Every sensor but the magnetic one feeds the gravity values
        if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            float[] values = event.values;
            float[] target = this.magnetValues;
            int count = 3;
            // Only the first three values are copied.
            System.arraycopy(values, 0, target, 0, count);
            this.accuracy = event.accuracy;
            this.hasMagnet = true;
        } else {
            float[] values = event.values;
            float[] target = this.accelValues;
            int count = 3;
            System.arraycopy(values, 0, target, 0, count);
            this.hasAccel = true;
        }

        if (this.hasAccel && this.hasMagnet) {
            float[] matrix = this.rotationMatrix;
            // When getRotationMatrix returns false, this event emits nothing.
            if (SensorManager.getRotationMatrix(matrix, null, this.accelValues, this.magnetValues)) {
                int displayRotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
                int[] axes;

                // Remap the axes to match the current display rotation
                switch (displayRotation) {
                    case Surface.ROTATION_90:
                        // With the display turned 90 degrees, device Y becomes the new X and minus
                        // X the new Y, so the heading follows the screen rather than the device
                        // body.
                        axes = new int[]{axisY, axisMinusX};
                        break;
                    case Surface.ROTATION_180:
                        axes = new int[]{axisMinusX, axisMinusY};
                        break;
                    case Surface.ROTATION_270:
                        axes = new int[]{axisMinusY, axisX};
                        break;
                    default:
                        axes = new int[]{axisX, axisY};
                }

                matrix = this.rotationMatrix;
                int remapX = axes[0];
                int remapY = axes[1];
                float[] remapped = this.remappedMatrix;
                if (SensorManager.remapCoordinateSystem(matrix, remapX, remapY, remapped)) {
                    SensorManager.getOrientation(remapped, this.orientation);
                    double degrees = Math.toDegrees(this.orientation[0]);
                    // orientation[0] is azimuth in radians from -pi to pi; adding 360 before the
                    // modulo maps negatives into 0 to 360, e.g. -90 gives 270 while 90 stays 90.
                    double azimuth = (degrees + 360) % 360;
                    double accuracyDegrees = -1;
                    int currentAccuracy = this.accuracy;
                    // Low, medium and high accuracy map to 45, 30 or 15 degrees; any other value
                    // stays -1.
                    switch (currentAccuracy) {
                        case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                            accuracyDegrees = 45;
                            break;
                        case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                            accuracyDegrees = 30;
                            break;
                        case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                            accuracyDegrees = 15;
                            break;
                    }

                    EventChannel.EventSink currentCallback = this.callback;
                    if (currentCallback != null) {
                        // Sends [azimuth, 0.0, accuracy in degrees or -1]; the middle slot is
                        // always 0.0.
                        currentCallback.success(Arrays.asList(new Double[]{azimuth, 0.0, accuracyDegrees}));
                    }
                }
            }
        }

    }

    /**
     * Buffers are allocated once and reused on every event: three-value vectors plus 3x3 matrices
     * stored as nine floats.
     */
    public RotationSensorListener(MainActivity activity, SensorManager sensorManager, Sensor accelerometer, Sensor magnetometer) {
        this.activity = activity;
        this.sensorManager = sensorManager;
        this.accelerometer = accelerometer;
        this.magnetometer = magnetometer;
        this.accelValues = new float[3];
        this.magnetValues = new float[3];
        this.rotationMatrix = new float[9];
        this.remappedMatrix = new float[9];
        this.orientation = new float[3];
    }
}
