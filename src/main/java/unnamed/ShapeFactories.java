package unnamed;

import android.graphics.PointF;

public class ShapeFactories {
    /** Reads a scale given in percent, [sx, sy(, sz)], as factors: 100 is 1. */
    public static final ValueParser<AnimatableScaleValue.ScaleXY> INSTANCE = (reader, scale) -> {
        PointF percent = CommonUtils.point(reader, scale);
        return new AnimatableScaleValue.ScaleXY(percent.x / 100f, percent.y / 100f);
    };
}
