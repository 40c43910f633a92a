/*
 * Colors this privacy-dialog link span with the owning dialog builder's accept-button color and
 * switches off the underline. It keeps UnderlineSpan's type but draws as plain colored text,
 * reading the color from the builder's activity on every redraw.
 */
package com.talrobex.function.splash;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import unnamed.PrivacyDialog;
import unnamed.SplashPrivacyDialog;

public class PolicyLinkSpan extends UnderlineSpan {
    public final SplashPrivacyDialog owner;

    public PolicyLinkSpan(SplashPrivacyDialog splashPrivacyDialog) {
        super();
        this.owner = splashPrivacyDialog;
    }
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        PrivacyDialog.Builder builder = owner.dialog.builder;
        ds.setColor(ContextCompat.getColor(builder.activity, builder.acceptBtnColorResId));
        ds.setUnderlineText(false);
    }
}
