/*
 * Drives the avatar change: pickPhoto and takePhoto start system screens under request codes 101
 * and 102, cropImage starts the crop under 103 for a URI from either step, and getCroppedBitmap
 * reads the crop result and stores it as a JPEG at the student's avatar path. updateAvatar then
 * records a file path locally and uploads that file Base64 encoded. The camera shot and the crop
 * share one file per student id, so each new one overwrites the last.
 */
package com.soltavan.student.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.service.AvatarLoader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** The avatar flow of the me tab: pick (101) or shoot (102), crop (103), save, upload. */
public class AvatarManager {
	private final Activity activity;

	public AvatarManager(Activity activity) {
		this.activity = activity;
	}

	public static boolean hasSdCard() {
		// True only when external storage is mounted read-write; a read-only mount counts as
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public String getPhotoSuffix() {
		return "_avatar";
	}

	/** Where the photo and the cropped avatar of this student are kept. */
	private String getAvatarPath(String userId) {
		// Example: user id 42 gives <external storage>/College/user_images/42_avatar.jpg.
		return Environment.getExternalStorageDirectory().getPath() + "/College/user_images/" + userId
				+ getPhotoSuffix() + ".jpg";
	}

	public void loadAvatar(String url, String userId, ImageView view) {
		// AvatarLoader serves a cached bitmap at once or loads it off the main thread and sets it
		// on the view when done.
		AvatarLoader.load(activity, url, view);
	}

	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 101);
	}

	public void takePhoto(String userId) {
		File file = new File(getAvatarPath(userId));
		// Creates the user_images folder before the camera app is told to write its photo there.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the photo goes to this file, so the crop step can start from the same
		// file's URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 102);
	}

	public void cropImage(Uri uri) {
		// Asks for a square 150 by 150 crop; return-data puts the bitmap in the result extras
		// under "data", which getCroppedBitmap reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 103);
	}

	/** The crop result, also saved as the student's avatar file; null if there is none. */
	public Bitmap getCroppedBitmap(Intent data, String userId) {
		// data must not be null, or this throws NullPointerException.
		Bundle extras = data.getExtras();
		Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
		if (bitmap != null) {
			File file = new File(getAvatarPath(userId));
			file.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Saves at JPEG quality 90; if writing fails the bitmap is still returned, but the
				// file may be missing or partial.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				return bitmap;
			}
		}
		return bitmap;
	}

	/** Keeps the file as the local avatar and uploads it; the server's URL goes to the session. */
	public void updateAvatar(String filePath, String userId) {
		// The path is stored before the upload, so the local avatar changes even if the upload
		// then fails.
		new PreferenceHelper(activity, "preference_user").setAvatar(filePath);
		// Eviction makes AvatarLoader decode the new file instead of serving the old cached bitmap
		// for the same path.
		AvatarLoader.evict(filePath);
		File file = new File(filePath);
		// The buffer is sized from the file length; if the file cannot be opened or read, the
		// method returns before any request is sent.
		byte[] data = new byte[(int) file.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
		} catch (Exception e) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("student_id", userId));
		// NO_WRAP keeps the Base64 text on one line, so it travels as a single form value.
		params.add(new BasicNameValuePair("avatar", Base64.encodeToString(data, Base64.NO_WRAP)));
		// AvatarUploadCallback handles the answer and saves the server's avatar URL in the
		// session.
		HttpHelper.request("http://appservice.campusjob.example/index.php/Home/Student/upload_avatar", params,
				new AvatarUploadCallback(activity));
	}
}
