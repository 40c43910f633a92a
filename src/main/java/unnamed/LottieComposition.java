package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What the animation-JSON parsers share while reading one animation: its end frame and the warnings. */
public class LottieComposition {
    public float endFrame;
    public final List<String> warnings = new ArrayList<>();

    public void addWarning(String warning) {
        warnings.add(warning);
    }
}
