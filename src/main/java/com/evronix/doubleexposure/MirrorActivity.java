/*
 * Shows one cropped photo, taken from CropActivity's static croppedBitmap, in several mirror
 * layouts and saves the chosen layout as a JPEG. onCreate binds the views, puts the bitmap into
 * every tile and wires a horizontal effect list. The list's item position picks which of three
 * tiled panels is visible and which tiles are flipped with a negative scale. Saving, from the save
 * button or the exit dialog's Yes, snapshots captureArea, writes it to external storage and hands
 * the file path to ShareActivity before finishing. Back goes through a confirmation dialog instead
 * of closing the screen directly.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import unnamed.StickerAdapter;
import unnamed.RecyclerItemHelper;

public class MirrorActivity extends Activity {
    /**
     * All view fields are public and filled only in onCreate, so they are null before it runs; the
     * click and save handlers are attached there too, after the fields are set.
     */
    public RecyclerView effectList;
    public ImageView mirrorRight;
    public ImageView mirrorLeft;
    public LinearLayout menuPanel;
    public LinearLayout verticalPanel;
    public ImageView mirrorTop;
    public ImageView mirrorBottom;
    public RelativeLayout captureArea;
    public LinearLayout horizontalPanel;
    public LinearLayout quadPanel;
    public ImageView quadBottomLeft;
    public ImageView quadBottomRight;
    public ImageView quadTopLeft;
    public ImageView quadTopRight;
    public ImageView previewImage;
    public ImageView backButton;
    public ImageView saveButton;
    public TextView titleText;
    /**
     * Icons for the effect list in display order. The click switch handles positions 0 to 11,
     * matching these twelve entries, so inserting or reordering an icon changes which layout each
     * icon triggers.
     */
    public int[] effectIcons = {R.drawable.src, R.drawable.mdh, R.drawable.mdj, R.drawable.mdi, R.drawable.mdv, R.drawable.mmb, R.drawable.mtc,
            R.drawable.mbc, R.drawable.mml, R.drawable.mmlt, R.drawable.mmlb, R.drawable.mmr};

    /**
     * The saved file's absolute path goes under the extra key "imagesave", which ShareActivity
     * must read with the same key. finish() removes this screen from the back stack, so Back on
     * the share screen does not return to the mirror editor.
     */
    public void openShareScreen(String imagePath) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("imagesave", imagePath);
        startActivity(intent);
        finish();
    }

    /**
     * Renders captureArea's drawing cache to a JPEG at quality 100 inside the MultiplePhotoEditor
     * folder on external storage, which is made when missing. Any failure is caught, printed and
     * told in a toast, and the share screen is then not opened.
     */
    public void saveBitmap() {
        Date date = new Date();
        // The pattern gives year-month-day_hour-minute-second with 24-hour HH, so names sort by
        // time. Two saves within the same second get the same name, and FileOutputStream
        // overwrites the earlier file.
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", date);
        try {
            String fileName = stamp + "MultiplePhotoEditor.jpeg";
            String folderPath = Environment.getExternalStorageDirectory().toString() + "/MultiplePhotoEditor";
            // The drawing cache holds what captureArea draws at this moment, so the file records
            // the on-screen result rather than the original cropped bitmap.
            this.captureArea.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(this.captureArea.getDrawingCache());
            File folder = new File(folderPath);
            // mkdir makes only this one folder and returns false when it already exists. The
            // result is ignored; if the folder could not be made, the FileOutputStream below
            // throws and the catch reports it.
            folder.mkdir();
            File imageFile = new File(folder, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // Quality 100 is the top of the 0 to 100 JPEG range, giving the least compression loss
            // at the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Reached only when every earlier step returned without throwing.
            openShareScreen(imageFile.getAbsolutePath());
        } catch (Throwable th) {
            th.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen by itself; only the dialog's
        // buttons act.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar, so the panels get the whole display height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mirror);
        this.horizontalPanel = (LinearLayout) findViewById(R.id.horizontalPanel);
        this.verticalPanel = (LinearLayout) findViewById(R.id.verticalPanel);
        this.quadPanel = (LinearLayout) findViewById(R.id.quadPanel);
        this.quadBottomLeft = (ImageView) findViewById(R.id.quadBottomLeft);
        this.quadBottomRight = (ImageView) findViewById(R.id.quadBottomRight);
        this.quadTopLeft = (ImageView) findViewById(R.id.quadTopLeft);
        this.quadTopRight = (ImageView) findViewById(R.id.quadTopRight);
        this.mirrorTop = (ImageView) findViewById(R.id.mirrorTop);
        this.mirrorBottom = (ImageView) findViewById(R.id.mirrorBottom);
        this.mirrorLeft = (ImageView) findViewById(R.id.mirrorLeft);
        this.mirrorRight = (ImageView) findViewById(R.id.mirrorRight);
        this.previewImage = (ImageView) findViewById(R.id.previewImage);
        this.backButton = (ImageView) findViewById(R.id.backButton);
        this.saveButton = (ImageView) findViewById(R.id.saveButton);
        this.titleText = (TextView) findViewById(R.id.titleText);
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText("Mirror Camera");
        this.captureArea = (RelativeLayout) findViewById(R.id.CaptureArea);
        this.effectList = (RecyclerView) findViewById(R.id.effectList);
        this.menuPanel = (LinearLayout) findViewById(R.id.menuPanel);
        // croppedBitmap is a static field shared with CropActivity, which must set it before this
        // screen starts. The same bitmap object goes into all nine image views, so the tiles show
        // identical pixels and differ only by their scale flips.
        if (CropActivity.croppedBitmap != null) {
            this.mirrorLeft.setImageBitmap(CropActivity.croppedBitmap);
            this.mirrorRight.setImageBitmap(CropActivity.croppedBitmap);
            this.mirrorTop.setImageBitmap(CropActivity.croppedBitmap);
            this.mirrorBottom.setImageBitmap(CropActivity.croppedBitmap);
            this.quadTopRight.setImageBitmap(CropActivity.croppedBitmap);
            this.quadTopLeft.setImageBitmap(CropActivity.croppedBitmap);
            this.quadBottomRight.setImageBitmap(CropActivity.croppedBitmap);
            this.quadBottomLeft.setImageBitmap(CropActivity.croppedBitmap);
            this.previewImage.setImageBitmap(CropActivity.croppedBitmap);
            this.mirrorLeft.setImageBitmap(CropActivity.croppedBitmap);
        } else {
            // With no bitmap the tiles keep their layout defaults and only a toast reports it. The
            // listeners below are still attached, so a save would capture the empty tiles.
            Toast.makeText(this, "NULL", Toast.LENGTH_SHORT).show();
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveBitmap();
            }
        });
        // Hidden panels keep their layout space, so the capture area does not resize between
        // effects.
        this.menuPanel.setVisibility(View.VISIBLE);
        // A single scrolling row of effect icons.
        this.effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // StickerAdapter receives the icon array and context to build the list items.
        StickerAdapter adapter = new StickerAdapter(this, this.effectIcons);
        this.effectList.setAdapter(adapter);
        // addTo attaches RecyclerItemHelper to the list and returns it. Assigning its public
        // onItemClickListener field registers the callback, and i is the clicked position.
        RecyclerItemHelper.addTo(this.effectList).onItemClickListener = new RecyclerItemHelper.ItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                // Each effect shows one mirror panel and flips its tiles.
                switch (i) {
                    // Positions outside 0 to 11 match no case and leave every view unchanged. Case
                    // 0 is the only case that sets no scale: it shows menuPanel and hides all
                    // three mirror panels.
                    case 0:
                        menuPanel.setVisibility(View.VISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.INVISIBLE);
                        break;
                    // Every case from 1 to 11 sets both scales of every tile in the panel it
                    // shows, so the result never depends on earlier clicks. Here mirrorLeft is
                    // drawn as is and mirrorRight is flipped horizontally around its centre, the
                    // default pivot.
                    case 1:
                        menuPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.VISIBLE);
                        quadPanel.setVisibility(View.INVISIBLE);
                        mirrorRight.setScaleX(-1.0f);
                        mirrorLeft.setScaleY(1.0f);
                        mirrorRight.setScaleY(1.0f);
                        mirrorLeft.setScaleX(1.0f);
                        break;
                    // Vertical panel: the top tile is drawn as is and the bottom tile is flipped
                    // upside down by scaleY -1.
                    case 2:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.VISIBLE);
                        quadPanel.setVisibility(View.INVISIBLE);
                        mirrorBottom.setScaleY(-1.0f);
                        mirrorBottom.setScaleX(1.0f);
                        mirrorTop.setScaleY(1.0f);
                        mirrorTop.setScaleX(1.0f);
                        break;
                    // Reverse of case 2: the top tile is flipped upside down and the bottom one is
                    // drawn as is.
                    case 3:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.VISIBLE);
                        quadPanel.setVisibility(View.INVISIBLE);
                        mirrorBottom.setScaleX(1.0f);
                        mirrorTop.setScaleX(1.0f);
                        mirrorTop.setScaleY(-1.0f);
                        mirrorBottom.setScaleY(1.0f);
                        break;
                    // Reverse of case 1: the left tile is mirrored and the right one is drawn as
                    // is.
                    case 4:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.VISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.INVISIBLE);
                        mirrorLeft.setScaleX(-1.0f);
                        mirrorRight.setScaleY(1.0f);
                        mirrorLeft.setScaleY(1.0f);
                        mirrorRight.setScaleX(1.0f);
                        break;
                    // All scales are 1, so both halves show the photo unflipped, side by side.
                    case 5:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.VISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.INVISIBLE);
                        mirrorLeft.setScaleX(1.0f);
                        mirrorRight.setScaleX(1.0f);
                        mirrorRight.setScaleY(1.0f);
                        mirrorLeft.setScaleY(1.0f);
                        break;
                    // Four-way mirror around the centre: top-left is drawn as is, top-right flips
                    // in X, bottom-left flips in Y and bottom-right flips in both.
                    case 6:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.VISIBLE);
                        quadTopRight.setScaleX(-1.0f);
                        quadTopRight.setScaleY(1.0f);
                        quadBottomLeft.setScaleX(1.0f);
                        quadBottomLeft.setScaleY(-1.0f);
                        quadTopLeft.setScaleX(1.0f);
                        quadTopLeft.setScaleY(1.0f);
                        quadBottomRight.setScaleY(-1.0f);
                        quadBottomRight.setScaleX(-1.0f);
                        break;
                    // Case 6 mirrored left to right: top-right is drawn as is, top-left flips in
                    // X, bottom-right flips in Y and bottom-left flips in both.
                    case 7:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.VISIBLE);
                        quadTopLeft.setScaleX(-1.0f);
                        quadTopLeft.setScaleY(1.0f);
                        quadBottomRight.setScaleX(1.0f);
                        quadTopRight.setScaleX(1.0f);
                        quadTopRight.setScaleY(1.0f);
                        quadBottomLeft.setScaleX(-1.0f);
                        quadBottomLeft.setScaleY(-1.0f);
                        quadBottomRight.setScaleY(-1.0f);
                        break;
                    // Here bottom-right is the unflipped tile: bottom-left flips in X, top-right
                    // flips in Y and top-left flips in both.
                    case 8:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.VISIBLE);
                        quadTopLeft.setScaleX(-1.0f);
                        quadTopLeft.setScaleY(-1.0f);
                        quadTopRight.setScaleY(-1.0f);
                        quadTopRight.setScaleX(1.0f);
                        quadBottomLeft.setScaleY(1.0f);
                        quadBottomRight.setScaleX(1.0f);
                        quadBottomRight.setScaleY(1.0f);
                        quadBottomLeft.setScaleX(-1.0f);
                        break;
                    // Only the left column is flipped horizontally. Both right tiles stay as is,
                    // and no tile is flipped vertically.
                    case 9:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.VISIBLE);
                        quadTopLeft.setScaleX(-1.0f);
                        quadTopLeft.setScaleY(1.0f);
                        quadBottomLeft.setScaleY(1.0f);
                        quadBottomLeft.setScaleX(-1.0f);
                        quadTopRight.setScaleY(1.0f);
                        quadTopRight.setScaleX(1.0f);
                        quadBottomRight.setScaleX(1.0f);
                        quadBottomRight.setScaleY(1.0f);
                        break;
                    // The two tiles on the top-right to bottom-left diagonal flip in X, and the
                    // other diagonal stays as is.
                    case 10:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.VISIBLE);
                        quadBottomLeft.setScaleX(-1.0f);
                        quadTopRight.setScaleX(-1.0f);
                        quadBottomRight.setScaleY(1.0f);
                        quadBottomRight.setScaleX(1.0f);
                        quadBottomLeft.setScaleY(1.0f);
                        quadTopRight.setScaleY(1.0f);
                        quadTopLeft.setScaleX(1.0f);
                        quadTopLeft.setScaleY(1.0f);
                        break;
                    // The top-left to bottom-right diagonal flips in X, while top-right and
                    // bottom-left stay as is.
                    case 11:
                        menuPanel.setVisibility(View.INVISIBLE);
                        horizontalPanel.setVisibility(View.INVISIBLE);
                        verticalPanel.setVisibility(View.INVISIBLE);
                        quadPanel.setVisibility(View.VISIBLE);
                        quadTopLeft.setScaleX(-1.0f);
                        quadTopLeft.setScaleY(1.0f);
                        quadBottomRight.setScaleY(1.0f);
                        quadBottomRight.setScaleX(-1.0f);
                        quadBottomLeft.setScaleY(1.0f);
                        quadBottomLeft.setScaleX(1.0f);
                        quadTopRight.setScaleX(1.0f);
                        quadTopRight.setScaleY(1.0f);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Only forwards to the framework; nothing here clears CropActivity's croppedBitmap.
        super.onDestroy();
    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap, only by a button. "Yes" saves and,
     * on success, moves to the share screen. "Exit" brings back the MainActivity below and closes
     * this activity. "No" only closes the dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The three buttons use the builder's neutral, positive and negative slots. Their
        // on-screen order follows the platform's dialog layout, not the order of these calls.
        builder.setMessage("Do you want to close this application ?").setCancelable(false).setNeutralButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, final int n) {
                // CLEAR_TOP finishes every activity above an existing MainActivity in the task,
                // this one included. SINGLE_TOP then hands the intent to that instance through
                // onNewIntent instead of creating a new one. If no MainActivity is in the task, a
                // new one starts and this screen stays beneath it.
                final Intent intent = new Intent(MirrorActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                MirrorActivity.this.startActivity(intent);
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, final int n) {
                // If the save fails, the dialog still closes and the user stays here with the
                // toast from saveBitmap.
                MirrorActivity.this.saveBitmap();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            // An empty listener is enough, because AlertDialog buttons dismiss the dialog after
            // their listener runs.
            @Override
            public void onClick(DialogInterface dialogInterface, final int n) {
            }
        });
        // show() builds and displays the dialog in one call and returns at once, so onBackPressed
        // finishes before any button is pressed.
        builder.show();
    }
}
