/*
 * Shows an InstallPkgItem's app name and its label/value description rows in a dialog with two
 * buttons. Cancel only closes it. Install passes the item's trash path and package name to
 * AppContext.deleteTrash, records the package with InstallPkgRecorder, and then closes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.power.battery.R;

/**
 * 安装包详情
 */

public class InstallPkgDialog extends BaseDialog implements View.OnClickListener {

    public InstallPkgItem item;

    public TextView appNameView;
    public LinearLayout descLayout;

    public InstallPkgDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_install_pkg_des);
        appNameView = findViewById(R.id.tv_install_pkg_dialog_app_name);
        descLayout = findViewById(R.id.ll_install_pkg_des);
        findViewById(R.id.btn_cancel_install).setOnClickListener(this);
        findViewById(R.id.btn_install_pkg).setOnClickListener(this);
    }

    /**
     * Shows the item: its app name, then one label/value row per description.
     */
    public void setItem(InstallPkgItem item) {
        this.item = item;
        appNameView.setText(item.appName);
        // Clears the rows of an earlier item, so reusing the dialog does not stack them.
        descLayout.removeAllViews();
        // Each descs entry is read as a pair: index 0 is the label and index 1 is the value, so
        // every entry needs at least two elements.
        for (String[] desc : item.descs) {
            descLayout.addView(createDescItem(LayoutInflater.from(getContext()), desc[0], desc[1]));
        }
    }

    public final View createDescItem(LayoutInflater inflater, String des, String desContent) {
        // Inflated without a parent, so layout_ attributes on the row's root are not applied, and
        // addView gives it default params.
        View descView = inflater.inflate(R.layout.item_install_pkg_des, null);
        TextView descTv = descView.findViewById(R.id.tv_install_pkg_dialog_pkg_des);
        TextView desContentTv =  descView.findViewById(R.id.tv_install_pkg_dialog_pkg_des_content);
        descTv.setText(des);
        desContentTv.setText(desContent);
        return descView;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are ignored before any button is matched.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.btn_cancel_install:
                dismiss();
                break;
            case R.id.btn_install_pkg:
                // With no item or no trashInfo, the install button only dismisses.
                if (item != null && item.trashInfo != null) {
                    AppContext.deleteTrash(item.trashInfo.path, item.trashInfo.packageName, true, false);
                    InstallPkgRecorder.record(item.trashInfo.packageName);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
