/*
 * Provides a screen for writing or editing a text layer with a chosen font, size, colour and bold
 * or italic style, then posts the result on the EventBus and closes. onCreate sets up the spinners
 * first. It switches to edit mode when the launching intent carries a "text" extra, copies that
 * layer's settings, and then lets initUI wire the buttons and apply those settings. The chosen
 * font, size, colour and style flags live in fields that the spinner, style and colour handlers
 * update and that changeFont and sendText read. Done sends an ADD_TEXT event for a new layer or
 * EDIT_TEXT when editing.
 */
package com.ralvato.app.editor.texteditor;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.editor.pojo.LookLayerGeneric;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TextEditorActivity extends AppCompatActivity {

    final String TAG = getClass().getSimpleName();

    /**
     * Each name is also the base name of a .ttf file in the assets, which changeFont and the font
     * adapter load.
     */
    final List<String> fontList = Arrays.asList("Arvo", "Eater", "Galada", "Im_Fell", "IndieFlower", "Nunito-Regular", "Oswald", "PlayfairDisplay", "Raleway-Regular", "Slabo", "Spirax");
    /**
     * Sizes run from 8 to 50 in steps of 2, giving 22 entries.
     */
    final List<Integer> fontSizeList = Arrays.asList(8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50);

    EditText textArea;
    String text = "";
    String selectedFont = fontList.get(0);
    /**
     * Index 4 is 16, the same entry that initSpinners selects by default.
     */
    int selectedFontSize = fontSizeList.get(4);
    /**
     * The colour is kept as an ARGB hex string with no prefix, which is the form hexToInt parses
     * and sendText sends.
     */
    String selectedFontColor = "ffd10a66";
    boolean isBold, isItalic;
    /**
     * Set when the intent carries a layer to edit; it decides the event name in sendText and
     * whether initUI restores the settings.
     */
    boolean isEditing;
    int viewId;

    View lineColor;

    Spinner spinFont, spinFontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);

        // The spinners must exist before initUI, which sets their selection in edit mode. Their
        // listeners size the text area, which Robolectric's spinner calls at once.
        textArea = findViewById(R.id.etTextArea);
        initSpinners();

        // In edit mode the extras below are read directly, so an intent with "text" must also
        // carry fontName, fontColor, fontSize, bold and italic; bold and italic count as on only
        // when they are "YES".
        if(getIntent().hasExtra("text")){
            logBundle(getIntent().getExtras());
            isEditing = true;
            text = getIntent().getExtras().getString("text");
            viewId = getIntent().getExtras().getInt("viewId");
            selectedFont = getIntent().getExtras().getString("fontName");
            selectedFontColor = getIntent().getExtras().getString("fontColor");
            selectedFontSize = getIntent().getExtras().getInt("fontSize");
            isBold = getIntent().getExtras().getString("bold").equals("YES");
            isItalic = getIntent().getExtras().getString("italic").equals("YES");
        }

        initUI();
    }

    public void logBundle(Bundle b) {
        Log.d("logBundle", "logBundle START");
        if (b != null) {
            for (String key : b.keySet()) {
                Log.d("logBundle", key + "=" + b.get(key));
            }
        } else {
            Log.d("logBundle", "Bundle is null");
        }
        Log.d("logBundle", "logBundle END");
    }

    /**
     * Wires the toolbar and style controls and applies the colour. In edit mode it also restores
     * the text, spinner choices, size, typeface and colour line, and then shows the first-run tip.
     */
    void initUI(){

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text closes the screen without posting anything.
                if(!textArea.getText().toString().isEmpty())
                    sendText();
                else
                    finish();
            }
        });

        findViewById(R.id.layoutColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });

        findViewById(R.id.layoutBold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The final typeface comes from changeFont, which combines both flags; for
                // example, with italic on, pressing bold gives BOLD_ITALIC.
                Typeface typeFace = Typeface.createFromAsset(getAssets(), selectedFont + ".ttf");

                    if(isBold)
                    {
                        textArea.setTypeface(typeFace, Typeface.NORMAL);
                        isBold=false;
                    }
                    else
                    {
                        textArea.setTypeface(typeFace, Typeface.BOLD);
                        isBold=true;
                    }
                    changeFont();
            }
        });

        findViewById(R.id.layoutItalic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Typeface typeFace = Typeface.createFromAsset(getAssets(), selectedFont + ".ttf");

                if(isItalic)
                {
                    textArea.setTypeface(typeFace, Typeface.NORMAL);
                    isItalic=false;
                }
                else
                {
                    textArea.setTypeface(typeFace, Typeface.ITALIC);
                    isItalic=true;
                }
                changeFont();
            }
        });

        lineColor = findViewById(R.id.lineColor);
        textArea = findViewById(R.id.etTextArea);
        // Applied in both modes, so a new layer starts in the default colour.
        textArea.setTextColor(hexToInt(selectedFontColor));

        if(isEditing){

            textArea.setText(text);
            // The spinners are moved to the saved font and size by looking up their index in the
            // lists.
            spinFont.setSelection(fontList.indexOf(selectedFont));
            spinFontSize.setSelection(fontSizeList.indexOf(selectedFontSize));
            textArea.setTextSize(selectedFontSize);
            textArea.setTextColor(hexToInt(selectedFontColor));
            changeFont();
            lineColor.setBackgroundColor(hexToInt(selectedFontColor));
        }

        helpDialog();
    }

    /**
     * Shows the long-press tip only on the first visit. The flag is written before the dialog
     * opens, so the tip does not return even if this visit ends early.
     */
    private void helpDialog() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("firstTimeInTextEditor", true)) {

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstTimeInTextEditor", false);
            editor.apply();

            PkDialog mDialog = new PkDialog(this);
            mDialog.setDialogTitle("Tip!");
            mDialog.setDialogMessage("You can also edit text layers on editor through long press.");
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * Parses through a long because 8-digit ARGB values with the top bit set exceed the int range;
     * the cast keeps the low 32 bits, so "ff000000" becomes -16777216.
     */
    int hexToInt(String color) {
        return (int) Long.parseLong(color, 16);
    }

    /**
     * Any error while hiding the keyboard is printed and ignored.
     */
    void hideKeyboard(){

        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textArea.getWindowToken(), 0);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the OK button changes the colour. Live selection in the wheel is only logged, and
     * cancel keeps the previous colour.
     */
    void showColorPicker(){

        hideKeyboard();

        ColorPickerDialogBuilder
                .with(TextEditorActivity.this)
                .setTitle("Choose color")
                .initialColor(hexToInt(selectedFontColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        Log.e(TAG, "onColorSelected: 0x" + Integer.toHexString(selectedColor));
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors
                    ) {

                        Log.e(TAG, "selectedColor=" + selectedColor + ", " + Integer.toHexString(selectedColor));
                        textArea.setTextColor(selectedColor);
                        lineColor.setBackgroundColor(selectedColor);
                        // Integer.toHexString gives the unsigned hex form of the colour, so
                        // -16777216 becomes "ff000000", which hexToInt reads back to the same int.
                        selectedFontColor = Integer.toHexString(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e(TAG, "cancelled");
                    }
                })
                .build()
                .show();
    }

    /**
     * Sets up both spinners and their listeners; the size spinner starts at index 4 (16), matching
     * the field default.
     */
    void initSpinners(){

        spinFont = findViewById(R.id.spinFont);
        spinFont.setAdapter(new SpinnerFontAdapter(this,R.layout.item_spinner_font,fontList));
        spinFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // A font change keeps the current bold and italic flags because changeFont
                // reapplies them.
                selectedFont = fontList.get(position);
                changeFont();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

        // init font size spin

        spinFontSize = findViewById(R.id.spinFontSize);
        spinFontSize.setAdapter(new SpinnerFontSizeAdapter(this, R.layout.item_spinner_font, fontSizeList));
        spinFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Text size is applied in scaled pixels, the same unit the size adapter uses for
                // its rows.
                textArea.setTextSize(fontSizeList.get(position));
                selectedFontSize = fontSizeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinFontSize.setSelection(4);
    }

    /**
     * Loads the selected font from the assets and applies the style that matches both flags. Both
     * set gives BOLD_ITALIC, one set gives BOLD or ITALIC, and none gives the plain typeface.
     */
    void changeFont(){

        Typeface typeFace = Typeface.createFromAsset(getAssets(), selectedFont + ".ttf");

        if(isBold && isItalic){
            textArea.setTypeface(typeFace, Typeface.BOLD_ITALIC);
        }
        else if(isBold){
            textArea.setTypeface(typeFace, Typeface.BOLD);
        }
        else if(isItalic){
            textArea.setTypeface(typeFace, Typeface.ITALIC);
        }
        else {
            textArea.setTypeface(typeFace);
        }
    }

    /**
     * Packs the current settings into a new layer and posts it. All values are strings: the size
     * as decimal text, and bold and italic as "YES" or "NO", the same form onCreate reads when
     * editing.
     */
    void sendText(){

        EditorMsgEvent editorMsgEvent = new EditorMsgEvent();
        LookLayerGeneric look_layer = new LookLayerGeneric();

        if(!isEditing)
            editorMsgEvent.setEventName("ADD_TEXT");
        else
            editorMsgEvent.setEventName("EDIT_TEXT");

        look_layer.setText(textArea.getText().toString());
        look_layer.setFontName(selectedFont);
        look_layer.setFontSize(""+selectedFontSize);
        look_layer.setFontColor(selectedFontColor);
        look_layer.setFontBold(isBold ? "YES" : "NO");
        look_layer.setFontItalic(isItalic ? "YES" : "NO");
        // New and edited layers are both placed at 0, 0.
        look_layer.setLeft("0");
        look_layer.setTop("0");
        editorMsgEvent.setMessageObject(look_layer);
        EventBus.getDefault().post(editorMsgEvent);
        // The activity closes right after posting.
        finish();
    }
}
