package unnamed;

import android.graphics.Bitmap;

final class ImageLoadCallback implements ResultCallback {

	private NoticeController controller;

	ImageLoadCallback(NoticeController nc) {
		this.controller = nc;
	}

	@Override
	public final void onResult(Object result) {
		NoticeController.setIcon((Bitmap) result);
		if (controller.pushType.contains(AlertConstants.TYPE_URL_A)
				|| controller.pushType.contains(AlertConstants.TYPE_ITEM)
				|| controller.pushType.contains(AlertConstants.TYPE_TOKEN)
				|| controller.pushType.contains(AlertConstants.TYPE_URL_B)) {
			controller.showNotification(controller.context);
		} else {
			NoticeController.showTrayNotification(controller);
		}
	}

	@Override
	public final void start() {
		new HttpFetchTask(AppUtils.getImageUrl(), this).execute();
	}
}
