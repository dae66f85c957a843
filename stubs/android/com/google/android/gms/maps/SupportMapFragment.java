/* Stand-in for Google Play Services (no served package has this old API): no map is drawn and no
 * location service is asked; it keeps what the app gives it for a run to read. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows a plain view in place of the map; getMap() gives the GoogleMap that keeps the app's drawing,
 * or null while the fragment has no view yet, as the real one does. */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	public GoogleMap getMap() {
		return getView() == null ? null : map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setText("Map");
		return view;
	}
}
