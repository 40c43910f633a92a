/*
 * Builds a position keyframe whose value travels along an android Path from startValue to
 * endValue. The constructor copies the times, values, interpolator and control points of a parsed
 * keyframe, then builds the path from them.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

/** A position keyframe that moves along a path from its start to its end point. */
public class PathKeyframe extends Keyframe<PointF> {
    public Path path;

    public PathKeyframe(LottieComposition composition, Keyframe<PointF> keyframe) {
        super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator,
                keyframe.startFrame, keyframe.endFrame);
        pathCp1 = keyframe.pathCp1;
        pathCp2 = keyframe.pathCp2;
        createPath();
    }

    public void createPath() {
        // Without both end points, or when they coincide, no path is built and path stays null.
        if (startValue == null || endValue == null || startValue.equals(endValue.x, endValue.y)) {
            return;
        }
        path = new Path();
        path.moveTo(startValue.x, startValue.y);
        if (pathCp1 != null && pathCp2 != null) {
            // The control points are offsets: pathCp1 from the start and pathCp2 from the end. For
            // example, start (0,0), end (10,0) and pathCp2 (-2,3) give a second control point of
            // (8,3).
            path.cubicTo(startValue.x + pathCp1.x, startValue.y + pathCp1.y,
                    endValue.x + pathCp2.x, endValue.y + pathCp2.y, endValue.x, endValue.y);
        } else {
            path.lineTo(endValue.x, endValue.y);
        }
    }
}
