/*
 * Broadcast receiver whose onReceive takes no action on any context or intent delivered to it.
 */
package com.telbedor.directiondistancemeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class TrackingReceiver extends BroadcastReceiver {

    TrackingReceiver() {
    }

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
    }
}
