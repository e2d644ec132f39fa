/*
 * Gathers package, version, advertising ID, network type, model, OS version, MAC address and
 * screen size into Analysis. It then logs new_device at most once per install and new_session on
 * every run. The version and advertising-ID lookups are each wrapped in their own try; exceptions
 * from the DeviceInfo calls or PrefStore are not caught here and would end run before either
 * event. The flag lives in the analysis preference store.
 */
package com.google.ana;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import unnamed.DeviceInfo;
import unnamed.PrefStore;
import unnamed.ScreenSize;

public final class DeviceReport
        implements Runnable {
    public final Activity activity;

    public DeviceReport(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Analysis.setPackageName(this.activity.getPackageName());
        // Each lookup is wrapped on its own, so one failure does not stop the rest of the run.
        try {
            // Version is set first because setExtra at the end copies it. If this lookup fails,
            // both stay null.
            Analysis.setVersion(this.activity.getPackageManager().getPackageInfo(
                    Analysis.getPackageName(), 0).versionName);
        } catch (Exception ignore) {
        }

        try {
            // getAdvertisingIdInfo blocks and must not be called on the main thread; JewelsLegend
            // runs this on its own thread.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                    this.activity);
            // A null Info passes null on.
            Analysis.setAdvertisingId(advertisingIdInfo == null ? null : advertisingIdInfo.getId());
        } catch (Exception ignore) {
        }


        Analysis.setNetworkType(DeviceInfo.getNetworkType(this.activity));
        Analysis.setModel(DeviceInfo.getDeviceModel());
        Analysis.setOsVersion(DeviceInfo.getOsVersion());
        Analysis.setMacAddress(DeviceInfo.getMacAddress());
        // extra carries the same string as version.
        Analysis.setExtra(Analysis.getVersion());

        ScreenSize displayInfo = DeviceInfo.getScreenSize(this.activity);
        Analysis.setScreenHeight(displayInfo.height);
        Analysis.setScreenWidth(displayInfo.width);

        PrefStore sharedPreference = new PrefStore(this.activity, "analysis");
        // The default is true, so a device with no stored flag counts as new.
        boolean newDevice = sharedPreference.get("new_device", true);

        // A device only counts as new within 12 hours of the first install
        do {
            // The do-while(false) body runs once, and each break jumps to the check after the
            // loop. A flag already stored as false leaves nothing to do.
            if (!newDevice) {
                break;
            }
            boolean installedLongAgo;
            try {
                // 43200000 ms is 12 hours.
                installedLongAgo = System.currentTimeMillis() - this.activity.getPackageManager()
                        .getPackageInfo(Analysis.getPackageName(), 0).firstInstallTime > 43200000L;
            } catch (Exception e) {
                // If the install time can't be read, newDevice stays true and new_device is sent.
                break;
            }
            if (!installedLongAgo) {
                break;
            }

            try {
                // Past 12 hours the flag is stored false and new_device is never sent for that
                // install. A failed store loses only the saved flag, because newDevice is still
                // cleared below.
                sharedPreference.put("new_device", false);
                sharedPreference.apply();
            } catch (Exception ignore) {
            }

            newDevice = false;
        } while (false);
        // Still true only on a first run within 12 hours of install. Clearing it afterwards makes
        // new_device fire once per install.
        if (newDevice) {
            Analysis.sendEvent("new_device", null);
            sharedPreference.put("new_device", false);
            sharedPreference.apply();
        }

        // Sent on every run, after new_device whenever that is sent.
        Analysis.sendEvent("new_session", null);
    }
}
