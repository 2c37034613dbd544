package com.SybeRex.IndoDromo;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class Gallery194550$1 implements DialogInterface.OnClickListener {

    final Gallery194550 activity;

    Gallery194550$1(Gallery194550 gallery194550) {
        activity = gallery194550;
    }

    /**
     * Only the positive button asks for the permission. Negative or dismiss returns without a
     * request, so the pending wallpaper is dropped.
     */
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE: {
                                                                                                                                                                                                                                                break;
        }

        default: {
            return;
        }

        }

        // The activity's stored request code is reused so the result goes to the same branch as a
        // direct request.
        ActivityCompat.requestPermissions(
                                                        activity,
                                                        new String [] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                        activity.permissionRequestCode);
    }
}
