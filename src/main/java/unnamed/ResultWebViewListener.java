/*
 * Forwards events from the result screen's CustomWebView to CleanResultActivity. Page events
 * refresh its news controller, news clicks are tracked and open NewsDetailsActivity, and
 * visibility changes update the activity's newsHidden flag.
 */
package unnamed;

import android.view.View;

import com.talrobex.battery.business.result.CleanResultActivity;
import com.talrobex.battery.business.result.NewsDetailsActivity;
import com.talrobex.battery.business.result.view.CustomWebView;

public class ResultWebViewListener implements CustomWebView.WebViewListener {
    public final CleanResultActivity activity;

    public ResultWebViewListener(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageEvent(View v, int event) {
        activity.newsController.update(false, true);
    }

    @Override
    public boolean onNewsClicked(String url) {
        EventTracker.getInstance().track("newsfeed", "news_click_result");
        activity.startActivity(NewsDetailsActivity.createIntent(url));
        return true;
    }

    @Override
    public void onResultVisibilityChanged(boolean showing, String url) {
        // The flag is written either way, but the view is only made visible here, never hidden.
        activity.newsHidden = !showing;
        if (!showing) {
            return;
        }
        // 显示
        activity.newsView.setVisibility(View.VISIBLE);
    }
}
