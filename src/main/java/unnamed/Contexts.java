package unnamed;

import android.content.Context;

public class Contexts {
    /** The application context; AppInitializer.attach sets it. */
    public static Context appContext;
}
