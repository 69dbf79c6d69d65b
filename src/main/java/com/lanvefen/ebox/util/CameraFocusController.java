/*
 * Watches the accelerometer and fires onFocus once each time the phone has moved and then stayed
 * still. A reading that jumps by more than 1 m/s² on any axis marks movement. The first later
 * event arriving at least 500 ms after the last such jump triggers the callback. One shared
 * instance exists; start resets state and registers for sensor events, stop unregisters, and the
 * listener is set separately.
 */
package com.lanvefen.ebox.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 调焦控制器：从加速度传感器判断手机移动后又静止下来，此时请求重新对焦。
 */
public class CameraFocusController implements SensorEventListener {
    /** 任一轴的加速度变化超过此值(m/s²)视为移动 */
    private static final float MOVE_THRESHOLD = 1.0f;
    /** 移动后静止这么久(毫秒)才请求对焦 */
    private static final long REST_MILLIS = 500;

    /**
     * Created by the first getInstance call; Context arguments passed to later calls are ignored.
     */
    private static CameraFocusController instance;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private OnFocusListener focusListener;
    private float[] last;
    private boolean moved;
    private long stillSince;

    public interface OnFocusListener {
        void onFocus();
    }

    private CameraFocusController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static CameraFocusController getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the shared instance does not keep an activity
            // alive.
            instance = new CameraFocusController(context.getApplicationContext());
        }
        return instance;
    }

    public void setFocusListener(OnFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void start() {
        last = null;
        moved = false;
        // On a device without an accelerometer nothing is registered, and onFocus is never called.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.elapsedRealtime();
        // A copy is kept because the framework may reuse the event's values array for later
        // events.
        float[] values = event.values.clone();
        if (last != null) {
            // The largest change on any single axis; for example, (0, 9.8, 0) followed by (0.5,
            // 9.8, 1.2) gives 1.2, which exceeds 1.0 and counts as movement.
            float delta = Math.max(Math.abs(values[0] - last[0]), Math.max(Math.abs(values[1] - last[1]), Math.abs(values[2] - last[2])));
            if (delta > MOVE_THRESHOLD) {
                moved = true;
                // Reset on every moving sample, so the 500 ms wait counts from the last movement.
                stillSince = now;
            } else if (moved && now - stillSince >= REST_MILLIS) {
                // Cleared so that each period of movement yields at most one focus request.
                moved = false;
                if (focusListener != null) {
                    focusListener.onFocus();
                }
            }
        }
        // Each sample is compared with the one before it, so a slow drift that stays under the
        // threshold per step never counts as movement.
        last = values;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
