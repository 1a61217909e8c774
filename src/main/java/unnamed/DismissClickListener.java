package unnamed;

import android.view.View;

import com.TapDat22932.DevEngine.alert.AlertActivity;

final class DismissClickListener implements View.OnClickListener {
	private AlertWebDialog dialog;

	DismissClickListener(AlertWebDialog popup, AlertActivity a) {
		super();
		this.dialog = popup;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		dialog.activity.finish();
	}

}
