/*
 * Tests MainActivity under Robolectric for two host behaviours: the multicast lock it keeps while
 * started, and the compass stream handler it registers on the Dart executor. The compass tests
 * register shadow accelerometer and magnetic-field sensors before building the activity. They
 * subscribe a recording sink and push shadow sensor events to every registered listener. The sink
 * appends each success value in arrival order and the marker "end" for end of stream. The tests
 * then check the number, order and contents of the recorded events.
 */
package com.dorledex.s81_mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The multicast lock and the compass stream, through MainActivity as the Flutter host starts it. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {
    /**
     * Set fresh for every test from the Robolectric application, so shadow sensors added in one
     * test belong to that test's manager.
     */
    SensorManager sensors;
    final List<Object> events = new ArrayList<>();
    final EventChannel.EventSink sink = new EventChannel.EventSink() {
        public void success(Object event) { events.add(event); }
        public void endOfStream() { events.add("end"); }
    };

    @Before
    public void sensors() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Adds both sensors before building the activity, because feed looks up the sensor with
     * getDefaultSensor, which would find none without these calls.
     */
    EventChannel.StreamHandler compass() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (EventChannel.StreamHandler) activity.getFlutterEngine().getDartExecutor().handler(MainActivity.CHANNEL_COMPASS);
    }

    /**
     * Every event carries timestamp 1 and the given accuracy, and goes only to listeners currently
     * registered with the shadow manager, so after onCancel it reaches nobody.
     */
    void feed(int type, int accuracy, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type))
                .setValues(values).setAccuracy(accuracy).setTimestamp(1L).build());
    }

    @Test
    public void multicastLockIsHeldFromStartToStop() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Kept in a local so isHeld can still be checked after the activity clears its field on
        // stop.
        WifiManager.MulticastLock lock = controller.get().multicastLock;
        assertTrue(lock.isHeld());
        controller.pause().stop();
        assertFalse(lock.isHeld());
        assertNull(controller.get().multicastLock);
    }

    @Test
    public void compassEmitsAzimuthAndAccuracyOnceBothSensorsReport() {
        EventChannel.StreamHandler compass = compass();
        compass.onListen(null, sink);
        // A magnetic reading alone emits nothing, since no accelerometer reading exists yet.
        feed(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0f, 20f, -40f);
        assertTrue(events.isEmpty());
        // Gravity along z only; this event already emits, using the earlier magnetic reading, so
        // five feeds give four events.
        feed(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0f, 0f, 9.81f);
        feed(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_LOW, 20f, 0f, -40f);
        feed(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, -20f, 0f, -40f);
        feed(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_UNRELIABLE, 0f, -20f, -40f);
        // Each row pairs the azimuth, checked within 0.01, with the third element: field (0,20)
        // gives 0, (20,0) gives 270, (-20,0) gives 90, (0,-20) gives 180; accuracy HIGH gives 15,
        // LOW 45, MEDIUM 30, UNRELIABLE -1.
        double[][] expected = {{0, 15}, {270, 45}, {90, 30}, {180, -1}};
        assertEquals(4, events.size());
        for (int i = 0; i < 4; i++) {
            List<?> e = (List<?>) events.get(i);
            assertEquals(expected[i][0], (Double) e.get(0), 0.01);
            // The middle element must be exactly 0 for every event.
            assertEquals(0.0, (Double) e.get(1), 0);
            assertEquals(expected[i][1], (Double) e.get(2), 0);
        }
    }

    @Test
    public void cancelUnregistersAndStopsEvents() {
        EventChannel.StreamHandler compass = compass();
        compass.onListen(null, sink);
        compass.onCancel(null);
        // Cancel must remove every listener from the shadow manager, not just stop forwarding.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        feed(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0f, 0f, 9.81f);
        feed(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0f, 20f, -40f);
        assertTrue(events.isEmpty());
    }
}
