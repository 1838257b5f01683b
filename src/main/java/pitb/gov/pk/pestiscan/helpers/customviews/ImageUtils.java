/*
 * Turns camera and gallery results into JPEG byte arrays, shows them in an ImageView or a dialog,
 * and converts bytes to and from Base64. A caller shows the option dialog, starts the camera or
 * gallery with TAKE_IMAGE_CAMERA or UPLOAD_IMAGE_GALLERY as request code, and passes the returned
 * intent to a setImageOnActivityResult overload. Those load a bitmap from the intent's "data"
 * extra or from the file path MediaStore gives for the returned URI, and rescale it. They then
 * hand it to a getBytes variant that stamps a date, and in one case a location, in red before
 * encoding. The context stored by the first getInstance call serves gallery queries, dialogs and
 * toasts.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class ImageUtils {
    /**
     * These are request codes for the activity result; the option dialog reports item index 0 for
     * "Take Picture" and 1 for "Gallery", so its listener has to map them.
     */
    public static final int TAKE_IMAGE_CAMERA = 1;
    public static final int UPLOAD_IMAGE_GALLERY = 2;
    private static final String[] CS_IMAGE_OPTIONS = {"Take Picture", "Gallery"};
    /**
     * Created once; later getInstance calls return it with the first call's context, whatever
     * context they pass.
     */
    private static ImageUtils instance;
    private Context mContext;

    public ImageUtils(Context con) {
        mContext = con;

    }

    public static ImageUtils getInstance(Context con) {
        if (instance == null) {
            instance = new ImageUtils(con);
        }
        return instance;
    }

    public static void showDialogPictureOptions(Context context,
                                                DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Option");
        builder.setItems(CS_IMAGE_OPTIONS, listener);
        builder.show();
    }

    public static String encodeToBase64String(byte[] imageByteArray) {
        // A null or empty array gives "" instead of an exception; DEFAULT output contains line
        // breaks.
        return imageByteArray == null || imageByteArray.length == 0 ? ""
                : Base64.encodeToString(imageByteArray, android.util.Base64.DEFAULT);
    }

    public static byte[] convertToByteArray(String encodedImage) {
        // Turns text from encodeToBase64String back into bytes; malformed Base64 throws
        // IllegalArgumentException.
        return Base64.decode(encodedImage, Base64.DEFAULT);
    }

    public void showDialogPictureOptions(DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select Option");
        builder.setItems(CS_IMAGE_OPTIONS, listener);
        builder.show();

    }


    /**
     * A null array fails in getImage and ends in the toast; bytes that are not an image decode to
     * a null bitmap, which is passed on as it is.
     */
    public void showDialogPicture(byte[] image, String title) {
        try {
            Bitmap bmpImage = getImage(image);
            showDialogPicture(bmpImage, title);

        } catch (Exception e) {
            Toast.makeText(mContext, "Unable to Load Image", Toast.LENGTH_LONG).show();
        }
    }

    public void showDialogPicture(Context context, byte[] image, String title) {
        try {
            Bitmap bmpImage = getImage(image);
            showDialogPicture(context, bmpImage, title);

        } catch (Exception e) {
            Toast.makeText(mContext, "Unable to Load Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works only with an OK result and a non-null intent, and returns null when neither request
     * code matches. The stamped JPEG is shown in imgView and returned.
     */
    public byte[] setImageOnActivityResult(int requestCode, int resultCode, Intent data,
                                           ImageView imgView, String location) throws Exception {


        byte[] imageBytes = null;

        Bitmap bmp = null;

        if (requestCode == TAKE_IMAGE_CAMERA && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null) {

            bmp = (Bitmap) data.getExtras().get("data");
            // The "data" extra holds a small bitmap; it is doubled in each dimension before saving
            // and stamping.
            Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 2, bmp.getHeight() * 2, true);

            // The file name is the locale's date-time text with spaces, colons and commas removed,
            // plus ".jpg"; two captures with the same formatted time write to the same file.
            String s = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

            s = s.replaceAll(" ", "");
            s = s.replaceAll(":", "");
            s = s.replaceAll(",", "");

            File f = new File(Environment.getExternalStorageDirectory(), (s + ".jpg"));
            FileOutputStream out = new FileOutputStream(f);
            // The file is written at quality 70, but the returned bytes come from scaledBmp, which
            // getBytes encodes again at quality 100.
            scaledBmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();

            Uri tempUri = Uri.fromFile(f);
            String filePath = tempUri.getPath();

            bmp = (Bitmap) data.getExtras().get("data");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            // The saved file only supplies its last-modified time as the stamp date.
            imageBytes = getBytes(scaledBmp, filePath, location);
        }

        if (requestCode == UPLOAD_IMAGE_GALLERY && resultCode == Activity.RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Resolves the content URI to a file path through the MediaStore DATA column, and
            // getBytes uses that path for the file's last-modified date.
            Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close(); 

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bmp = BitmapFactory.decodeFile(picturePath, options);
            // After inSampleSize 2 this halves again, so a 4000x3000 photo is read as 2000x1500
            // and ends at 1000x750.
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, false);

            imageBytes = getBytes(bmp, picturePath, location);

        }


        if (imageBytes != null) {
            // The returned JPEG is decoded back for display, so imgView shows the same bytes the
            // caller gets, stamp included.
            imgView.setImageBitmap(getImage(imageBytes));
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        return imageBytes;
    }


    /**
     * Same flow without a location line. The camera file is written at quality 100, and a camera
     * result with no extras but a data URI is read like a gallery pick. Gallery bitmaps are
     * doubled after sampling, so a 4000x3000 photo comes back at about 4000x3000.
     */
    public byte[] setImageOnActivityResult(int requestCode, int resultCode, Intent data,
                                           ImageView imgView) throws Exception {

        byte[] imageBytes = null;
        Bitmap bmp = null;

        if (requestCode == TAKE_IMAGE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {

             if(data.getExtras() != null) {
                bmp = (Bitmap) data.getExtras().get("data");
                Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 2, bmp.getHeight() * 2, true);
                 String s = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

                 s = s.replaceAll(" ", "");
                 s = s.replaceAll(":", "");
                 s = s.replaceAll(",", "");

                 File f = new File(Environment.getExternalStorageDirectory(), (s + ".jpg"));
                 FileOutputStream out = new FileOutputStream(f);

                scaledBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                 out.close();
                 Uri tempUri = Uri.fromFile(f);
                 String filePath = tempUri.getPath();
                 bmp = (Bitmap) data.getExtras().get("data");
                 BitmapFactory.Options options = new BitmapFactory.Options();
                 options.inSampleSize = 2;

                 imageBytes = getBytes(scaledBmp, filePath);
             }else if(data.getData() != null){

                 Uri selectedImage = data.getData();
                 String[] filePathColumn = {MediaStore.Images.Media.DATA};

                 Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                 cursor.moveToFirst();

                 int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                 String picturePath = cursor.getString(columnIndex);
                 cursor.close();

                 BitmapFactory.Options options = new BitmapFactory.Options();
                 options.inSampleSize = 2;
                 bmp = BitmapFactory.decodeFile(picturePath, options);
                 bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 2, bmp.getHeight() * 2, false);
                 imageBytes = getBytes(bmp, picturePath);

             }

        }

        // Only one of the two branches can match, because the request codes differ.
        if (requestCode == UPLOAD_IMAGE_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bmp = BitmapFactory.decodeFile(picturePath, options);
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 2, bmp.getHeight() * 2, false);
            imageBytes = getBytes(bmp, picturePath);

        }


        if (imageBytes != null) {
            imgView.setImageBitmap(getImage(imageBytes));
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        return imageBytes;
    }

    /**
     * No file is written and nothing is stamped or shown. A camera thumbnail is re-encoded at its
     * own size, a gallery image is read at half size, and null comes back when neither code
     * matches.
     */
    public byte[] setImageOnActivityResult(int requestCode, int resultCode, Intent data) throws Exception {

        Bitmap bmp = null;

        if (requestCode == TAKE_IMAGE_CAMERA && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null) {

            bmp = (Bitmap) data.getExtras().get("data");
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            return getSimpleBytes(bmp);
        }

        if (requestCode == UPLOAD_IMAGE_GALLERY && resultCode == Activity.RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bmp = BitmapFactory.decodeFile(picturePath, options);
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);


            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

            // PNG at 100 is lossless, so this round trip decodes the same pixels again before the
            // JPEG encode in getSimpleBytes.
            bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            return getSimpleBytes(bmp);

        }
        return null;
    }

    public byte[] getBytes(Bitmap bmp) {
        // Doubles the bitmap and draws today's date (dd-MM-yyyy) in 27 px red text, 10 px from the
        // left, with its baseline 60 px above the bottom. It returns JPEG bytes at quality 100.
        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 2, bmp.getHeight() * 2, true);
        String currentDateTime = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());

        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setTextSize(27);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawText(currentDateTime, 10, bmp.getHeight() - 60, paint);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        return bos.toByteArray();
    }

    public byte[] getBytes(Bitmap bmp, String picturePath, String location) {

        File file = new File(picturePath);
        Log.v("bitmap res", bmp.getWidth() + " " + bmp.getHeight());

        // The stamp date is the file's last-modified time, not the current time; File.lastModified
        // gives 0 for a missing file, which formats as the Unix epoch in the local time zone.
        String currentDateTime = new SimpleDateFormat("dd-MM-yyyy").format(file.lastModified());

        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();

        // Landscape bitmaps get 27 px text and portrait or square ones 20 px, so 1000x750 uses 27
        // and 750x1000 uses 20.
        if (bmp.getWidth() > bmp.getHeight()) {
            paint.setTextSize(27);
        } else {
            paint.setTextSize(20);
        }
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);

        // The text is drawn into the given bitmap itself; baselines 60 and 30 px above the bottom
        // keep the date line above the location line.
        canvas.drawText(currentDateTime, 10, bmp.getHeight() - 60, paint);

        // A null or empty location draws only the date.
        if (location != null && !location.equals("")) {
            canvas.drawText("Location: " + location, 10, bmp.getHeight() - 30, paint);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        return bos.toByteArray();
    }

    public byte[] getBytes(Bitmap bmp, String picturePath) {

        // Same steps as the three-argument getBytes, without the location line.
        File file = new File(picturePath);
        Log.v("bitmap res", bmp.getWidth() + " " + bmp.getHeight());

        String currentDateTime = new SimpleDateFormat("dd-MM-yyyy").format(file.lastModified());

        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();

        if (bmp.getWidth() > bmp.getHeight()) {
            paint.setTextSize(27);
        } else {
            paint.setTextSize(20);
        }
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawText(currentDateTime, 10, bmp.getHeight() - 60, paint);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        return bos.toByteArray();
    }

    /**
     * Encodes as JPEG at quality 100, with no scaling and no stamp.
     */
    public byte[] getSimpleBytes(Bitmap bmp) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        return bos.toByteArray();
    }

    public Bitmap getImage(byte[] byteArray) throws Exception {
        // A null array throws NullPointerException, while bytes that are not an image return null
        // instead of throwing.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * The title is set only when non-empty, and the image fills the view with CENTER_CROP over a
     * blurred background. Any exception while building or showing the dialog becomes a toast on
     * the stored context.
     */
    public void showDialogPicture(Bitmap bmpImage, String title) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mContext);
            ImageView imgView = new ImageView(mContext);
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }
            builder.setView(imgView);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setImageBitmap(bmpImage);

            AlertDialog alertDialog = builder.create();
            Window window = alertDialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            alertDialog.show();
        } catch (Exception e) {
            Toast.makeText(mContext, "Error displaying image",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as the two-argument version, but the dialog, its ImageView and the error toast
     * use the passed context.
     */
    public void showDialogPicture(Context context, Bitmap bmpImage, String title) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            ImageView imgView = new ImageView(context);
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }
            builder.setView(imgView);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setImageBitmap(bmpImage);

            AlertDialog alertDialog = builder.create();
            Window window = alertDialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            alertDialog.show();
        } catch (Exception e) {
            Toast.makeText(context, "Error displaying image",
                    Toast.LENGTH_LONG).show();
        }
    }

}
