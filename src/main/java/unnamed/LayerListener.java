/*
 * Callbacks for the lifecycle of a NativeLoadResult layer: loaded, updated with a code and
 * message, removed, shown and hidden.
 */
package unnamed;

public interface LayerListener {

    void onLayerLoaded(NativeLoadResult result);

    void onLayerUpdated(NativeLoadResult result, int code, String msg);

    void onLayerRemoved(NativeLoadResult result);

    void onLayerShown(NativeLoadResult result);

    void onLayerHidden(NativeLoadResult result);

}
