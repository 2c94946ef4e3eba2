/*
 * Edits a percentage deal for a listing: the offer value plus a start and an end date. Saved
 * values from Session_Listing prefill the fields, and two date pickers fill the dates in as
 * yyyy-MM-dd text. Done saves all three values back and closes, but only when none of them is
 * empty. The end date can be picked only once a start date exists, and it must fall on a later
 * day; picking a new start clears an end that no longer comes after it.
 */
package com.ralvato.app.java.Sell_page_new_Editor.New_camera;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.Session_Listing;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Deal_page_new extends AppCompatActivity {

    LinearLayout lin_center, lin_right, lin_left, lin_from, lin_to;
    TextView text_center, text_right, text_left;
    ImageView from_image, to_image;
    EditText ed_offer;
    TextView f_date, l_date;
    Session_Listing session_listing;
    DatePickerDialog datePickerDialog;
    DatePickerDialog datePickerDialog1;
    Calendar newCalendar, newCalendar1;
    /**
     * Uses the default pattern of the device locale. It serves only as an in-between form from the
     * picked Calendar to yyyy-MM-dd text, since every value it formats is parsed back with it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat();
    /**
     * str_fdate and str_ldate hold the saved dates used to prefill the views. str_converted_date0
     * and str_converted_date1 hold the last picked start and end dates in yyyy-MM-dd form.
     */
    String str_ed_offer_percent = "", deal_type = "", date_start = "", sf_date = "", str_converted_date1 = "",
            str_converted_date0 = "", str_fdate = "", str_ldate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_page);
        session_listing = new Session_Listing(Deal_page_new.this);
        // The saved details are read before init, which copies them into the views.
        HashMap<String, String> deal_details = session_listing.get_deal_details_saved();
        deal_type = deal_details.get("pricing_deal_type");
        str_ed_offer_percent = deal_details.get("pricing_offer_price");
        str_fdate = deal_details.get("pricing_offer_sdate");
        str_ldate = deal_details.get("pricing_offer_edate");
        init();
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the views, so prefilled dates count as given even if no
                // picker was opened.
                String frm = f_date.getText().toString();
                String end = l_date.getText().toString();
                String offer = ed_offer.getText().toString();
                System.out.println("======frm========>" + frm);
                System.out.println("=======end=======>" + end);
                System.out.println("=======offer=======>" + offer);
                // All three values must be non-empty. The offer text is saved as typed, with no
                // numeric check, and the deal type is always saved as "percentage".
                if (!frm.equals("") && !end.equals("") && !offer.equals("")) {
                    session_listing.create_deal_details_save(frm, end, "percentage", offer);
                    finish();
                } else
                    Alert_(getResources().getString(R.string.alert), "Kindly give deal informations");
            }
        });

        lin_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TYPE_NULL stops the field from taking typed input, so the date can come only
                // from the picker.
                f_date.setInputType(InputType.TYPE_NULL);
                f_date.requestFocus();
                // The dialog is rebuilt on every click, so it opens on today's date and not on the
                // last pick.
                setdate();
                datePickerDialog.show();
                // The minimum is set one second before now, so today stays selectable while
                // earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
        });

        lin_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading f_date here makes the end picker open only when a start date is present.
                sf_date = f_date.getText().toString();
                if (!sf_date.equals("")) {
                    setdate1();
                    datePickerDialog1.show();
                    // The end picker also blocks days before today. The stricter rule that the end
                    // comes after the start is checked when a date is set.
                    datePickerDialog1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    l_date.setInputType(InputType.TYPE_NULL);
                    l_date.requestFocus();
                } else
                    Alert_(getResources().getString(R.string.alert), "Please select the from date");
            }
        });
    }

    private void init() {
        ed_offer = (EditText) findViewById(R.id.ed_offer);
        lin_from = (LinearLayout) findViewById(R.id.lin_from);
        lin_to = (LinearLayout) findViewById(R.id.lin_to);
        f_date = (TextView) findViewById(R.id.f_date);
        l_date = (TextView) findViewById(R.id.l_date);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);

        text_center.setText("Deal");
        text_right.setText("Done");
        text_left.setText("Listing");
        f_date.setText(str_fdate);
        l_date.setText(str_ldate);

        ed_offer.setText(str_ed_offer_percent);

    }

    /**
     * Builds the start picker, opened on today's date. When a date is picked, it is formatted with
     * dateFormat and converted into f_date as yyyy-MM-dd.
     */
    private void setdate() {
        newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(Deal_page_new.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.add(Calendar.DATE, 0);
                newDate.set(year, month, dayOfMonth);
                date_start = dateFormat.format(newDate.getTime());
                System.out.println("=======start=======>" + date_start);
                convertstringTodate(date_start);
                // yyyy-MM-dd strings sort lexicographically in date order, so compareTo works here
                // as a date comparison. An end on or before the new start is cleared, and an empty
                // end also compares lower and is cleared.
                if (l_date.getText().toString().compareTo(f_date.getText().toString()) <= 0)
                    l_date.setText("");
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE));
    }

    /**
     * Builds the end picker, opened on today's date. A picked date is accepted only if it falls on
     * a later day than the date in f_date; otherwise an alert is shown and l_date is left
     * unchanged.
     */
    private void setdate1() {
        newCalendar1 = Calendar.getInstance();
        datePickerDialog1 = new DatePickerDialog(Deal_page_new.this, new DatePickerDialog.OnDateSetListener() {
            @Override

            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate1 = Calendar.getInstance();
                newDate1.set(year, month, dayOfMonth);

                try {
                    String date_end = dateFormat.format(newDate1.getTime());
                    // The start is read from f_date, which holds the picked or prefilled from date.
                    DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // If f_date holds text that is not in yyyy-MM-dd form, parse throws, the
                    // exception is only printed, and the picked end date is ignored.
                    final Date startingDate = dayFormat.parse(f_date.getText().toString());
                    // Formatting with dateFormat, parsing back and formatting again as yyyy-MM-dd
                    // drops the time of day, so an end on the same day as the start does not count
                    // as after it.
                    final Date endingDate = dayFormat.parse(dayFormat.format(dateFormat.parse(date_end)));
                    // The end must be strictly after the start, compared by calendar day only.
                    if (endingDate.after(startingDate)) {
                        String str_end = dateFormat.format(newDate1.getTime());
                        System.out.println("=======end=======>" + str_end);
                        convertstringTodate1(str_end);
                    } else
                        Alert_(getResources().getString(R.string.alert), "To date should not be same as from date");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DATE));
    }

    /**
     * Turns a dateFormat string into yyyy-MM-dd, stores it in str_converted_date1 and shows it in
     * l_date. If parsing fails, it returns an empty string and leaves l_date unchanged.
     */
    private String convertstringTodate1(String str_date) {
        // The input was produced by dateFormat, so it is parsed back with the same format
        DateFormat inputFormat = dateFormat;
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = inputFormat.parse(str_date);
            System.out.println("------the converted date from iso is-----" + date);
            str_converted_date1 = outputFormat.format(date);
            System.out.println("------the str_converted_date0 is-----" + str_converted_date1);
            l_date.setText(str_converted_date1);
            return str_converted_date1;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Does the same conversion for the start date, writing to str_converted_date0 and f_date.
     */
    private String convertstringTodate(String str_date) {
        // The input was produced by dateFormat, so it is parsed back with the same format
        DateFormat inputFormat = dateFormat;
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = inputFormat.parse(str_date);
            System.out.println("------the converted date from iso is-----" + date);
            str_converted_date0 = outputFormat.format(date);
            System.out.println("------the str_converted_date0 is-----" + str_converted_date0);
            f_date.setText(str_converted_date0);
            return str_converted_date0;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows a PkDialog with the given title and message and a single OK button that only dismisses
     * it.
     */
    private void Alert_(String title, String msg) {
        final PkDialog mDialog = new PkDialog(Deal_page_new.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
