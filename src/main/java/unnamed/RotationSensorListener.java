package unnamed;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.plugin.common.EventChannel;

import java.util.Arrays;

public final class RotationSensorListener implements EventChannel.StreamHandler, SensorEventListener {

    public final Activity activity;

    public final SensorManager sensorManager;

    public final Sensor accelerometer;

    public final Sensor magnetometer;

    public final float[] accelValues;

    public final float[] magnetValues;

    public final float[] rotationMatrix;

    public final float[] remappedMatrix;

    public final float[] orientation;

    public EventChannel.EventSink callback;

    public boolean hasAccel;

    public boolean hasMagnet;

    public int accuracy;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink callback) {
        // Unregisters and clears any earlier run first, so calling start twice never registers the
        // listener twice.
        onCancel(null);
        this.callback = callback;
        // Rate 2 is SensorManager.SENSOR_DELAY_UI.
        boolean accelRegistered = this.sensorManager.registerListener(this, this.accelerometer, 2);
        boolean magnetRegistered = this.sensorManager.registerListener(this, this.magnetometer, 2);
        // If either sensor fails to register, everything is torn down and the passed-in callback
        // is finished directly, because onCancel has already nulled the field.
        if (!accelRegistered || !magnetRegistered) {
            onCancel(null);
            callback.endOfStream();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int newAccuracy) {
        // 2 is Sensor.TYPE_MAGNETIC_FIELD
        if (sensor.getType() == 2) {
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
        int axisX = 1;
        int axisY = 2;
        // AXIS_MINUS_X and AXIS_MINUS_Y are the axis values with bit 0x80 set.
        int axisMinusX = 129;
        int axisMinusY = 130;
        // 2 is Sensor.TYPE_MAGNETIC_FIELD; every other sensor feeds the gravity values
        if (type == 2) {
            float[] safeSourceValues = event.values;
            float[] target = this.magnetValues;
            int count = 3;
            // Only x, y and z are copied, so the caller-owned event array is never kept.
            System.arraycopy(safeSourceValues, 0, target, 0, count);
            this.accuracy = event.accuracy;
            this.hasMagnet = true;
        } else {
            float[] safeSourceValues = event.values;
            float[] target = this.accelValues;
            int count = 3;
            System.arraycopy(safeSourceValues, 0, target, 0, count);
            this.hasAccel = true;
        }

        // Nothing is emitted until both sensors have reported since the last reset.
        if (this.hasAccel && this.hasMagnet) {
            float[] matrix = this.rotationMatrix;
            // getRotationMatrix returns false for unusable readings, such as free fall; that
            // sample is then dropped.
            if (SensorManager.getRotationMatrix(matrix, (float[]) null, this.accelValues, this.magnetValues)) {
                int displayRotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
                int[] axes;

                // Remap the axes to match the current display rotation
                switch (displayRotation) {
                    case 1:
                        axes = new int[]{axisY, axisMinusX};
                        break;
                    case 2:
                        axes = new int[]{axisMinusX, axisMinusY};
                        break;
                    case 3:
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
                    // Maps azimuth into [0, 360); for example, -90 becomes 270.
                    double azimuth = (degrees + (double) 360) % (double) 360;
                    double accuracyF = -1;
                    int currentAccuracy = this.accuracy;
                    // Accuracy 1 to 3 (low, medium, high) maps to 45, 30 or 15 degrees; any other
                    // value stays -1.
                    switch (currentAccuracy) {
                        case 1:
                            accuracyF = 45;
                            break;
                        case 2:
                            accuracyF = 30;
                            break;
                        case 3:
                            accuracyF = 15;
                            break;
                    }

                    // The callback may be null after onCancel.
                    EventChannel.EventSink currentCallback = this.callback;
                    if (currentCallback != null) {
                        currentCallback.success(Arrays.asList(new Double[]{azimuth, 0.0, accuracyF}));
                    }
                }
            }
        }

    }

    public RotationSensorListener(MainActivity activity, SensorManager sensorManager, Sensor accelerometer, Sensor magnetometer) {
        this.activity = activity;
        this.sensorManager = sensorManager;
        this.accelerometer = accelerometer;
        this.magnetometer = magnetometer;
        // These sizes are fixed: 3 for each vector and 9 for each 3x3 matrix.
        this.accelValues = new float[3];
        this.magnetValues = new float[3];
        this.rotationMatrix = new float[9];
        this.remappedMatrix = new float[9];
        this.orientation = new float[3];
    }
}
