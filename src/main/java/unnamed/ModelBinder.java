/*
 * Ad data listener that stores the loaded data on the presenter. Errors change nothing, so the
 * presenter keeps any data it already had.
 */
package unnamed;

/**
 * ModelBinder 在AdListener中将广告数据设置到presenter
 */
public class ModelBinder implements AdListener<AdData> {
    public final AdPresenter presenter;

    public ModelBinder(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDataLoaded(AdData data) {
        presenter.adData = data;
    }

    @Override
    public void onError(int errorCode, String err) {

    }
}
