/*
 * A LinearLayout that lets the user take camera photos up to a configured limit. Each photo is
 * shown as a thumbnail in a container and kept as a Base64 string, with an optional location for
 * each picture. The button starts the camera through the hosting Activity, so that Activity must
 * pass its results to this view's onActivityResult, which encodes the returned bitmap and adds a
 * thumbnail. The image list, the location map and the container children stay in step: each
 * thumbnail is tagged with its image string, and a confirmed long press removes that string from
 * all three.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import pitb.gov.pk.pestiscan.PestScanApplication;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;

public class MultipleImageView extends LinearLayout {

    /**
     * Request code given to startActivityForResult; onActivityResult handles only results that
     * carry this code.
     */
    private static final int CODE_PICTURE_MULTIPLE = 100;

    private Context context;
    private LinearLayout linearLayoutPictures;
    private LayoutInflater layoutInflater;
    private Button buttonTakePic;
    /**
     * Fallbacks used when the layout XML leaves the styleable attributes unset.
     */
    private static final int MAX_PIC = 5;
    private static final int MIN_PIC = 1;
    private int minPic;
    private int maxPic;

    /**
     * Base64 image strings in the order they were added; identical strings may appear more than
     * once.
     */
    private ArrayList<String> arrayListImages;
    /**
     * Location per image, keyed by the image string itself, so two identical images share a single
     * entry.
     */
    private HashMap<String, String> imageLocations;

    /**
     * The click handler casts context to Activity, so the view must be inflated with an Activity
     * context or a ClassCastException follows on the first tap.
     */
    public MultipleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arrayListImages = new ArrayList<>();
        imageLocations = new HashMap<>();

        inflate(context, R.layout.view_multiple_picture, this);

        buttonTakePic = (Button) findViewById(R.id.btn_take_pic);

        linearLayoutPictures = (LinearLayout) findViewById(R.id.ll_pic_container);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.multiple_pic, 0, 0);

        try {
            // styleable indices: 1 = minimum pictures, 0 = maximum pictures
            minPic= typedArray.getInt(1, MIN_PIC);
            maxPic = typedArray.getInt(0, MAX_PIC);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            typedArray.recycle();
        }

        buttonTakePic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts thumbnails in the container, not list entries; with maxPic 5
                // and five thumbnails, the next tap shows a warning instead of opening the camera.
                if(linearLayoutPictures.getChildCount()>=maxPic){
                    showToast(((Activity)context).getResources().getString(R.string.cannot_take_more_pictures), 2);
                }else{
                    // No output URI is set, so the camera returns only a small bitmap in the
                    // "data" extra, which onActivityResult reads.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ((Activity)context).startActivityForResult(takePictureIntent,CODE_PICTURE_MULTIPLE);
                }

            }
        });




    }

    /**
     * Adds an image with no location, so getImagesLocation will have no key for it.
     */
    public void addImage(String image){
        arrayListImages.add(image);
        View view = createPictureInHorizontalView(context, layoutInflater, image, new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                AlertDialogs.getInstance().showDialogYesNo(context, MultipleImageView.this.getResources().getString(R.string.warning), MultipleImageView.this.getResources().getString(R.string.delete_pic), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tag is the image string; List.remove(Object) drops only the first
                        // equal entry, so one duplicate stays after a delete.
                        arrayListImages.remove(v.getTag());
                        linearLayoutPictures.removeView(v);
                        imageLocations.remove(v.getTag());
                    }
                }, null, false);
                return true;
            }
        });
        view.setTag(image);
        linearLayoutPictures.addView(view);
    }

    /**
     * Same as addImage(String), but also records a location; an identical image string overwrites
     * the earlier location.
     */
    public void addImage(String image, String location){
        arrayListImages.add(image);
        imageLocations.put(image,location);
        View view = createPictureInHorizontalView(context, layoutInflater, image, new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                AlertDialogs.getInstance().showDialogYesNo(context, MultipleImageView.this.getResources().getString(R.string.warning), MultipleImageView.this.getResources().getString(R.string.delete_pic), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        arrayListImages.remove(v.getTag());
                        linearLayoutPictures.removeView(v);
                        imageLocations.remove(v.getTag());
                    }
                }, null, false);
                return true;
            }
        });
        view.setTag(image);
        linearLayoutPictures.addView(view);
    }

    public void addImage(String image, String location, final boolean isAllowDelete){
        arrayListImages.add(image);
        imageLocations.put(image,location);
        View view = createPictureInHorizontalView(context, layoutInflater, image, new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // When deletion is not allowed, the long press is still consumed but nothing is
                // shown.
                if(isAllowDelete) {
                    AlertDialogs.getInstance().showDialogYesNo(context, MultipleImageView.this.getResources().getString(R.string.warning), MultipleImageView.this.getResources().getString(R.string.delete_pic), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            arrayListImages.remove(v.getTag());
                            linearLayoutPictures.removeView(v);
                            imageLocations.remove(v.getTag());
                        }
                    }, null, false);
                }
                return true;
            }
        });
        view.setTag(image);
        linearLayoutPictures.addView(view);
    }

    /**
     * True once at least one thumbnail is in the container.
     */
    public boolean isValid(){
        return linearLayoutPictures.getChildCount() >= 1;
    }

    public int getMinPic() {
        return minPic;
    }

    /**
     * Stored only; the click handler reads maxPic, and minPic is not checked anywhere in this
     * class.
     */
    public void setMinPic(int minPic) {
        this.minPic = minPic;
    }

    public int getMaxPic() {
        return maxPic;
    }

    public void setMaxPic(int maxPic) {
        this.maxPic = maxPic;
    }

    /**
     * Must be called from the host Activity's onActivityResult, because the camera result goes to
     * the Activity and not to this view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == CODE_PICTURE_MULTIPLE){
            try {
                // A null intent or a missing extra throws here and is caught by the generic
                // Exception handler below.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                byte[] bytes = ImageUtils.getInstance(context).getSimpleBytes(bitmap);

                // The Base64 string serves as the list entry, the map key and the view tag, which
                // is how a later delete finds all three.
                final String stringImage = ImageUtils.getInstance(context).encodeToBase64String(bytes);

                arrayListImages.add(stringImage);
                // The location is read when the result arrives, not when the shutter was pressed.
                imageLocations.put(stringImage, PestScanApplication.getLocation());

                View view = createPictureInHorizontalView(context, layoutInflater, stringImage, new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        AlertDialogs.getInstance().showDialogYesNo(context, MultipleImageView.this.getResources().getString(R.string.warning), MultipleImageView.this.getResources().getString(R.string.delete_item), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                arrayListImages.remove(v.getTag());
                                imageLocations.remove(v.getTag());
                                linearLayoutPictures.removeView(v);
                            }
                        }, null, false);
                        return true;
                    }
                });

                view.setTag(stringImage);
                linearLayoutPictures.addView(view);

            }catch(OutOfMemoryError error){
                error.printStackTrace();
                showToast("Error loading image. Please delete some pictures and try again", 3);
            }catch (Exception exception){
                exception.printStackTrace();
                showToast("Error loading image. Please try again", 3);
            }
        }
    }

    /**
     * Static so other screens can build the same thumbnail. If decoding fails, the ImageView is
     * still returned, empty but with its listener attached.
     */
    public static View createPictureInHorizontalView(Context context, LayoutInflater inflater, String image, final OnLongClickListener onLongClickListener){
        // Inflated with no parent, so the layout params are set by hand below.
        final ImageView imageView = (ImageView) inflater.inflate(R.layout.view_imageview, null);
        if(image!=null){
            try {
                byte[] bytes = ImageUtils.getInstance(context).convertToByteArray(image);
                imageView.setImageBitmap(ImageUtils.getInstance(context).getImage(bytes));
                imageView.setTag(image);
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        // Passes the ImageView itself to the caller's listener, so the callback can read the image
        // string from its tag, and always consumes the press.
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClickListener.onLongClick(imageView);
                return true;
            }
        });

        // Each thumbnail is a square of imageview_dimen with margin_5dp on every side.
        int dimen = (int)context.getResources().getDimension(R.dimen.imageview_dimen);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen, dimen);
        int margin = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);

        return imageView;
    }

    // style: 1 = success, 2 = warning, 3 = error, 4 = normal
    public void showToast(String message, int style){
        // A style value outside 1–4 shows nothing, and any exception from the toast library is
        // only logged.
        try{
            switch (style){
                case 1:
                    Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                    break;
                case 3:
                    Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                    break;
                case 2:
                    Toasty.warning(context, message, Toast.LENGTH_SHORT, true).show();
                    break;
                case 4:
                    Toasty.normal(context, message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so any change the caller makes alters the view's own state.
     */
    public ArrayList<String> getImages(){
        return arrayListImages;
    }

    public HashMap<String, String> getImagesLocation(){
        return imageLocations;
    }
}
