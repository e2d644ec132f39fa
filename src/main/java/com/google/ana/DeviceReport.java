package com.google.ana;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import unnamed.DeviceInfo;
import unnamed.PrefStore;
import unnamed.ScreenSize;

public final class g
        implements Runnable {
    public final Activity b;

    public g(Activity activity) {
        this.b = activity;
    }

    @Override
    public final void run() {
        f.a(this.b.getPackageName());
        // Each lookup is wrapped on its own, so one failure does not stop the rest of the run.
        try {
            f.b(this.b.getPackageManager().getPackageInfo(f.a(), 0).versionName);
        } catch (Exception ignore) {
        }

        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                    this.b);
            // A null Info passes null on.
            f.c(advertisingIdInfo == null ? null : advertisingIdInfo.getId());
        } catch (Exception ignore) {
        }


        f.a(DeviceInfo.getNetworkType(this.b));
        f.d(DeviceInfo.getDeviceModel());
        f.e(DeviceInfo.getOsVersion());
        f.f(DeviceInfo.getMacAddress());
        f.g(f.b());

        ScreenSize displayInfo = DeviceInfo.getScreenSize(this.b);
        f.b(displayInfo.height);
        f.c(displayInfo.width);

        PrefStore sharedPreference = new PrefStore(this.b, "analysis");
        boolean sessionFinished = sharedPreference.get("new_device", true);

        // A device only counts as new within 12 hours of the first install
        do {
            if (!sessionFinished) {
                break;
            }
            boolean flag;
            try {
                // 43200000 ms is 12 hours.
                flag = System.currentTimeMillis() - this.b.getPackageManager().getPackageInfo(
                        f.a(), 0).firstInstallTime > 43200000L;
            } catch (Exception e) {
                // If the install time can't be read, the flag stays true and new_device is still
                // sent.
                break;
            }
            if (!flag) {
                break;
            }

            try {
                sharedPreference.put("new_device", false);
                sharedPreference.apply();
            } catch (Exception ignore) {
            }

            sessionFinished = false;
        } while (false);
        // Still true only on a first run within 12 hours of install. Clearing it afterwards makes
        // new_device fire once per install.
        if (sessionFinished) {
            f.sendEvent("new_device", null);
            sharedPreference.put("new_device", false);
            sharedPreference.apply();
        }

        f.sendEvent("new_session", null);
    }
}
