// Stand-in for the Spread SDK: shows the data source's alert in a SpreadDialog and tells the delegate.
package com.g6677.spread;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.g6677.game.spread.SpreadDialog;
import com.g6677.spread.data.NormalAlertDO;

public class SpreadApi {
    private static final String TAG = "SpreadApi";
    private static final SpreadApi INSTANCE = new SpreadApi();
    private static Activity activity;
    private SpreadApiDelegate delegate;
    private SpreadApiDataSource dataSource;

    public static SpreadApi getInstance() {
        return INSTANCE;
    }

    public void setDelegate(SpreadApiDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDataSource(SpreadApiDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static void startSpread(Activity a) {
        Log.d(TAG, "startSpread");
        activity = a;
    }

    public void prepareToShowAlerts() {
        Log.d(TAG, "prepareToShowAlerts");
    }

    public static void showNewNormalAlert(final boolean isAmazon) {
        final SpreadApi api = INSTANCE;
        final Activity a = activity;
        if (a == null || api.dataSource == null || !api.dataSource.isReadyToShowAlert()) {
            Log.d(TAG, "showNewNormalAlert none");
            return;
        }
        Log.d(TAG, "showNewNormalAlert " + isAmazon);
        final NormalAlertDO alert = api.dataSource.getNormalAlertDO();
        final SpreadDialog dialog = new SpreadDialog(a);
        dialog.setAppName(alert.getAppName());
        dialog.setDescText(alert.getAppDesc());
        dialog.setAppIcon(alert.getIconUrl());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (api.delegate != null) {
                    api.delegate.normalAlertIsClicked();
                }
                dialog.dismiss();
                String pkg = alert.getAppLocalUrl();
                String url = isAmazon ? "amzn://apps/android?p=" + pkg : "market://details?id=" + pkg;
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        dialog.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        if (api.delegate != null) {
            api.delegate.normalAlertIsPresented();
        }
    }
}
