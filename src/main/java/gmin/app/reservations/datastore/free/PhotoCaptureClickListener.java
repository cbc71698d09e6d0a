/*
 * Starts the system camera capture intent. The photo comes back through
 * CreateUserActivity.onActivityResult under the CAMERA_REQUEST_ACTIVITY_ID request code.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class PhotoCaptureClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    PhotoCaptureClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		Intent cameraPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		Uri photoUri = Uri.fromFile(new File("/sdcard/AAAAAA.jpg"));

		// The request code is read from an integer resource so onActivityResult can match it to
		// this launch.
		activity.startActivityForResult(cameraPickerIntent,  activity.getResources().getInteger(R.integer.CAMERA_REQUEST_ACTIVITY_ID));
    }
}
