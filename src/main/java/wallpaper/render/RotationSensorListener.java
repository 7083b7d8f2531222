/*
 * Turns rotation-vector sensor readings into tilt angles for the 3D wallpaper renderer. The first
 * event stores its rotation matrix as the baseline. Each later event works out the angle change
 * from that baseline and passes two of the three angles to the renderer's setTilt, swapped or not
 * depending on screen orientation. The target is cast to Wallpaper3DManager, so it must be one. If
 * the device has no rotation vector sensor, a toast is shown and sensor stays null.
 */
package wallpaper.render;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

import com.background.android.pictures.R;
import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;

public class RotationSensorListener implements SensorEventListener {
    public float[] rotationMatrix;
    public boolean hasBaseline = false;
    public RotationTarget target;
    public SensorManager sensorManager;
    public Sensor sensor;

    public RotationSensorListener(Context context, RotationTarget target) {
        this.target = target;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            Toast.makeText(context, R.string.rotation_sensor_not_support, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // getAngleChange takes 3×3 rotation matrices, so the vector is converted into nine floats
        // first.
        float[] newRotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(newRotationMatrix, event.values);
        if (rotationMatrix != null) {
            // 相对初始姿态的角度变化
            final float[] tiltMatrix = new float[3];
            // Fills the angle changes in radians around the z, x and y axes, in indices 0, 1 and
            // 2; the z change is not used for tilt.
            SensorManager.getAngleChange(tiltMatrix, newRotationMatrix, rotationMatrix);

            Wallpaper3DManager manager = (Wallpaper3DManager) target;
            Context context = manager.context;
            // If the manager has no context or renderer yet, the event is dropped and the baseline
            // is kept.
            if (context == null || manager.renderer == null) {
                return;
            }

            int orientation = context.getResources().getConfiguration().orientation; // 获取屏幕方向
            // In landscape the x-axis angle drives horizontal tilt and the y-axis angle drives
            // vertical tilt. In portrait they are swapped and the y-axis angle is negated.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                manager.renderer.setTilt(tiltMatrix[1], tiltMatrix[2]);
            } else {
                // 竖屏
                manager.renderer.setTilt(-tiltMatrix[2], tiltMatrix[1]);
            }
        } else {
            // The baseline is set only once, so all later tilt is measured from the pose at the
            // first reading.
            rotationMatrix = newRotationMatrix;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface RotationTarget {
    }
}
