/*
 * Builds a styled text image: typed text is mirrored into a preview TextView, tabs switch between
 * font, color, background and opacity panels or toggle a shadow, and Save renders the preview
 * container into a bitmap before finishing. onCreate wires the views, adapters, seek bar and text
 * watcher, then calls onClick on the font tab so the grid item listeners exist before the first
 * tap. The font grid indexes fontFiles and the two color grids index colors, the same arrays their
 * adapters were built from, so a tapped position maps straight to an array entry. The rendered
 * result leaves through the static capturedBitmap, not through the result intent.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import unnamed.FontAdapter;
import unnamed.TextColorAdapter;
import unnamed.ViewCapture;

public class TextDialog extends Activity implements OnClickListener {
	public EditText inputText;
	public TextView saveText, cancelText, previewText;
	public LinearLayout previewContainer, fontTab, colorTab, backgroundTab, opacityTab, shadowTab, opacityPanel;

	public GridView fontGrid, colorGrid, backgroundGrid;
	/**
	 * Static and written only by the Save handler; the result intent is the launching intent with
	 * nothing added, so a caller reads the image from here. Cancel leaves any earlier value in
	 * place.
	 */
	public static Bitmap capturedBitmap;
	public ViewCapture bitmapHelper;
	/**
	 * True while the preview has no shadow, so the next shadow-tab tap adds it. The flag flips
	 * after each toggle.
	 */
	public boolean shadowOff = true;
	/**
	 * Asset file names loaded from the "fontsadd/" folder; FontAdapter gets this same array, so
	 * grid position n is entry n here.
	 */
	public String[] fontFiles = { "Akadora.ttf", "Arial.ttf",
			"Atelas.ttf", "Beatles.ttf", "Black.ttf", "Blkchry.ttf",
			"Calligraffitti-Regular.ttf", "corbelb.ttf", "Courgette-Regular.ttf",
			"Damion-Regular.ttf", "ebrima.ttf", "GrandHotel-Regular.ttf",
			"GreatVibes-Regular.ttf", "Greenpil.ttf", "Grinched.ttf",
			"IndieFlower.ttf", "LeckerliOne-Regular.ttf", "Libertango.ttf",
			"LilyScriptOne-Regular.ttf", "Lobster-Regular.ttf",
			"MarckScript-Regular.ttf", "materialdrawerfont-font-v5.0.0.ttf",
			"MetalMacabre.ttf", "Niconne-Regular.ttf", "OleoScript-Regular.ttf",
			"Pacifico-Regular.ttf", "ParryHotter.ttf", "PinyonScript-Regular.ttf",
			"Playball-Regular.ttf", "Rochester-Regular.ttf", "Sacramento-Regular.ttf",
			"Sail-Regular.otf", "Satisfy-Regular.ttf", "ShadowsIntoLight.ttf",
			"SofiaProLight.otf", "Strato.ttf", "SueEllenFrancisco.ttf",
			"Waltograph.ttf", "Yellowtail-Regular.ttf", "Yesteryear-Regular.ttf" };

	public SeekBar alphaSeekBar;

	/**
	 * Shared by the text-color grid and the background grid; every entry must be a string
	 * Color.parseColor accepts or a tap on that cell throws. Repeated entries such as "#FF4081"
	 * show up as two cells with the same color.
	 */
	public static String[] colors = {"#b8c847", "#67bb43", "#41b691", "#4182b6",
			"#4149b6", "#7641b6", "#b741a7", "#c54657", "#d1694a", "#3F51B5",
			"#303F9F", "#FF4081", "#FFE4C4", "#FFA500", "#FF0000", "#8FBC8F",
			"#8B4513", "#8B008B", "#8B0000", "#8A2BE2", "#87CEFA", "#87CEEB",
			"#808080", "#808000", "#800080", "#800000", "#ffcdd2", "#ef9a9a", "#448AFF", "#FB8C00",
			"#ff5252", "#FF4081", "#E040FB", "#7C4DFF", "#536DFE",
			"#448AFF", "#40C4FF", "#18FFFF", "#64FFDA", "#69F0AE", "#CCFF90", "#F4FF81",
			"#FFE57F", "#FFD180", "#FF9E80", "#E65100"};
	@Override
	public void onClick(View v) {

		// Each of the four panel tabs shows its own panel and hides the other three, so one panel
		// is visible at a time; the shadow tab changes no panel visibility.
		switch (v.getId()) {
		case R.id.fontTab:
			fontGrid.setVisibility (View.VISIBLE);
			colorGrid.setVisibility(View.GONE);
			backgroundGrid.setVisibility(View.GONE);
			opacityPanel.setVisibility(View.GONE);
			break;
		case R.id.colorTab:
			fontGrid.setVisibility (View.GONE);
			colorGrid.setVisibility(View.VISIBLE);
			backgroundGrid.setVisibility(View.GONE);
			opacityPanel.setVisibility(View.GONE);
			break;
		case R.id.backgroundTab:
			fontGrid.setVisibility (View.GONE);
			colorGrid.setVisibility(View.GONE);
			backgroundGrid.setVisibility(View.VISIBLE);
			opacityPanel.setVisibility(View.GONE);
			break;
		case R.id.opacityTab:
			opacityPanel.setVisibility(View.VISIBLE);
			fontGrid.setVisibility (View.GONE);
			colorGrid.setVisibility(View.GONE);
			backgroundGrid.setVisibility(View.GONE);
			break;
		case R.id.shadowTab:
			if (shadowOff) {
				// Shadow with blur radius 1.5 offset 5 px right and 5 px down.
				previewText.setShadowLayer(1.5f, 5.0f, 5.0f, Color.parseColor("#FF3D803D"));
				shadowOff = false;
			} else {
				// A radius of 0 removes the shadow layer from the TextView.
				previewText.setShadowLayer(0, 0, 0, 0);
				shadowOff = true;
			}
			break;
		}

		// The grid item listeners are assigned here, inside the tab click handler; onCreate runs it
		// once for the font tab. Later clicks replace the earlier listeners.
		fontGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A new Typeface is read from assets on every tap rather than cached.
				Typeface ft = Typeface.createFromAsset(
						getAssets(),  "fontsadd/" + fontFiles[position]);
				previewText.setTypeface(ft);
			}
		});

		colorGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Sets only the text color; the container background is left as it was.
				previewText.setTextColor(Color.parseColor(colors[position]));
			}
		});

		backgroundGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tints previewContainer rather than the text; that container is what Save
				// captures, so the chosen background is part of the bitmap.
				previewContainer.setBackgroundColor(Color.parseColor(colors[position]));
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_text_dialog);

		fontTab = (LinearLayout) findViewById(R.id.fontTab);
		colorTab = (LinearLayout) findViewById(R.id.colorTab);
		shadowTab = (LinearLayout) findViewById(R.id.shadowTab);
		previewContainer = (LinearLayout) findViewById(R.id.previewContainer);
		backgroundTab = (LinearLayout) findViewById(R.id.backgroundTab);
		opacityTab = (LinearLayout) findViewById(R.id.opacityTab);
		opacityPanel = (LinearLayout) findViewById(R.id.opacityPanel);

		previewText = (TextView) findViewById(R.id.previewText);
		cancelText = (TextView) findViewById(R.id.cancelText);
		saveText = (TextView) findViewById(R.id.saveText);

		inputText = (EditText) findViewById(R.id.inputText);
		alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekBar);

		fontGrid = (GridView) findViewById(R.id.fontGrid);
		colorGrid = (GridView) findViewById(R.id.colorGrid);
		backgroundGrid = (GridView) findViewById(R.id.backgroundGrid);

		// The adapter receives fontFiles itself, keeping grid positions aligned with the asset
		// names used in the item listener.
		FontAdapter fontAdapter = new FontAdapter(TextDialog.this,
				fontFiles);
		fontGrid.setAdapter(fontAdapter);

		TextColorAdapter colorAdapter = new TextColorAdapter(TextDialog.this,
				colors);
		colorGrid.setAdapter(colorAdapter);

		// A second adapter over the same colors array, so both color grids share one
		// position-to-color mapping.
		TextColorAdapter backgroundAdapter 
		= new TextColorAdapter(TextDialog.this, colors);
		backgroundGrid.setAdapter(backgroundAdapter);

		alphaSeekBar
		.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {

				// Float division maps progress to alpha; progress 128 gives 128 / 255 ≈ 0.502,
				// while integer division would give 0 for every value below 255.
				float alpha = progress / 255f;

				previewText.setAlpha(alpha);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Reads the whole field rather than the changed span, so the preview always equals
				// the full input.
				String text = inputText.getText().toString();

				previewText.setText(text);
				// Empty input puts the placeholder back, so the preview never collapses to nothing
				// before capture.
				if (text.isEmpty()) {
					previewText.setText("PRIVIEW");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// All tabs route to this activity's onClick, which tells them apart by view id.
		fontTab.setOnClickListener(this);
		colorTab.setOnClickListener(this);
		backgroundTab.setOnClickListener(this);
		opacityTab.setOnClickListener(this);
		shadowTab.setOnClickListener(this);
		fontTab.setOnClickListener(this);
		// Opens on the font panel, with the grids' item listeners in place.
		onClick(fontTab);
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns RESULT_OK without capturing anything, so the caller cannot tell cancel
				// from save by the result code alone.
				Intent resultIntent = getIntent();
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
		saveText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ViewCapture holds the view to draw and receives the bitmap; its fields are used
				// directly below.
				bitmapHelper = new ViewCapture(TextDialog.this, previewContainer);
				// Render the preview container into a bitmap through its drawing cache
				bitmapHelper.view.setDrawingCacheEnabled(true);
				// UNSPECIFIED specs let the container take its own preferred size, and layout at
				// the origin with that size gives the drawing cache nonzero dimensions to draw
				// into.
				bitmapHelper.view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				bitmapHelper.view.layout(0, 0, bitmapHelper.view.getMeasuredWidth(), bitmapHelper.view.getMeasuredHeight());
				bitmapHelper.view.buildDrawingCache(true);
				bitmapHelper.bitmap = Bitmap.createBitmap(bitmapHelper.view.getDrawingCache());
				// Stored statically before finish so the calling activity can read it once this
				// one is gone.
				capturedBitmap = bitmapHelper.bitmap;
				Intent resultIntent = getIntent();
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}
}
