package com.syvetor.step.step;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.KeyValueStore;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the step-counter sensor and hands each reading to the step counter held by {@link #manager}.
 * The counter keeps its counts in the KeyValueStore, so they survive a restart of the service.
 */
public class StepCounterService extends Service implements SensorEventListener {

    public static final StepCounterManager manager = new StepCounterManager();

    private SensorManager sensorManager;

    public interface StepCounterListener {
        void onStepChanged(long todayStep);
    }

    public interface StepDataListener {
        void onDataChanged(StepServiceData data);
    }

    /**
     * Hands out the step counter; it exists before the service starts, so a screen can add its
     * listeners at once and gets the readings as soon as the service runs.
     */
    public static class StepCounterManager {
        private final StepCounter counter = new StepCounter();

        public StepCounter getService() {
            return counter;
        }
    }

    /**
     * Today's steps and the totals, counted from the step-counter readings (steps since boot).
     */
    public static class StepCounter {
        private static final String KEY_LAST_SENSOR_STEP = "step_last_sensor_step";
        private static final String KEY_TODAY = "step_today";
        private static final String KEY_TODAY_STEP = "step_today_step";
        private static final String KEY_TOTAL_STEP = "step_total_step";
        private static final String KEY_FIRST_DAY = "step_first_day";

        private final List<StepCounterListener> stepListeners = new CopyOnWriteArrayList<>();
        private final List<StepDataListener> dataListeners = new CopyOnWriteArrayList<>();

        public void addStepListener(StepCounterListener listener) {
            stepListeners.add(listener);
            listener.onStepChanged(getTodayStep());
        }

        public void removeStepListener(StepCounterListener listener) {
            stepListeners.remove(listener);
        }

        public void addDataListener(StepDataListener listener) {
            dataListeners.add(listener);
            listener.onDataChanged(getData());
        }

        public void removeDataListener(StepDataListener listener) {
            dataListeners.remove(listener);
        }

        public long getTodayStep() {
            KeyValueStore store = store();
            if (store.getLong(KEY_TODAY, -1L) != today()) {
                return 0L;
            }
            return store.getLong(KEY_TODAY_STEP, 0L);
        }

        private StepServiceData getData() {
            KeyValueStore store = store();
            long firstDay = store.getLong(KEY_FIRST_DAY, -1L);
            if (firstDay < 0) {
                firstDay = today();
                store.putLong(KEY_FIRST_DAY, firstDay);
                store.apply();
            }
            return new StepServiceData(store.getLong(KEY_TOTAL_STEP, 0L), today() - firstDay);
        }

        /**
         * @param sensorStep the step counter's value: steps since the device booted
         */
        void onSensorStep(long sensorStep) {
            KeyValueStore store = store();
            long lastSensorStep = store.getLong(KEY_LAST_SENSOR_STEP, -1L);
            long added;
            if (lastSensorStep < 0) {
                added = 0L; // first reading: the steps before it are not ours
            } else if (sensorStep < lastSensorStep) {
                added = sensorStep; // the device rebooted and the counter began again
            } else {
                added = sensorStep - lastSensorStep;
            }
            long todayStep = getTodayStep() + added;
            store.putLong(KEY_LAST_SENSOR_STEP, sensorStep);
            store.putLong(KEY_TODAY, today());
            store.putLong(KEY_TODAY_STEP, todayStep);
            store.putLong(KEY_TOTAL_STEP, store.getLong(KEY_TOTAL_STEP, 0L) + added);
            store.apply();

            for (StepCounterListener listener : stepListeners) {
                listener.onStepChanged(todayStep);
            }
            StepServiceData data = getData();
            for (StepDataListener listener : dataListeners) {
                listener.onDataChanged(data);
            }
        }

        private static KeyValueStore store() {
            return KeyValueStore.getStore(AppContext.getContext());
        }

        /**
         * Days since the epoch in the local time zone.
         */
        private static long today() {
            Calendar calendar = Calendar.getInstance();
            long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
            return (calendar.getTimeInMillis() + offset) / DateUtils.DAY_IN_MILLIS;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        manager.getService().onSensorStep((long) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
