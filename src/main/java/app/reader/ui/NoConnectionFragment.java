/*
 * Shows the no-connection layout, sets the activity title from the "TAB_TITLE" argument and
 * attaches a click handler to a retry button found in the activity's view tree. The instance is
 * kept across configuration changes, and the stored activity reference is cleared when its view is
 * destroyed.
 */
package app.reader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;

public class NoConnectionFragment extends Fragment {

	private Activity activity;
	String title;
	
	private static void onRetryClicked(View v) {
		// Retry currently does nothing.
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle data = getArguments();
		if (data != null) {
			title = data.getString("TAB_TITLE");
		}
		getActivity().setTitle(title);

		// The button is looked up through the activity, so retry_button has to be in the
		// activity's view hierarchy by the time this runs.
		Button retryButton = (Button) getActivity().findViewById(
				R.id.retry_button);
		retryButton.setOnClickListener(v -> onRetryClicked(v));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rv = inflater.inflate(R.layout.no_connection_fragment,
				container, false);

		return rv;
	}
	
	@Override
	public void onDestroyView() {

		this.activity = null;
		
		super.onDestroyView();
	}
}
