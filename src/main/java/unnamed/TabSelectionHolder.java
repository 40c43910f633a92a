/*
 * Holds the main tab selector and a listener that is told the event id of the selected tab and a
 * presence flag.
 */
package unnamed;

import com.talrobex.battery.home.view.MainTabSelector;

/**
 * 主页tab选择保持器
 */
public class TabSelectionHolder {

    public MainTabSelector tabSelector;
    public TabSelectionListener listener;

    /**
     * 选择tab变化
     */
    public interface TabSelectionListener {
        void onTabSelected(String tabEventId, boolean isPresent);
    }
}
