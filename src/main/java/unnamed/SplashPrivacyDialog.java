/*
 * Builds the privacy panel once, in the constructor, and adds it to the builder's root view as the
 * last step. The description is a SpannableString with the agreement and policy texts turned into
 * link spans. Each info group becomes one inflated row. Every button dismisses the panel before
 * its handler runs. dismiss also clears ActivityHolder's pending dialog when that dialog is this
 * one.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.function.splash.AgreementLinkSpan;
import com.talrobex.function.splash.PolicyLinkSpan;

/**
 * The privacy panel shown over the splash in the builder's root view: app icon, welcome text, the
 * description with the agreement and policy links, the info groups and the answer buttons.
 * Accept stores the privacy code (prefs file "app") before the accept callback runs; reject and
 * cancel hand over to their handlers. Each answer removes the panel.
 */
public class SplashPrivacyDialog {

    public final PrivacyDialog dialog;
    public final View panel;

    public SplashPrivacyDialog(PrivacyDialog dialog) {
        this.dialog = dialog;
        final PrivacyDialog.Builder b = dialog.builder;
        Activity activity = b.activity;
        // Inflated without attaching, so the root view supplies the layout params when the panel
        // is added at the end.
        panel = LayoutInflater.from(activity).inflate(R.layout.splash_privacy_dialog, b.rootView, false);
        ((ImageView) panel.findViewById(R.id.iv_privacy_icon)).setImageResource(b.appIconResId);
        ((TextView) panel.findViewById(R.id.tv_privacy_welcome)).setText(b.welcomeTxtResId);

        String desc = activity.getString(b.descTxtResId);
        SpannableString text = new SpannableString(desc);
        // Both links are searched for in the same desc string, so each gets its own span even if
        // its text sits before the other.
        setLink(text, desc, activity.getString(R.string.splash_privacy_agreement), new AgreementLinkSpan(this));
        setLink(text, desc, activity.getString(R.string.splash_privacy_policy), new PolicyLinkSpan(this));
        ((TextView) panel.findViewById(R.id.tv_privacy_desc)).setText(text);

        LinearLayout groups = panel.findViewById(R.id.ll_privacy_groups);
        // With no info groups the groups list stays empty.
        if (b.infoGroups != null) {
            for (PrivacyGroup group : b.infoGroups) {
                View row = LayoutInflater.from(activity).inflate(R.layout.item_splash_privacy_group, groups, false);
                ((ImageView) row.findViewById(R.id.iv_privacy_group_icon)).setImageResource(group.iconResId);
                ((TextView) row.findViewById(R.id.tv_privacy_group_title)).setText(group.titleResId);
                ((TextView) row.findViewById(R.id.tv_privacy_group_des)).setText(group.descResId);
                groups.addView(row);
            }
        }

        // The accept color is used as the reject and cancel text color; the accept button itself
        // only gets its background.
        int color = ContextCompat.getColor(activity, b.acceptBtnColorResId);
        TextView accept = panel.findViewById(R.id.tv_privacy_accept);
        accept.setBackgroundResource(b.acceptBtnBgResId);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is written before the accept callback runs, so the callback can already
                // read it from the "app" file.
                SharedPrefs.putInt("sp_accept_lds_privacy_code", b.requirePrivacyVersionCode, "app");
                dismiss();
                b.acceptPrivacyCallback.apply(true);
            }
        });
        TextView reject = panel.findViewById(R.id.tv_privacy_reject);
        reject.setTextColor(color);
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                b.rejectHandler.run();
            }
        });
        TextView cancel = panel.findViewById(R.id.tv_privacy_cancel);
        cancel.setTextColor(color);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // cancelPrivacyCallback is optional and is passed null; cancelHandler runs after
                // it.
                if (b.cancelPrivacyCallback != null) {
                    b.cancelPrivacyCallback.apply(null);
                }
                b.cancelHandler.run();
            }
        });
        b.rootView.addView(panel);
    }

    /**
     * Spans only the first match of link. For example, desc "See Terms here" with link "Terms"
     * gives start 4 and a span over 4 to 9. If the link text is absent, no span is set.
     */
    private static void setLink(SpannableString text, String desc, String link, Object span) {
        int start = desc.indexOf(link);
        if (start >= 0) {
            text.setSpan(span, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Removes the panel; it is no longer the pending dialog. */
    public void dismiss() {
        // A panel already removed has no parent, so a second dismiss removes nothing.
        ViewGroup parent = (ViewGroup) panel.getParent();
        if (parent != null) {
            parent.removeView(panel);
        }
        // Clears the shared pending dialog only when it is this one, so a newer dialog stays in
        // place.
        if (ActivityHolder.pendingDialog == this) {
            ActivityHolder.clear();
        }
    }
}
