/* Stand-in for Google Play Services (no served package has this old API): no map is drawn and no
 * location service is asked; it keeps what the app gives it for a run to read. */
package com.google.android.gms.maps;

import android.app.Fragment;

/**
 * The body is empty here, unlike the real MapFragment, which shows a map.
 */
public class MapFragment extends Fragment {
}
