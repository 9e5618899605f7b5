/*
 * Takes a picture from the camera or the gallery, crops it to a square no larger than maxImageSize
 * on each side, and rewrites rotated crops upright. showPhotoChooser offers two paths: camera,
 * which checks storage and then camera permission before captureImage, and gallery, which calls
 * Crop.pickImage. The host forwards onActivityResult, which routes by request code: a picked image
 * or a camera file goes to cropImage, and a finished crop goes through fixOrientation before
 * reaching the callback. cameraFile and croppedFile carry state between these steps, and
 * saveState/restoreState keep them across activity recreation. The class only requests permissions
 * and has no permission-result method, so continuing after a grant is left to the caller.
 */
package br.com.solrolia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.ui.VerticalButtonsAlertDialogBuilder;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Convenience class to pick a picture from the device's camera or gallery, then crop
 * and rotate it. To use it, call showPhotoChooser() from your activity and forward
 * its onActivityResult() calls accordingly.
 */
public class PicturePicker {
    /**
     * Activity results come back to this activity, for camera, picker and crop alike, so it must
     * forward them to onActivityResult.
     */
    Activity activity;
    /**
     * Set to 400 in the constructor and used both as the crop's maximum size and as the square
     * size in fixOrientation.
     */
    private int maxImageSize;
    CameraResultsCallback callback;
    /**
     * Set when a crop finishes, cleared by showError, and kept in the saved state.
     */
    public File croppedFile;
    /**
     * Set by captureImage, or null when it fails. onActivityResult reads the photo from this file,
     * so it is saved in the state in case the activity is recreated while the camera is open.
     */
    private File cameraFile;
    /**
     * Name of the crop output file in the cache directory; each crop overwrites the same file.
     */
    private String cameraFileName;

    /**
     * Bundle keys shared by saveState and restoreState.
     */
    private static final String KEY_CURRENT_CAMERA_FILE = "KEY_CURRENT_CAMERA_FILE";
    private static final String KEY_CURRENT_CROPPED_FILE = "KEY_CURRENT_CROPPED_FILE";

    public PicturePicker(Activity activity, String cameraFileName, CameraResultsCallback callback) {
        this.activity = activity;
        this.cameraFileName = cameraFileName;
        this.callback = callback;
        this.maxImageSize = 400;
    }

    /**
     * Returns the file the camera will write to, or null when no activity can handle the capture
     * intent or the file cannot be created; both failures show a toast.
     */
    private static File captureImage(final Activity activity) {
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                photoFile = null;
                ApplicationUtils.showToastResource(activity, R.string.error_camera_file_creation);
            }
            if (photoFile != null) {
                // The content URI uses the authority packageName + ".provider", which has to match
                // the app's declared FileProvider; the same authority is built again in cropImage
                // and onActivityResult.
                cameraIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                activity,
                                activity.getApplicationContext().getPackageName() + ".provider",
                                photoFile
                        )
                );

                // From Lollipop on, the flag on the intent is enough to grant access; on older
                // versions each activity that can handle the intent gets an explicit read/write
                // grant on the URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(
                                packageName,
                                FileProvider.getUriForFile(
                                        activity,
                                        activity.getApplicationContext().getPackageName() + ".provider",
                                        photoFile
                                ),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        );
                    }
                }

                // onActivityResult matches this same request code to recognise camera results.
                activity.startActivityForResult(cameraIntent, 56);
                return photoFile;
            }
        } else {
            ApplicationUtils.showToastResource(activity, R.string.error_camera_unavailable);
        }
        return null;
    }

    /**
     * Crops the image into the cache file named cameraFileName.
     *
     * @param imageUri - Image to crop
     */
    private void cropImage(Context context, Uri imageUri) {
        // The crop writes into the cache file from getCropOutputFile, exposed through the same
        // provider authority.
        final Uri uri = FileProvider.getUriForFile(
                context,
                context.getApplicationContext().getPackageName() + ".provider",
                getCropOutputFile()
        );
        Crop crop = Crop.of(imageUri, uri);
        // Forces a square crop, no larger than maxImageSize by maxImageSize.
        crop.withAspect(1, 1);
        crop.withMaxSize(maxImageSize, maxImageSize);
        // The crop result comes back to the activity with Crop.REQUEST_CROP.
        crop.start(activity);
    }

    private void showError(String string) {
        // croppedFile is cleared before onImageCleared, so the callback never sees the failed
        // file.
        croppedFile = null;
        ApplicationUtils.showToast(activity, string);
        if (callback != null) {
            callback.onImageCleared();
        }
    }

    /**
     * Returns true when no rotation is needed or the rewrite succeeds, and false on an
     * IOException, an IllegalArgumentException, or a failed compress.
     */
    private boolean fixOrientation(File file) {
        FileOutputStream out = null;
        int rotation = 0;
        boolean ok = true;
        try {
            final ExifInterface exifInterface = new ExifInterface(file.getPath());
            rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Maps the EXIF tag to degrees; flipped, transposed or unknown values fall to the
            // default and are left as they are.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotation = 0;
            }
            if (rotation != 0) {
                final Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                final Bitmap original = BitmapFactory.decodeFile(file.getPath());
                final int originalWidth = original.getWidth();
                final int originalHeight = original.getHeight();
                Bitmap scaled;
                // The source rectangle is a square at the top-left corner: maxImageSize when both
                // sides exceed it, otherwise the shorter side. Example with maxImageSize 400: a
                // 400x400 crop fails the strict test and takes the width >= height branch, giving
                // a 400x400 square; a 300x250 image gives 250x250. The matrix rotates the pixels
                // while copying.
                if (originalWidth > maxImageSize && originalHeight > maxImageSize) {
                    scaled = Bitmap.createBitmap(original, 0, 0, maxImageSize, maxImageSize, matrix, true);
                } else if (originalWidth >= originalHeight) {
                    scaled = Bitmap.createBitmap(original, 0, 0, originalHeight, originalHeight, matrix, true);
                } else {
                    scaled = Bitmap.createBitmap(original, 0, 0, originalWidth, originalWidth, matrix, true);
                }
                // Overwrites the crop file in place as PNG; the quality value is ignored for PNG.
                out = new FileOutputStream(file);
                ok = scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                scaled.recycle();
                original.recycle();
            }
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            ok = false;
        } catch (IllegalArgumentException e) {
            try {
                out.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            ok = false;
        }
        return ok;
    }

    /**
     * Creates the file in the public Pictures directory, named from a timestamp to the second, so
     * two captures in the same second share a name. createNewFile returns false if the file
     * already exists.
     */
    private static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName + ".jpg");
        try {
            storageDir.mkdirs();
            image.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Returns the same cache file on every call, which is why cropImage and the REQUEST_CROP
     * branch agree on the crop's location.
     */
    private File getCropOutputFile() {
        return new File(activity.getCacheDir(), cameraFileName);
    }

    /**
     * The camera button goes through the permission checks first. The gallery button notifies the
     * callback and opens the picker, whose result arrives with Crop.REQUEST_PICK.
     */
    public final void showPhotoChooser() {
        new VerticalButtonsAlertDialogBuilder(activity)
                .addView(LayoutInflater.from(activity).inflate(R.layout.view_photo_chooser, null))
                .setTitle(R.string.dialog_photo_chooser_title)
                .setPositiveButton(R.string.dialog_photo_from_camera,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkStoragePermission();
                            }
                        })
                .setNegativeButton(R.string.dialog_photo_from_gallery,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.onCameraOpening();
                                }
                                if (callback != null) {
                                    callback.onCameraOpening();
                                }
                                Crop.pickImage(activity);
                            }
                        }).show();
    }

    /**
     * Only RESULT_OK results move the flow forward. A crop error goes to showError, and any other
     * cancelled or failed result is ignored.
     */
    public final void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Crop.REQUEST_PICK) {
                // The picker returns the chosen image's URI in data.
                cropImage(context, data.getData());
            } else if (requestCode == 56) {
                Context cameraContext = activity;
                File cameraFile = this.cameraFile;

                // let the media scanner pick up the new picture; it takes only file URIs
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri fileUri = Uri.fromFile(cameraFile);
                scanFileIntent.setData(fileUri);
                cameraContext.sendBroadcast(scanFileIntent);

                // The camera file is passed as a content URI so the crop activity can read it.
                cropImage(
                        context,
                        FileProvider.getUriForFile(
                                context,
                                context.getApplicationContext().getPackageName() + ".provider",
                                this.cameraFile
                        )
                );
            } else if (requestCode == Crop.REQUEST_CROP) {
                croppedFile = getCropOutputFile();
                // Orientation is fixed before onImageSelected, so the callback always receives the
                // upright file.
                if (!fixOrientation(croppedFile)) {
                    showError(activity.getString(R.string.error_adjust_rotation));
                } else if (callback != null) {
                    callback.onImageSelected(croppedFile);
                }
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Crop.RESULT_ERROR) {
            showError(Crop.getError(data).getMessage());
        }
    }

    /**
     * Restores both files from the activity's saved bundle. A restored crop is reported through
     * onImageRestored, while cameraFile is restored silently so a pending camera result can still
     * find its file.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable(KEY_CURRENT_CAMERA_FILE);
            croppedFile = (File) savedInstanceState.getSerializable(KEY_CURRENT_CROPPED_FILE);
            if (croppedFile != null && callback != null) {
                callback.onImageRestored(croppedFile) ;
            }
        }
    }

    /**
     * Storage permission is checked first because captureImage writes to the public Pictures
     * directory; its request code is 0. Whenever the permission is missing, a toast explains why,
     * and when a rationale is due, a dialog asks before the request is made.
     */
    public final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(activity, R.string.permission_write_external_details_message, Toast.LENGTH_LONG).show();

                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogUtils.showDialogWithMessageResource(activity, R.string.app_name, R.string.permission_write_external_details_message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            0);
                                }
                            }, R.string.global_ok, R.string.global_cancel);
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                }
            } else {
                // Once storage is granted, or on versions before M where permissions are granted
                // at install, the flow goes on to the camera check.
                checkCameraPermission();
            }
        } else {
            checkCameraPermission();
        }
    }

    /**
     * Pair with restoreState; File is Serializable, so both files fit in the Bundle.
     */
    public final void saveState(Bundle outState) {
        outState.putSerializable(KEY_CURRENT_CAMERA_FILE, cameraFile);
        outState.putSerializable(KEY_CURRENT_CROPPED_FILE, croppedFile);
    }

    /**
     * Camera permission is requested with request code 1. Once it is granted, the callback is told
     * the camera is opening and captureImage's result is kept in cameraFile.
     */
    public final void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(activity, R.string.permission_camera_details_message, Toast.LENGTH_LONG).show();

                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CAMERA)) {
                    DialogUtils.showDialogWithMessageResource(activity, R.string.app_name, R.string.permission_camera_details_message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.CAMERA},
                                            1);
                                }
                            }, R.string.global_ok, R.string.global_cancel);
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA},
                            1);
                }
            } else {
                if (callback != null) {
                    callback.onCameraOpening();
                }
                cameraFile = captureImage(activity);
            }
        } else {
            if (callback != null) {
                callback.onCameraOpening();
            }
            cameraFile = captureImage(activity);
        }
    }

    /**
     * Callback for the results of a {@code PicturePicker}.
     */
    public interface CameraResultsCallback {

        /**
         * Called before the camera opens, and from the gallery button.
         */
        void onCameraOpening();

        /**
         * Receives the cropped, orientation-fixed file.
         */
        void onImageSelected(File file);

        /**
         * Called after a crop or rotation error has cleared croppedFile.
         */
        void onImageCleared();

        /**
         * Called from restoreState when a previous crop survives recreation.
         */
        void onImageRestored(File file);
    }
}
