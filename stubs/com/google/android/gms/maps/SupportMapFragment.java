// Stand-in for com.google.android.gms.maps.SupportMapFragment of the Google Maps SDK (not served
// here; the SDK is a map renderer). An androidx Fragment that shows a plain background and hands its
// one GoogleMap to getMapAsync callers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    /** The colour of an empty map. */
    private static final int BACKGROUND = 0xffe5e3df;

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(BACKGROUND);
        return view;
    }

    /** As in the SDK, the callback runs later on the main thread, never inside this call. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
