/*
 * Lets the user set a photo into one of eighteen frame styles. The chosen frame is shown in
 * overlayView, a blurred copy of the photo cut by the matching mask goes to effectView, and the
 * photo in baseView can be dragged, pinched and turned by touch. onCreate loads the photo into the
 * static photoBitmap, which applyFilter reads on every list tap, so the photo has to be loaded
 * before any style is drawn. framesList, maskList and listIcon are parallel arrays with one index
 * per style. Saving snapshots canvasLayout to a JPEG and passes its path to ShareActivity, which
 * also ends this screen.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import unnamed.Blur;
import unnamed.BlurTask;
import unnamed.BlurTaskRunnable;
import unnamed.Blurry;
import unnamed.StickerAdapter;
import unnamed.RecyclerItemHelper;
import unnamed.ImageViewCallback;

public class PIpActivity extends Activity implements View.OnTouchListener {

    /**
     * Position of the last tapped style; the first applyFilter(0) in onCreate leaves it at its
     * default of 0.
     */
    public int selectedIndex;
    public Bitmap sourceBitmap;
    /**
     * Static and read by applyFilter; loadPhoto replaces it whenever the intent carries a URI, and
     * onCreate rereads it through the content resolver only when that leaves it null.
     */
    public static Bitmap photoBitmap;
    /**
     * Static view references assigned in onCreate after setContentView; applyFilter writes to
     * effectView and overlayView, so it must not run before they are looked up.
     */
    public static ImageView effectView;
    public ImageView saveButton;
    public ImageView backButton;
    public ImageView touchedView;
    /**
     * Output of the latest blendBitmaps call, replaced on each call; after applyFilter,
     * blendedBitmap points to the same bitmap.
     */
    public Bitmap blendBitmap;
    public static ImageView baseView;
    public static ImageView overlayView;
    public TextView titleView;
    public static Bitmap blendedBitmap;
    /**
     * Mask and frame for the current style, already passed through scaleToScreen.
     */
    public Bitmap maskBitmap;
    public Bitmap frameBitmap;
    public Uri imageUri;
    public String savePath;
    public RelativeLayout canvasLayout;
    /**
     * Display size in pixels, filled just before the first applyFilter; scaleToScreen sizes frame
     * and mask from it.
     */
    public int screenWidth, screenHeight;


    // We can be in one of these 3 states
    public int NONE = 0;
    public int DRAG = 1;
    public int ZOOM = 2;
    public RecyclerView filterList;
    public boolean moved = true;
    public int mode = NONE;
    /**
     * Finger spacing taken at the second finger's down; in ZOOM each move scales by newDist /
     * oldDist.
     */
    public float oldDist = 1f;
    /**
     * matrix is the live image matrix; savedMatrix is its copy at gesture start, and each move
     * rebuilds matrix from it, so translation and scale are measured from the start instead of
     * piling up per event.
     */
    public Matrix matrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    // Remember some things for zooming
    public PointF start = new PointF();
    public PointF mid = new PointF();

    /**
     * Stored on the second finger's down and cleared on first down and pointer up; it is only read
     * as a non-null flag that a two-finger gesture is running.
     */
    public float[] lastEvent = null;
    /**
     * Angle at the second finger's down; each move rotates by newAngle minus this.
     */
    public float oldAngle = 0f;
    public float newAngle = 0f;

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of the default finish.
        confirmExit();
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, so between -180 and
     * 180. Pointer 0 at (100,0) with pointer 1 at (0,0) gives 0; pointer 0 at (0,100) gives 90.
     * Needs two pointers on screen.
     */
    public final float rotationAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Frame drawables, one per style; index i here goes with maskList[i] and listIcon[i], so the
     * three arrays must keep the same length and order.
     */
    public int[] framesList = new int[]{2131165475, 2131165495, 2131165497, 2131165499, 2131165501, 2131165503,
            2131165505, 2131165507, 2131165509, 2131165476, 2131165478, 2131165480, 2131165482, 2131165484,
            2131165486, 2131165488, 2131165490, 2131165492};

    /**
     * Masks used with DST_OUT in blendBitmaps: opaque mask pixels erase the photo there.
     */
    public int[] maskList = new int[]{2131165494, 2131165496, 2131165498, 2131165500, 2131165502, 2131165504,
            2131165506, 2131165508, 2131165510, 2131165477, 2131165479, 2131165481, 2131165483, 2131165485,
            2131165487, 2131165489, 2131165491, 2131165493};

    /**
     * Icons for the style list; a tapped position is used directly as an index into framesList and
     * maskList.
     */
    public int[] listIcon = new int[]{2131165512, 2131165522, 2131165523, 2131165524, 2131165525, 2131165526,
            2131165527, 2131165528, 2131165529, 2131165513, 2131165514, 2131165515, 2131165516, 2131165517,
            2131165518, 2131165519, 2131165520, 2131165521};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pip);

        // An intent with no extras throws here; a missing URI extra only gives null, which is
        // handled below.
        imageUri = getIntent().getExtras().getParcelable("URI");

        backButton = findViewById(R.id.btnBackPressed);
        saveButton = findViewById(R.id.btnSave);
        titleView = findViewById(R.id.txtTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("Pip Camera");

        filterList = findViewById(R.id.recyclerView);
        // Horizontal list of style icons.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);

        StickerAdapter adapter = new StickerAdapter(PIpActivity.this, listIcon);
        filterList.setAdapter(adapter);

        // Each tap stores the position and rebuilds the frame, mask and blurred layers for that
        // style.
        RecyclerItemHelper.addTo(filterList).onItemClickListener = new RecyclerItemHelper.ItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                selectedIndex = position;
                applyFilter(position);
            }
        };


        if (imageUri != null) {
            // The URI's path part is used as a file path for EXIF and decodeFile; when it names no
            // readable file, loadPhoto leaves photoBitmap null and the content-resolver read below
            // takes over.
            loadPhoto(imageUri.getPath());
        } else {
            Toast.makeText(this, "Null", Toast.LENGTH_SHORT).show();
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast follows saveImage in every case, including after its own failure
                // toast.
                saveImage();
                Toast.makeText(PIpActivity.this, "Save", Toast.LENGTH_SHORT).show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        // These views are looked up only now, after the list and buttons; applyFilter below is
        // their first user.
        baseView = (ImageView) findViewById(R.id.base);
        effectView = (ImageView) findViewById(R.id.effectImage);
        overlayView = (ImageView) findViewById(R.id.frame);
        canvasLayout = (RelativeLayout) findViewById(R.id.editView);

        // A photo that loadPhoto decoded (and turned) is kept. Without one (a content URI is no
        // file path) the URI is opened through the content resolver, and a missing URI throws.
        // Any failure to read leaves photoBitmap null.
        if (imageUri == null || photoBitmap == null) {
            photoBitmap = downloadBitmap(imageUri.toString());
        }
        baseView.setImageBitmap(photoBitmap);
        // Only the base photo takes touches; the frame and effect layers stay where they are.
        baseView.setOnTouchListener(this);

        // Screen size must be known before applyFilter, since scaleToScreen reads screenWidth and
        // screenHeight.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        // Style 0 is shown on start.
        applyFilter(0);
    }

    /**
     * index must be valid in framesList and maskList. This decodes and scales the frame and mask,
     * blends them, sends the blend to effectView through the blur, and then sizes
     * canvasLayout.
     */
    public final void applyFilter(int index) {
        frameBitmap = BitmapFactory.decodeResource(this.getResources(), framesList[index]);
        // Frame is scaled before it is shown, so frame and mask come out the same size when their
        // drawables share a shape.
        frameBitmap = scaleToScreen(frameBitmap);

        maskBitmap = BitmapFactory.decodeResource(this.getResources(), maskList[index]);
        // Only the frame is displayed; the mask is used solely for the blend.
        overlayView.setImageBitmap(frameBitmap);
        maskBitmap = scaleToScreen(maskBitmap);


        // blendBitmaps stretches photoBitmap to the mask's size, so the blend always matches the
        // scaled mask.
        blendedBitmap = blendBitmaps(photoBitmap, maskBitmap);

        // Blur settings go into the composer's factor, which the BitmapComposer below takes over
        // along with its context and async flag.
        Blurry.Composer blurBuilder = Blurry.with(this);
        blurBuilder.factor.radius = 10;
        blurBuilder.factor.sampling = 2;
        Blurry.BitmapComposer imageBlur = new Blurry.BitmapComposer(blurBuilder.context, blendedBitmap, blurBuilder.factor, blurBuilder.async);
        // Both size values are copied from the blended bitmap before either branch below reads
        // imageBlur.factor.
        imageBlur.factor.width = imageBlur.bitmap.getWidth();
        imageBlur.factor.height = imageBlur.bitmap.getHeight();
        // The first branch hands the bitmap to BlurTask.THREAD_POOL, and ImageViewCallback later
        // puts the result into effectView. The else branch sets the drawable before this method returns.
        if (imageBlur.async) {
            BlurTask blurTask = new BlurTask(effectView.getContext(), imageBlur.bitmap, imageBlur.factor, new ImageViewCallback(imageBlur, effectView));
            BlurTask.THREAD_POOL.execute(new BlurTaskRunnable(blurTask));
        } else {
            BitmapDrawable drawable = new BitmapDrawable(imageBlur.context.getResources(), Blur.of(effectView.getContext(), imageBlur.bitmap, imageBlur.factor));
            effectView.setImageDrawable(drawable);
        }

        // Same resource id as listIcon[0] for every style, so the layout size set below does not
        // change with index.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), 2131165512);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        //fit to screen size
        float ratio = Math.min((float) width / bitmapWidth, (float) height / bitmapHeight);
        int newWidth = (int) (ratio * bitmapWidth);
        int newHeight = (int) (ratio * bitmapHeight);

        //set layout size
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newWidth, newHeight);
        canvasLayout.setLayoutParams(lp);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Drives drag, pinch zoom and two-finger turn through the touched view's image matrix. The
     * first switch starts gestures and detects a tap; the second applies motion and gesture end.
     * Every event ends by setting matrix on the view, and returning true keeps the rest of the
     * gesture coming here.
     */
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = (ImageView) v;
        // The image matrix only takes effect in MATRIX scale type.
        touchedView.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;

        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // first touch gesture
            case MotionEvent.ACTION_DOWN:
                // Starting from what the view shows now lets a new drag continue from the last
                // placement.
                matrix.set(touchedView.getImageMatrix());
                moved = false;
                start.set(event.getX(), event.getY());
                savedMatrix.set(matrix);
                mode = DRAG;
                lastEvent = null;
                break;
            // Second touch gesture
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // At 10 px or less a tiny oldDist would blow up newDist / oldDist, so ZOOM is not
                // entered and mode stays as it was.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    // mid point of the 2 touch points
                    float x = event.getX(0) + event.getX(1);
                    float y = event.getY(0) + event.getY(1);
                    mid.set(x / 2, y / 2);
                    mode = ZOOM;
                    moved = false;
                }
                // Set whether or not ZOOM started; rotation below still runs only in ZOOM.
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                oldAngle = rotationAngle(event);
                break;
            // touch end
            case MotionEvent.ACTION_UP:
                // moved is false from a down event until a MOVE sets it true. So performClick
                // only fires for a touch with no movement before lifting.
                if (!moved) {
                    touchedView.performClick();
                }
        }
        // Second pass for events that continue or end a gesture; none of the first switch's
        // actions match here.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // second finger lifted
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either of two fingers ends the gesture: with mode NONE, moves of the
                // remaining finger change nothing until a new first-finger down.
                mode = NONE;
                savedMatrix.set(matrix);
                lastEvent = null;
                break;
            // Drag and zoom  mode part 2
            case MotionEvent.ACTION_MOVE:
                // Drag in photo
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Offset from the down point, applied to the matrix saved at down: down at
                    // (100,200) and now at (130,180) moves the image 30 px right and 20 px up.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Zoom in photo
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale about the midpoint fixed at the second finger's down: fingers now
                        // 150 px apart after starting 100 px apart give 1.5x.
                        float scale2 = newDist / oldDist;
                        matrix.postScale(scale2, scale2, mid.x, mid.y);
                    }
                    // Rotation of the photo
                    if (lastEvent != null && event.getPointerCount() == 2
                            || event.getPointerCount() == 3) {
                        newAngle = rotationAngle(event);
                        float deltaAngle = newAngle - oldAngle;
                        float[] vals = new float[9];
                        matrix.getValues(vals);
                        // cal x y distance between screen and image
                        float x = vals[2];
                        float y = vals[5];
                        // get image scale
                        scale = vals[0];
                        x = x + (touchedView.getWidth() / 2 * scale);
                        y = y + (touchedView.getHeight() / 2 * scale);
                        matrix.postRotate(deltaAngle, x, y);
                    }
                }
                moved = true;
                break;
        }
        // Set on every event, including those that changed nothing.
        touchedView.setImageMatrix(matrix);
        return true;
    }

    // get distance between 2 touch points
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The file name is the date stamp followed by the suffix; the folder is made when missing. Any
     * exception is logged and told in a toast, and the share screen is then not opened.
     */
    public void saveImage() {
        Date now = new Date();
        // Stamp has one-second resolution, so two saves in the same second get the same name and
        // the later one overwrites the file.
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

        try {
            String fileName = stamp + "MultiplePhotoEditor.jpeg";

            savePath = Environment.getExternalStorageDirectory().toString() + "/MultiplePhotoEditor";
            canvasLayout.setDrawingCacheEnabled(true);
            // Snapshot of canvasLayout as laid out, with all its layers, at the size applyFilter
            // gave it.
            Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
            File file = new File(savePath);
            // mkdir's result is not checked; if the folder is still missing, opening the stream
            // throws and the catch below reports it.
            file.mkdir();
            file = new File(file, fileName);

            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the top of the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Only reached once the file is closed; openShare also finishes this activity.
            openShare(file.getAbsolutePath());

        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns an ARGB_8888 bitmap of blend's size holding base stretched to that size, with base
     * erased where blend is opaque: DST_OUT keeps destination times one minus source alpha. Under
     * mask alpha 255 a pixel becomes fully transparent, under 0 it stays, under 128 it keeps about
     * half its alpha. The result is also stored in blendBitmap.
     */
    public Bitmap blendBitmaps(Bitmap base, Bitmap blend) {
        // Stretched, not cropped, so base's aspect can change.
        Bitmap scaledBase = Bitmap.createScaledBitmap(base, blend.getWidth(), blend.getHeight(), true);
        blendBitmap = Bitmap.createBitmap(blend.getWidth(), blend.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blendBitmap);
        Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(scaledBase, 0, 0, null);
        canvas.drawBitmap(blend, 0, 0, overlayPaint);
        overlayPaint.setXfermode(null);
        return blendBitmap;
    }

    /**
     * Scales to fill the screen width with aspect kept, unless the bitmap is no wider than the
     * screen and taller than the screen height minus 100, when it fills that height. On 1080x1920:
     * 800x2000 becomes 728x1820, 800x600 becomes 1080x810, 2000x3000 becomes 1080x1620. The width
     * branch can exceed the height bound, such as 1200x4000 becoming 1080x3600. Sizes are
     * truncated to int and filtering is off.
     */
    public final Bitmap scaleToScreen(Bitmap bitmap) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float screenWidth1 = this.screenWidth;
        // 100 px held back from the height; it sets both the height-fit target and the switch
        // point between branches.
        float screenHeight1 = this.screenHeight - 100;

        float widthRatio = bitmapWidth / bitmapHeight;
        float heightRatio = bitmapHeight / bitmapWidth;
        if (bitmapWidth > screenWidth1 || !(bitmapHeight > screenHeight1)) {
            screenHeight1 = screenWidth1 * heightRatio;
        } else {
            screenWidth1 = screenHeight1 * widthRatio;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) screenWidth1, (int) screenHeight1, false);
        return scaledBitmap;
    }

    /**
     * Opens the string as a URI through the content resolver, decodes it through an 8 KB buffer
     * and returns the bitmap, or null when opening or decoding fails. Both streams are closed in
     * finally on every path.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            is = getContentResolver().openInputStream(Uri.parse(url));
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Passes the saved file's absolute path under the key imagesave, then finishes so back from
     * the share screen does not come here.
     */
    public void openShare(String imagesave) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("imagesave", imagesave);
        startActivity(intent);
        finish();
    }

    /**
     * Decodes the file at path into photoBitmap, turned by the angle its EXIF orientation asks
     * for; positive angles turn clockwise on screen. Unreadable EXIF counts as undefined and the
     * photo is used as decoded. A file that cannot be decoded gives a null bitmap.
     */
    public void loadPhoto(String path) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ei is null when the constructor threw, so the orientation falls back to undefined.
        int orientation = ei != null ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED) : ExifInterface.ORIENTATION_UNDEFINED;
        Bitmap rotatedBitmap = null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateBitmap(bitmap, 90);
                photoBitmap = rotatedBitmap;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateBitmap(bitmap, 180);
                photoBitmap = rotatedBitmap;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateBitmap(bitmap, 270);
                photoBitmap = rotatedBitmap;
                break;

            // Normal, undefined and the mirrored orientations all keep the bitmap as decoded, with
            // no flip.
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotatedBitmap = bitmap;
                photoBitmap = bitmap;
        }
    }


    /**
     * Returns a new bitmap of the whole source turned by angle degrees; createBitmap shifts the
     * result to start at 0,0, so 90 or 270 swap width and height, with 4000x3000 becoming
     * 3000x4000. filter true smooths the resampling.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * The dialog cannot be cancelled, so back or an outside tap will not close it. "Exit" brings
     * back the MainActivity below and closes this one. "No" is the positive button and only
     * dismisses. "Yes" is the negative button and saves, which then finishes through openShare.
     */
    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to close this application ?")
                .setCancelable(false).setNeutralButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(PIpActivity.this, MainActivity.class);
                // With CLEAR_TOP, SINGLE_TOP lets the existing MainActivity take the intent
                // through onNewIntent instead of being created again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }).setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {
                // Going through saveImage means a failed save leaves this screen open with a
                // toast.
                saveImage();
            }
        });

        builder.show();

    }
}
