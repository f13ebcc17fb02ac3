/*
 * Single shared receiver of sensor callbacks that keeps derived readings: heading in degrees,
 * altitude from pressure, gravity-free acceleration and an average shake magnitude. It forwards
 * every event to the registered listeners in registration order, unchanged except for
 * accelerometer scaling. Callers read the derived values through getHeading, getAverageShake and
 * the altitude field.
 */
package app.cache;

import android.hardware.SensorManager;

import c7.GzipUtil;
import k1.SensorListener;
import m6.SensorCallback;

import java.util.ArrayList;
import java.util.List;

public class SensorHub implements SensorCallback {
  private volatile static SensorHub instance;

  private List<SensorListener> listeners = new ArrayList<>();

  //海拔
  public double altitude = 0d;

  //基准大气压
  private float seaLevelPressure = 1013.25f;

  //航向
  private float heading = 0f;

  //实时晃动或移动设备的数值
  double accelX = 0d, accelY = 0d, accelZ = 0d;

  //晃动幅度的平均值
  double averageShake = 0d;

  // 重力加速度（高通滤波用）
  double[] gravity = new double[3];

  // 采样累积器
  volatile double magnitudeSum = 0;
  // 上次采样时间
  long lastSampleTime = 0;
  // 采样计数
  long sampleCount = 0;

  private SensorHub() {
  }

  /**
   * Double-checked locking on the volatile field creates the instance once, even when several
   * threads ask at the same time.
   */
  public static SensorHub getInstance() {
    if (instance == null) {
      synchronized (SensorHub.class) {
        if (instance == null) {
          instance = new SensorHub();
        }
      }
    }
    return instance;
  }

  @Override
  public void onHeading(long timestamp, int accuracy, float aws) {
    // Negative angles wrap into 0..360: -90 becomes 270 and 45.7 becomes 45, while exactly 0
    // becomes 360.
    heading = (float) Math.floor(aws > 0 ? aws : 360 + aws);

    if (!listeners.isEmpty()) {
      for (SensorListener listener : listeners) {
        if (listener != null) {
          listener.onHeading(timestamp, accuracy, aws);
        }
      }
    }
  }

  @Override
  public void onPressure(long timestamp, int accuracy, float pressure) {
    // Altitude is computed against the fixed 1013.25 hPa reference held in seaLevelPressure.
    altitude = GzipUtil.toDouble(
        SensorManager.getAltitude(seaLevelPressure, pressure));

    if (!listeners.isEmpty()) {
      for (SensorListener listener : listeners) {
        if (listener != null) {
          listener.onPressure(timestamp, accuracy, pressure);
        }
      }
    }
  }

  /**
   * 加速度
   */
  @Override
  public void onAccelerometer(long timestamp, int accuracy, float ax, float ay, float az, float gx, float gy, float gz) {
    // 单位：m/s²
    ax *= SensorManager.GRAVITY_EARTH;
    // Inputs are scaled by GRAVITY_EARTH, so a value of 1 becomes about 9.81 m/s². Listeners
    // receive these scaled values, not the raw ones.
    ay *= SensorManager.GRAVITY_EARTH;
    az *= SensorManager.GRAVITY_EARTH;

    final float x = ax;
    final float y = ay;
    final float z = az;
    // 高通滤波（去除重力）
    final float alpha = 0.8f;
    // gravity holds a low-pass estimate, and each sample moves it 20% toward the reading. With a
    // steady 9.8 on z from a zero start, the first estimate is 1.96, which leaves 7.84 as linear
    // acceleration; that value shrinks toward 0 on later samples.
    gravity[0] = alpha * gravity[0] + (1 - alpha) * x;
    gravity[1] = alpha * gravity[1] + (1 - alpha) * y;
    gravity[2] = alpha * gravity[2] + (1 - alpha) * z;

    double lx = x - gravity[0];
    double ly = y - gravity[1];
    double lz = z - gravity[2];

    accelX = lx;
    accelY = ly;
    accelZ = lz;

    // 主循环每次更新 magnitude 时，累计到累积器
    long now = System.currentTimeMillis();
    // Samples closer than 100 ms apart are left out of the average, so 30 accepted samples span at
    // least 2.9 seconds. The average and the accumulator change only when 30 samples are reached.
    if (now - lastSampleTime >= 100) {
      double magnitude = Math.sqrt(lx * lx + ly * ly + lz * lz);
      sampleCount++;
      lastSampleTime = now;
      magnitudeSum += magnitude;
      // 达到采样窗口，计算平均值
      if (sampleCount >= 30) {
        // Example: 30 magnitudes summing to 15 give an averageShake of 0.5, which is held until
        // the next full window.
        averageShake = (double) magnitudeSum / sampleCount;

        magnitudeSum = 0;
        sampleCount = 0;
      }
    }

    // Null entries are skipped, and a listener added twice gets each event twice.
    if (!listeners.isEmpty()) {
      for (SensorListener listener : listeners) {
        if (listener != null) {
          listener.onAccelerometer(timestamp, accuracy, ax, ay, az, gx, gy, gz);
        }
      }
    }
  }

  /**
   * 陀螺仪
   */
  @Override
  public void onGyroscope(long timestamp, int accuracy, float az, float ay, float ax, float gx, float gy, float gz) {
    if (!listeners.isEmpty()) {
      for (SensorListener listener : listeners) {
        if (listener != null) {
          listener.onGyroscope(timestamp, accuracy, az, ay, ax, gx, gy, gz);
        }
      }
    }
  }

  @Override
  public void onProximity(long timestamp, int accuracy, float value) {
    if (!listeners.isEmpty()) {
      for (SensorListener listener : listeners) {
        if (listener != null) {
          listener.onProximity(timestamp, accuracy, value);
        }
      }
    }
  }

  @Override
  public void onMagnetic(long timestamp, int accuracy, float mx, float my, float mz) {
    if (!listeners.isEmpty()) {
      for (SensorListener listener : listeners) {
        if (listener != null) {
          listener.onMagnetic(timestamp, accuracy, mx, my, mz);
        }
      }
    }
  }

  @Override
  public void onRotation(long timestamp, int accuracy, float roll, float pitch, float yaw, float vvx, float vvy, float vvz) {
    if (!listeners.isEmpty()) {
      for (SensorListener listener : listeners) {
        if (listener != null) {
          listener.onRotation(timestamp, accuracy, roll, pitch, yaw, vvx, vvy, vvz);
        }
      }
    }
  }

  public void addListener(SensorListener listener) {
    listeners.add(listener);
  }

  public float getHeading() {
    return heading;
  }

  public double getAverageShake() {
    return averageShake;
  }
}
