/*
 * Builds the screen where bitmaps returned from EraseActivity are layered as sticker views over a
 * canvas and then saved as one image. onCreate binds the views and listeners and adds the bitmap
 * left in EraseActivity.resultBitmap as the first sticker. Adding another photo runs a chain of
 * activity results: a gallery pick (request 1), then CropActivity (510), then EraseActivity
 * (1025), each started from the previous result. selectedStickerView points at the most recently
 * added or edited sticker, and the flip, alpha, duplicate and save actions act on it.
 * saveAndOpenResult snapshots canvasLayout into the static savedBitmap before it opens
 * StickerSecondActivity.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronix.doubleexposure.handcrop.CropActivity;
import com.evronix.doubleexposure.handcrop.EraseActivity;

import java.util.ArrayList;

import unnamed.AlphaSliderView;
import unnamed.ColorConfirmListener;
import unnamed.ColorDialogBuilder;
import unnamed.ColorSelectionListener;
import unnamed.ColorWheelView;
import unnamed.ImageEffects;
import unnamed.LightnessSliderView;
import unnamed.PositiveButtonHandler;
import unnamed.RecyclerItemHelper;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.WheelRenderer;

/**
 * Serves as the shared click listener for the six bottom-bar buttons registered in onCreate; the
 * back and save image buttons get their own listeners there instead.
 */
public class StickerActivity extends Activity implements View.OnClickListener {
    public LinearLayout flipButton;
    public LinearLayout colorButton;
    public RelativeLayout canvasLayout;
    public ImageView backgroundView;
    public TextView imageText;
    public LinearLayout optionsTabButton;
    public LinearLayout patternsTabButton;
    public RelativeLayout toolPanel;
    public RecyclerView stickerList;
    public RelativeLayout stickerContainer;
    public ImageView saveButton;
    public LinearLayout duplicateButton;
    public LinearLayout pickImageButton;
    public LinearLayout optionPanel;
    /**
     * Starting colour handed to the colour dialog each time it opens; it is opaque white until
     * assigned elsewhere.
     */
    public int pickedColor = Color.WHITE;
    public ImageView backButton,imageIcon;
    public ImageView patternPreview;
    /**
     * Sticker views in the order they were added; onTop moves a view to the end and onDeleteClick
     * removes it.
     */
    public ArrayList<View> stickerViews;

    /**
     * Sticker currently in edit mode; addSticker and onEdit switch the previous one out of edit
     * before replacing it, so only one is in edit at a time. It is null until the first addSticker
     * call in onCreate.
     */
    public StickerView selectedStickerView;
    /**
     * Drawable resource ids for the pattern strip; the adapter shows them in this order, and an
     * item click at position i loads mStickers[i] into patternPreview.
     */
    public int[] mStickers = {2131165314, 2131165325, 2131165327, 2131165328, 2131165329, 2131165330, 2131165331,
            2131165332, 2131165333, 2131165315, 2131165316, 2131165317, 2131165318, 2131165319, 2131165320,
            2131165321, 2131165322, 2131165323, 2131165324, 2131165326};
    /**
     * Static, so the last captured or added bitmap outlives this activity instance and can be read
     * from other classes; the duplicate button adds it again as a new sticker.
     */
    public static Bitmap savedBitmap;
    /**
     * Bitmap from the latest erase step; addSticker attaches new views to the container only while
     * this is non-null.
     */
    public Bitmap baseBitmap;
    /**
     * Sets the selected sticker's alpha; addSticker makes it visible once a sticker is attached.
     */
    public SeekBar alphaSeekBar;

    /**
     * Parallel to texts: six bottom-bar icons and six labels, filled in onCreate. Both highlight
     * methods loop over every slot, so all of them must be non-null before any click.
     */
    public ImageView[] icons = new ImageView[6];
    public TextView[] texts = new TextView[6];


    /**
     * Asks before leaving: Save captures the canvas and opens the result screen, Yes returns to
     * MainActivity, and No only closes the dialog. setCancelable(false) stops back presses and
     * outside touches from dismissing it, so one of the three buttons has to be chosen.
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StickerActivity.this);
        alertDialogBuilder.setTitle("Confirm Exit..!!!");
        alertDialogBuilder
                .setMessage("Do you want to close this application ?")
                .setCancelable(false)
                .setNeutralButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAndOpenResult();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Brings back the home screen below, closing this screen and those above
                        // the home screen.
                        Intent intent = new Intent(StickerActivity.this, MainActivity.class);
                        // SINGLE_TOP hands the intent to the MainActivity that CLEAR_TOP brings to
                        // the top, instead of creating a fresh instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same confirmation as the on-screen back button;
        // super is not called, so back alone never closes this activity.
        showExitDialog();
    }


    /**
     * Wraps a bitmap in a new StickerView, wires its delete, edit and bring-to-top callbacks, and
     * makes it the selected sticker. The view is attached only when baseBitmap is non-null, and
     * that field is checked rather than the argument. When baseBitmap is null the view still
     * becomes the selected sticker but is not added to the layout.
     */
    public final void addSticker(Bitmap sticker) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(sticker);
        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the view from both the list and the layout so the two stay in step.
                stickerViews.remove(stickerView);
                stickerContainer.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Switches the previous sticker off first; selectedStickerView is already set here
                // because addSticker assigns it before the user can touch the new view.
                selectedStickerView.setInEdit(false);
                selectedStickerView = stickerView;
                selectedStickerView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of stickerViews. For [a, b, c], onTop(a) removes
                // index 0 to give [b, c] and then appends a to give [b, c, a]. A sticker that is
                // already last returns early. Only the list order changes in this method.
                int currentIndex = stickerViews.indexOf(stickerView);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                // remove(int) returns the element.
                View view = stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), view);
            }

        });
        if (baseBitmap != null) {

            // FILL_PARENT is the older name for MATCH_PARENT, so each sticker view spans the whole
            // container; views added later draw above earlier ones in a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT
            );
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            stickerContainer.addView(stickerView, params);
            stickerViews.add(stickerView);
            // Attaching a sticker reveals the alpha slider and closes the options panel.
            alphaSeekBar.setVisibility(View.VISIBLE);
            optionPanel.setVisibility(View.GONE);
        }
        // The old selection leaves edit mode before the new sticker takes over, which keeps a
        // single sticker in edit.
        if (selectedStickerView != null) {
            selectedStickerView.setInEdit(false);
        }
        selectedStickerView = stickerView;
        selectedStickerView.setInEdit(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes chain the add-photo flow: 1 is the gallery pick, 510 the crop and 1025 the
        // erase, while 0 takes a bitmap from CutPasteActivity. Each branch also checks the
        // expected result code, and any other combination is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Content Uri of the chosen image; it is passed to CropActivity as a string under
            // "uri_img".
            Uri outputFileUriImage = data.getData();

            Intent cropIntent = new Intent(this, CropActivity.class);
            cropIntent.putExtra("uri_img", outputFileUriImage.toString());
            cropIntent.putExtra("POS", "POS");
            startActivityForResult(cropIntent, 510);
        }
         else if (requestCode == 0 && resultCode == RESULT_OK) {
            // Reads the static bitmap exposed by CutPasteActivity and adds it as a sticker, then
            // tints the image tool icon and label with telegram_color, the colour the highlight
            // methods give unselected items.
            savedBitmap = CutPasteActivity.stickerBitmap;
             addSticker(savedBitmap);
             imageIcon.setColorFilter(getResources().getColor(R.color.telegram_color), PorterDuff.Mode.MULTIPLY);
             imageText.setTextColor(getResources().getColor(R.color.telegram_color));

        }  else  if (requestCode == 510 && resultCode == 510) {
            // Only a saved crop (result 510) moves on to erasing; a cancelled one ends the pick.
            try {
                // Starts the erase screen with request 1025; an exception is only printed, and the
                // flow then stops after cropping.
                EraseActivity.startForResult(this, 1025, "POS");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1025 && resultCode == 511) {
            // A null result leaves baseBitmap and savedBitmap unchanged and shows a toast instead
            // of adding a sticker.
            if (EraseActivity.resultBitmap != null) {
                // Both fields take the new bitmap, so addSticker attaches it and a later duplicate
                // press copies this photo.
                baseBitmap = EraseActivity.resultBitmap;
                savedBitmap = baseBitmap;
                addSticker(baseBitmap);
            } else {
                Toast.makeText(this, "Not Found Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Captures the canvas into savedBitmap and opens StickerSecondActivity; selectedStickerView
     * must be non-null when this runs.
     */
    public void saveAndOpenResult() {
        // Leaves edit mode first so the snapshot is taken with no sticker in its edit state.
        selectedStickerView.setInEdit(false);
        // With the drawing cache on, getDrawingCache returns a bitmap of the canvas as currently
        // drawn; the cache stays enabled after this call.
        canvasLayout.setDrawingCacheEnabled(true);
        savedBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
        Intent intent = new Intent(StickerActivity.this, StickerSecondActivity.class);
        startActivity(intent);
    }
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title and going fullscreen have to be requested before setContentView,
        // which is why they come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.third_activity);

        // Created before the addSticker call further down, which appends to it.
        stickerViews = new ArrayList<View>();
        backgroundView = (ImageView) findViewById(R.id.backgroundView);
        imageIcon = (ImageView) findViewById(R.id.image_icon);
        patternPreview = (ImageView) findViewById(R.id.selected_pattern);
        // The icon and label slots follow the bottom bar's order; image_icon is also kept in
        // imageIcon for the tint applied in onActivityResult.
        icons[0] = (ImageView) findViewById(R.id.image_icon);
        icons[1] = (ImageView) findViewById(R.id.sticker_icon);
        icons[2] = (ImageView) findViewById(R.id.filter_icon);
        icons[3] = (ImageView) findViewById(R.id.text_icon);
        icons[4] = (ImageView) findViewById(R.id.color_icon);
        icons[5] = (ImageView) findViewById(R.id.text_tile_icon);

        texts[0] = (TextView) findViewById(R.id.image_text);
        texts[1] = (TextView) findViewById(R.id.sticker_text);
        texts[2] = (TextView) findViewById(R.id.filter_text);
        texts[3] = (TextView) findViewById(R.id.text_text);
        texts[4] = (TextView) findViewById(R.id.color_text);
        texts[5] = (TextView) findViewById(R.id.texts_text);

        toolPanel = (RelativeLayout) findViewById(R.id.tool_panel);
        stickerContainer = (RelativeLayout) findViewById(R.id.sticker_container);
        stickerList = (RecyclerView) findViewById(R.id.sticker_grid);
        HorizontalScrollView toolScroll = (HorizontalScrollView) findViewById(2131230966);
        optionPanel = (LinearLayout) findViewById(R.id.view_option_panel);
        // Field names and layout ids differ here: flipButton is back_button, duplicateButton is
        // save_button, pickImageButton is add_sticker_button, backButton is nextOnTop and
        // saveButton is remove_button. onClick switches on the layout ids.
        flipButton = (LinearLayout) findViewById(R.id.back_button);
        colorButton = (LinearLayout) findViewById(R.id.color_button);
        duplicateButton = (LinearLayout) findViewById(R.id.save_button);
        pickImageButton = (LinearLayout) findViewById(R.id.add_sticker_button);
        canvasLayout = (RelativeLayout) findViewById(R.id.canvas);
        optionsTabButton = (LinearLayout) findViewById(R.id.btnImageicon);
        patternsTabButton = (LinearLayout) findViewById(R.id.btnStickericon);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seek_bar);
        backButton = (ImageView) findViewById(R.id.nextOnTop);
        saveButton = (ImageView) findViewById(R.id.remove_button);
        titleText = (TextView) findViewById(R.id.titleText);
        imageText = (TextView) findViewById(R.id.image_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("Multiple Photo Blender");


        pickImageButton.setOnClickListener(this);
        optionsTabButton.setOnClickListener(this);
        patternsTabButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        duplicateButton.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showExitDialog();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndOpenResult();
            }
        });

        // Horizontal strip of the pattern drawables listed in mStickers.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerList.setLayoutManager(layoutManager);
        StickerAdapter adapter = new StickerAdapter(this, mStickers);
        stickerList.setAdapter(adapter);
        // Clicking a pattern clears any tint on patternPreview and shows the chosen drawable; i is
        // the adapter position, so it indexes mStickers directly.
        RecyclerItemHelper.addTo(stickerList).onItemClickListener = new RecyclerItemHelper.ItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View childrenView) {
                patternPreview.setColorFilter(Color.TRANSPARENT);
                patternPreview.setImageResource(mStickers[i]);
            }
        };
        // Tapping the background takes the selected sticker out of edit mode without clearing the
        // selection; any exception is swallowed.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (selectedStickerView != null) {
                        selectedStickerView.setInEdit(false);
                    }
                } catch (Exception e) {
                }
            }
        });
        // The first sticker is whatever EraseActivity left in its static result; if that is null,
        // addSticker creates the view but does not attach it.
        baseBitmap = EraseActivity.resultBitmap;
        savedBitmap = baseBitmap;
        addSticker(baseBitmap);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    if (selectedStickerView != null) {
                        // Maps progress to view alpha by dividing by 255: progress 255 gives 1.0,
                        // 128 gives about 0.50, and 0 makes the sticker fully transparent.
                        selectedStickerView.setAlpha(i / 255.0f);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Runs after addSticker, so the options panel starts hidden even when no sticker was
        // attached.
        optionPanel.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Flips the selected sticker, which assumes a sticker has already been added.
            case R.id.back_button:
                highlightIcon(R.id.color_icon);
                highlightLabel(R.id.color_text);
                selectedStickerView.flip();
                toolPanel.setVisibility(View.GONE);
                break;
            // Opens a chooser over apps that return images; the result comes back to
            // onActivityResult with request 1.
            case R.id.add_sticker_button:
                highlightIcon(R.id.image_icon);
                highlightLabel(R.id.image_text);
                try {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tool panel is hidden whether or not the chooser could start.
                toolPanel.setVisibility(View.GONE);

                break;
            // Adds another sticker from savedBitmap, the last captured or added bitmap, which
            // places a copy of it on the canvas.
            case R.id.save_button:
                highlightIcon(R.id.text_icon);
                highlightLabel(R.id.text_text);
                addSticker(savedBitmap);
                toolPanel.setVisibility(View.GONE);
                break;
            // Each tab press toggles the tool panel and shows its own content: this tab shows the
            // pattern strip, and the options tab below shows the option panel.
            case R.id.btnStickericon:
                if (toolPanel.getVisibility() == View.VISIBLE) {
                    toolPanel.setVisibility(View.GONE);
                } else {
                    toolPanel.setVisibility(View.VISIBLE);
                }
                highlightIcon(R.id.filter_icon);
                highlightLabel(R.id.filter_text);
                optionPanel.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
                break;
            case R.id.btnImageicon:
                if (toolPanel.getVisibility() == View.VISIBLE) {
                    toolPanel.setVisibility(View.GONE);
                } else {
                    toolPanel.setVisibility(View.VISIBLE);
                }
                highlightIcon(R.id.sticker_icon);
                highlightLabel(R.id.sticker_text);
                optionPanel.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                break;
            // Builds the colour dialog by hand. The title and button texts go straight into the
            // builder's params, and the wheel gets its renderer and start colours. Each optional
            // part is added to pickerContainer only when its flag is on, in this order: lightness
            // slider, alpha slider, hex field, preview.
            case R.id.color_button:
                highlightIcon(R.id.text_tile_icon);
                highlightLabel(R.id.texts_text);
                // The colour picker dialog is assembled here step by step
                final ColorDialogBuilder colorPickerDialog = new ColorDialogBuilder(this);
                colorPickerDialog.dialogBuilder.params.mTitle = "Choose color";
                // Seeds the wheel with pickedColor, which starts as opaque white.
                colorPickerDialog.initialColors[0] = pickedColor;
                WheelRenderer renderer = ImageEffects.getRenderer(ColorWheelView.WheelType.FLOWER);
                colorPickerDialog.colorWheel.setRenderer(renderer);
                colorPickerDialog.colorWheel.setDensity(12);
                ColorSelectionListener listener = new ColorSelectionListener() {
                    public void onColorChanged(int color) {

                    }
                };
                colorPickerDialog.colorWheel.addColorListener(listener);
                ColorConfirmListener confirmListener = new ColorConfirmListener() {

                };
                // The OK handler receives the dialog and the confirm listener; the cancel listener
                // adds nothing beyond the dialog's default dismissal.
                PositiveButtonHandler positiveHandler = new PositiveButtonHandler(colorPickerDialog, confirmListener);
                colorPickerDialog.dialogBuilder.params.mPositiveButtonText = "ok";
                colorPickerDialog.dialogBuilder.params.mPositiveButtonListener = positiveHandler;

                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                };
                colorPickerDialog.dialogBuilder.params.mNegativeButtonText = "cancel";
                colorPickerDialog.dialogBuilder.params.mNegativeButtonListener = cancelListener;
                Context context = colorPickerDialog.dialogBuilder.getContext();
                // The same initialColors array seeds the wheel here and the sliders, hex field and
                // preview below, so all of them share one starting colour.
                colorPickerDialog.colorWheel.setInitialColors(colorPickerDialog.initialColors, colorPickerDialog.getStartOffset(colorPickerDialog.initialColors));
                if (colorPickerDialog.isLightnessSliderEnabled) {
                    // The slider height comes from the colour picker library's
                    // default_slider_height dimension, converted to pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ColorDialogBuilder.getDimensionAsPx(context, com.flask.colorpicker.R.dimen.default_slider_height));
                    colorPickerDialog.lightnessSlider = new LightnessSliderView(context);
                    colorPickerDialog.lightnessSlider.setLayoutParams(layoutParams);
                    colorPickerDialog.pickerContainer.addView(colorPickerDialog.lightnessSlider);
                    colorPickerDialog.colorWheel.setLightnessSlider(colorPickerDialog.lightnessSlider);
                    colorPickerDialog.lightnessSlider.setColor(colorPickerDialog.getStartColor(colorPickerDialog.initialColors));
                }
                if (colorPickerDialog.isAlphaSliderEnabled) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ColorDialogBuilder.getDimensionAsPx(context, com.flask.colorpicker.R.dimen.default_slider_height));
                    colorPickerDialog.alphaSlider = new AlphaSliderView(context);
                    colorPickerDialog.alphaSlider.setLayoutParams(layoutParams);
                    colorPickerDialog.pickerContainer.addView(colorPickerDialog.alphaSlider);
                    colorPickerDialog.colorWheel.setAlphaSlider(colorPickerDialog.alphaSlider);
                    colorPickerDialog.alphaSlider.setColor(colorPickerDialog.getStartColor(colorPickerDialog.initialColors));
                }
                if (colorPickerDialog.isColorEditEnabled) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    colorPickerDialog.colorEdit = (EditText) View.inflate(context, com.flask.colorpicker.R.layout.picker_edit, null);
                    colorPickerDialog.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    colorPickerDialog.colorEdit.setSingleLine();
                    colorPickerDialog.colorEdit.setVisibility(View.GONE);
                    // Seven characters fit a # plus six hex digits; with the alpha slider on, two
                    // more alpha digits make nine.
                    int maxLength = 7;
                    if (colorPickerDialog.isAlphaSliderEnabled) {
                        maxLength = 9;
                    }
                    // setFilters replaces the whole filter array, so from here on only the length
                    // limit applies.
                    colorPickerDialog.colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    colorPickerDialog.pickerContainer.addView(colorPickerDialog.colorEdit, layoutParams);
                    colorPickerDialog.colorEdit.setText(ImageEffects.toHexString(colorPickerDialog.getStartColor(colorPickerDialog.initialColors), colorPickerDialog.isAlphaSliderEnabled));
                    colorPickerDialog.colorWheel.setColorEdit(colorPickerDialog.colorEdit);
                }
                if (colorPickerDialog.isPreviewEnabled) {
                    colorPickerDialog.colorPreview = (LinearLayout) View.inflate(context, com.flask.colorpicker.R.layout.color_preview, null);
                    colorPickerDialog.colorPreview.setVisibility(View.GONE);
                    colorPickerDialog.pickerContainer.addView(colorPickerDialog.colorPreview);
                    // Adds one swatch per initial colour and stops at the first null entry, at
                    // pickerCount or at the end of the array. With only slot 0 filled and the rest
                    // null, exactly one swatch appears.
                    int index = 0;
                    if (colorPickerDialog.initialColors.length != 0) {
                        while (true) {
                            if (index >= colorPickerDialog.initialColors.length || index >= colorPickerDialog.pickerCount || colorPickerDialog.initialColors[index] == null) {
                                break;
                            }
                            LinearLayout swatch = (LinearLayout) View.inflate(context, com.flask.colorpicker.R.layout.color_selector, null);
                            ((ImageView) swatch.findViewById(com.flask.colorpicker.R.id.image_preview)).setImageDrawable(new ColorDrawable(colorPickerDialog.initialColors[index]));
                            colorPickerDialog.colorPreview.addView(swatch);
                            index++;
                        }
                    } else {
                        ((ImageView) View.inflate(context, com.flask.colorpicker.R.layout.color_selector, null)).setImageDrawable(new ColorDrawable(Color.WHITE));
                    }
                    colorPickerDialog.colorPreview.setVisibility(View.VISIBLE);
                    colorPickerDialog.colorWheel.setColorPreview(colorPickerDialog.colorPreview, colorPickerDialog.getStartOffset(colorPickerDialog.initialColors));
                }
                colorPickerDialog.dialogBuilder.create().show();
                toolPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Tints the icon whose view id equals id with tool_panel and every other icon with
     * telegram_color, so at most one icon stands out. An id that matches no icon leaves all six in
     * the plain colour.
     */
    public void highlightIcon(int id) {
        for (int i = 0; i < icons.length; i++) {
            if (icons[i].getId() == id) {
                icons[i].setColorFilter(getResources().getColor(R.color.tool_panel), PorterDuff.Mode.MULTIPLY);
            } else {
                icons[i].setColorFilter(getResources().getColor(R.color.telegram_color), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Applies the same scheme as highlightIcon to the label text colours; callers pass the label
     * id that pairs with the icon they highlight.
     */
    public void highlightLabel(int id) {
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].getId() == id) {
                texts[i].setTextColor(getResources().getColor(R.color.tool_panel));
            } else {
                texts[i].setTextColor(getResources().getColor(R.color.telegram_color));
            }
        }
    }
}
