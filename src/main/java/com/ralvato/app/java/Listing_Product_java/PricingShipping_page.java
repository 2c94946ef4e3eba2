/*
 * Lets a seller set a product's selling and retail price, a shipping-days option, an optional
 * percentage offer and the offer's start and end dates, and previews the resulting payout.
 * onCreate reads saved shipping, deal and fee values from Session_Listing, copies them into the
 * views through initialize(), deserializes the shipping options and builds both date pickers. The
 * payout preview is computed once at start and again on every edit of the listing price field. The
 * Done action checks the input, writes it back to the session and closes the screen, while back
 * closes it without saving.
 */
package com.ralvato.app.java.Listing_Product_java;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Pricing_data_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Listing;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Nearly all state is held in package-private fields shared by onCreate, the anonymous listeners
 * and the helper methods, so a listener always reads whatever value another listener last wrote.
 */
public class PricingShipping_page extends AppCompatActivity {
    TextView txt_listing_price, txt_withdraw_cash, txt_safe_transfer_amount, txt_spend_on_instacare, txt_commission, txt_transaction_commission, txt_safe_transfer_fee;
    TextView txt_list_shipping_days, f_date, l_date;
    EditText ed_listing_price, ed_retail_price, ed_offer;
    LinearLayout lin_center, lin_right, lin_left;
    TextView text_center, text_right, text_left;
    ImageView back;
    DatePickerDialog datePickerDialog, datePickerDialog1;
    /**
     * sf_date holds the from-date text captured when the end-date picker is opened; setdate1's
     * listener parses it with dateFormat, so it must be in dd/MM/yyyy form.
     */
    String s_date = "", sf_date = "";
    int myear;
    int mmonth, mday;
    ImageView from_image, to_image;
    Calendar newCalendar, newCalendar1;
    SimpleDateFormat dateFormat;
    SimpleDateFormat e_date;
    ArrayList<Tags_Shipping_Color_pojo> get_ship_array = new ArrayList<Tags_Shipping_Color_pojo>();

    Dialog dialog_ship;
    ListView list_dialog_ship;
    Session_Listing session;
    Pricing_data_adapter dialog_adapter;
    /**
     * These "0.00" defaults last only until onCreate overwrites all three with the session's
     * safe_transfer, transaction_fee and shipping_fee entries.
     */
    String str_transaction_commission = "0.00", str_safe_transfer_fee = "0.00", str_shipping_fee = "0.00";
    String str_shipping_days_name = "", str_shipping_id = "";
    String str_selling_price;
    String str_ed_retil_price;
    String str_withdrawl_amount;
    /**
     * deal_type starts as "percentage" but is replaced by the saved pricing_deal_type, and on Done
     * it becomes "percentage" or "" depending on whether an offer was typed.
     */
    String deal_type = "percentage", str_ed_offer_percent = "", str_fdate = "", str_ldate = "";
    /**
     * Stores the picked year, zero-based month and day in myear, mmonth and mday.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            myear = selectedYear;
            mmonth = selectedMonth;
            mday = selectedDay;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing_shipping_page);
        session = new Session_Listing(PricingShipping_page.this);
        HashMap<String, String> toget_shipping_details_save = session.get_shipping_details_saved();
        str_shipping_days_name = toget_shipping_details_save.get("shipping_name");
        str_shipping_id = toget_shipping_details_save.get("shipping_id");
        HashMap<String, String> toget_deal_details_save = session.get_deal_details_saved();
        deal_type = toget_deal_details_save.get("pricing_deal_type");
        str_ed_offer_percent = toget_deal_details_save.get("pricing_offer_price");
        str_fdate = toget_deal_details_save.get("pricing_offer_sdate");
        str_ldate = toget_deal_details_save.get("pricing_offer_edate");
        // Both prices come from the shipping details map, not the deal map, and must be read
        // before initialize() copies them into the edit fields.
        str_selling_price = toget_shipping_details_save.get("pricing_selling_price");
        str_ed_retil_price = toget_shipping_details_save.get("pricing_retail_price");
        // initialize() has to run after every str_ field above is loaded, because it writes them
        // into the views, and before the preview below reads ed_listing_price.
        initialize();
        try {
            // If deserialization throws, get_ship_array keeps its initial empty list, so the
            // shipping dialog later opens with no rows.
            get_ship_array = (ArrayList<Tags_Shipping_Color_pojo>) ObjectSerializer.deserialize(session.get_ship_data_array().get("ship_data_array"));
            System.out.println("========chan_ship_array============>" + get_ship_array.size());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        HashMap<String, String> shipping_fee = session.get_safe_transfer_shipping();
        str_safe_transfer_fee = shipping_fee.get("safe_transfer");
        str_transaction_commission = shipping_fee.get("transaction_fee");
        str_shipping_fee = shipping_fee.get("shipping_fee");

        System.out.println("========chan1===================>" + str_safe_transfer_fee);
        System.out.println("========chan2===================>" + str_transaction_commission);
        System.out.println("========chan3===================>" + str_shipping_fee);

        // dateFormat must exist before setdate() and setdate1() build their pickers, since both
        // listeners format the chosen date with it; Locale.US keeps the digits and separators
        // fixed.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        setdate();
        setdate1();


        txt_list_shipping_days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipping_dialog();
                dialog_ship.show();
            }
        });


        // The commission label and the commission amount computed below both take their percentage
        // from str_shipping_fee, the session's shipping_fee entry.
        txt_transaction_commission.setText("Ralvato Commission" + " (" + str_shipping_fee + "%)");
        txt_safe_transfer_fee.setText("Safe Transfer fee" + "(" + str_safe_transfer_fee + "%)");
        // The "#.##" pattern with US symbols rounds to at most two decimals and always uses a dot,
        // which is what lets Float.valueOf parse the formatted text back into a number.
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));


        // The starting preview is only computed when a retail price was saved; with none, the
        // listing price field is cleared instead.
        if (str_ed_retil_price.length() > 0) {
            if (str_ed_retil_price.length() > 0 && str_selling_price.length() > 0) {

                Float sale_price = Float.parseFloat(str_selling_price);

                Float reg_price = Float.parseFloat(str_ed_retil_price);

                // The selling price must be strictly below the retail price, so equal prices fall
                // through to the alert.
                if (sale_price < reg_price) {
                    float str_listing_price = Float.parseFloat(ed_listing_price.getText().toString());

                    txt_listing_price.setText(String.format("%.2f", Float.parseFloat(str_selling_price)));
                    // Worked example: listing price 100 with a fee percentage of 10 gives a
                    // commission of 10.0, leaving 90.0; with a safe transfer percentage of 2 the
                    // safe transfer is 1.8 and the withdrawable cash shows 88.20.
                    String str_commission = "" + Float.valueOf(df.format(Float.parseFloat(str_shipping_fee))) * str_listing_price / 100;
                    txt_commission.setText(String.format("%.2f", Float.parseFloat(str_commission)));
                    String str_spent_instacare = "" + (str_listing_price - Float.parseFloat(str_commission));
                    Float str_con_spent_instacare = Float.valueOf(df.format(Float.valueOf(str_spent_instacare)));
                    txt_spend_on_instacare.setText(String.format("%.2f", str_con_spent_instacare));
                    float str_spent_ic = Float.parseFloat(str_spent_instacare);
                    // The safe transfer percentage is applied to the rounded net amount, not to
                    // the listing price.
                    String str_safe_transfer = "" + Float.parseFloat(str_safe_transfer_fee) * str_con_spent_instacare / 100;
                    txt_safe_transfer_amount.setText(String.format("%.2f", Float.parseFloat(str_safe_transfer)));
                    float str_withdraw = str_spent_ic - Float.parseFloat(str_safe_transfer);
                    float str_con_withdraw = Float.valueOf(df.format(str_withdraw));
                    txt_withdraw_cash.setText(String.format("%.2f", str_con_withdraw));
                } else {
                    // Rejecting a selling price that is not below retail clears the field, so the
                    // stored price is not reused on the next screen.
                    Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.listing_price_alert));
                    ed_listing_price.setText("");
                }

            } else {

                txt_listing_price.setText("");
                txt_commission.setText("");
                txt_spend_on_instacare.setText("");
                txt_safe_transfer_amount.setText("");
                txt_withdraw_cash.setText("");

            }


        } else {
            ed_listing_price.setText("");
        }


        // Recomputes the preview on each keystroke in the listing price field; there is no such
        // watcher on the retail field, so a retail change only takes effect on the next listing
        // price edit.
        ed_listing_price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("-------------2----------->" + s);
                System.out.println("-------------2----------->" + start);
                DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                // Both prices are read fresh from the views here, replacing the values loaded from
                // the session.
                str_selling_price = ed_listing_price.getText().toString().trim();
                str_ed_retil_price = ed_retail_price.getText().toString().trim();

                if (str_ed_retil_price.length() > 0) {
                    if (str_ed_retil_price.length() > 0 && str_selling_price.length() > 0) {

                        Float sale_price, reg_price;
                        // Text that is not a number, for example a lone ".", exits early and
                        // leaves the previous preview on screen.
                        try {
                            sale_price = Float.parseFloat(str_selling_price);
                            reg_price = Float.parseFloat(str_ed_retil_price);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Same arithmetic as the starting preview, now driven by the current field
                        // text.
                        if (sale_price < reg_price) {
                            float str_listing_price = Float.parseFloat(ed_listing_price.getText().toString());

                            txt_listing_price.setText(String.format("%.2f", Float.parseFloat(str_selling_price)));
                            String str_commission = "" + Float.valueOf(df.format(Float.parseFloat(str_shipping_fee))) * str_listing_price / 100;
                            txt_commission.setText(String.format("%.2f", Float.parseFloat(str_commission)));
                            String str_spent_instacare = "" + (str_listing_price - Float.parseFloat(str_commission));
                            Float str_con_spent_instacare = Float.valueOf(df.format(Float.valueOf(str_spent_instacare)));
                            txt_spend_on_instacare.setText(String.format("%.2f", str_con_spent_instacare));
                            float str_spent_ic = Float.parseFloat(str_spent_instacare);
                            String str_safe_transfer = "" + Float.parseFloat(str_safe_transfer_fee) * str_con_spent_instacare / 100;
                            txt_safe_transfer_amount.setText(String.format("%.2f", Float.parseFloat(str_safe_transfer)));
                            float str_withdraw = str_spent_ic - Float.parseFloat(str_safe_transfer);
                            float str_con_withdraw = Float.valueOf(df.format(str_withdraw));
                            txt_withdraw_cash.setText(String.format("%.2f", str_con_withdraw));
                        } else {
                            Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.listing_price_alert));
                            // Clearing the field fires this watcher again with an empty selling
                            // price, which lands in the else branch below and blanks every preview
                            // value.
                            ed_listing_price.setText("");
                        }
                    } else {
                        txt_listing_price.setText("");
                        txt_commission.setText("");
                        txt_spend_on_instacare.setText("");
                        txt_safe_transfer_amount.setText("");
                        txt_withdraw_cash.setText("");
                    }
                } else if (str_selling_price.length() > 0) {
                    // clearing an already empty field would re-enter this watcher endlessly
                    ed_listing_price.setText("");
                    Alert_(getResources().getString(R.string.alert), "Please enter the Retail price");

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("------------1------------>" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("------------3------------>" + s);

            }
        });

        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler only acts while the label reads "Done", the text initialize() gives
                // it.
                if (text_right.getText().toString().equalsIgnoreCase("Done")) {
                    System.out.println("====shipping_days_================>" + str_shipping_id);
                    System.out.println("====str_shipping_days_name================>" + str_shipping_days_name);
                    // The dates are taken as shown text in dd/MM/yyyy form, and either may be
                    // empty when no offer period was picked.
                    str_fdate = f_date.getText().toString();
                    str_ldate = l_date.getText().toString();
                    System.out.println("==========start_datae=================>" + str_fdate);
                    System.out.println("===========end_date================>" + str_ldate);

                    str_ed_offer_percent = ed_offer.getText().toString();
                    // Any non-empty offer text is saved as a percentage deal; an empty offer saves
                    // an empty deal type.
                    if (!str_ed_offer_percent.equals("")) {
                        deal_type = "percentage";
                    } else {
                        deal_type = "";
                    }
                    System.out.println("===========deal_type================>" + deal_type);
                    System.out.println("===========str_ed_offer_percent================>" + str_ed_offer_percent);
                    str_selling_price = ed_listing_price.getText().toString();
                    str_ed_retil_price = ed_retail_price.getText().toString();
                    System.out.println("===========str_selling_price===sale=============>" + str_selling_price);
                    System.out.println("===========str_ed_retil_price==regular==============>" + str_ed_retil_price);

                    // The shipping option is checked before the prices, so when both are missing
                    // only the shipping alert appears.
                    if (!str_shipping_id.equals("")) {

                        if (str_selling_price.length() > 0 && str_ed_retil_price.length() > 0) {
                            // The offer, its deal type and dates go to the deal details, which
                            // this page and the listing form read back.
                            session.create_shipping_details_save(str_shipping_id, str_shipping_days_name, str_selling_price, str_ed_retil_price);
                            session.create_deal_details_save(str_fdate, str_ldate, deal_type, str_ed_offer_percent);
                            // finish() comes only after both session writes, so the values are
                            // saved before the screen closes.
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {

                            Alert_(getResources().getString(R.string.alert), "Please give the retail and selling price of the product");

                        }
                    } else {
                        Alert_(getResources().getString(R.string.alert), "Please select shipping days");
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without writing to the session, dropping any edits made here.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    /**
     * Finds every view, sets the header texts, fills the inputs from the loaded str_ fields and
     * attaches the date click handlers, which rely on the pickers built by setdate() and
     * setdate1().
     */
    public void initialize() {
        from_image = (ImageView) findViewById(R.id.from_image);
        to_image = (ImageView) findViewById(R.id.to_image);

        f_date = (TextView) findViewById(R.id.f_date);
        l_date = (TextView) findViewById(R.id.l_date);
        txt_list_shipping_days = (TextView) findViewById(R.id.txt_list_shipping_days);
        ed_retail_price = (EditText) findViewById(R.id.ed_retail_price);
        ed_listing_price = (EditText) findViewById(R.id.ed_listing_price);
        ed_offer = (EditText) findViewById(R.id.ed_offer);

        txt_listing_price = (TextView) findViewById(R.id.txt_listing_price);
        txt_commission = (TextView) findViewById(R.id.txt_commission);
        txt_spend_on_instacare = (TextView) findViewById(R.id.txt_spend_on_instacare);
        txt_safe_transfer_amount = (TextView) findViewById(R.id.txt_safe_transfer_amount);
        txt_withdraw_cash = (TextView) findViewById(R.id.txt_withdraw_cash);
        txt_safe_transfer_fee = (TextView) findViewById(R.id.txt_safe_transfer_fee);
        txt_transaction_commission = (TextView) findViewById(R.id.txt_transaction_commission);

        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);

        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        back = (ImageView) findViewById(R.id.back);
        text_center.setText("Pricing & Shipping");
        text_right.setText("Done");
        text_left.setText("Listing");

        // These values come from the session, so the fields show what was saved on an earlier
        // visit.
        ed_listing_price.setText(str_selling_price);
        ed_retail_price.setText(str_ed_retil_price);
        txt_list_shipping_days.setText(str_shipping_days_name);
        f_date.setText(str_fdate);
        l_date.setText(str_ldate);
        ed_offer.setText(str_ed_offer_percent);


        f_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TYPE_NULL stops a soft keyboard from opening, so the date can only be set
                // through the picker.
                f_date.setInputType(InputType.TYPE_NULL);
                f_date.requestFocus();
                datePickerDialog.show();
                // The minimum date is set after show() and is one second before now, so today
                // remains selectable while earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                // Rebuilding the picker leaves the dialog already on screen alone and gives the
                // next tap a fresh dialog that opens on today.
                setdate();

            }
        });

        l_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The end picker only opens once a from date is shown, because its listener
                // compares against sf_date captured here.
                sf_date = f_date.getText().toString();
                if (!sf_date.equals("")) {
                    datePickerDialog1.show();
                    datePickerDialog1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    l_date.setInputType(InputType.TYPE_NULL);
                    l_date.requestFocus();
                    setdate1();
                } else {

                    Alert_(getResources().getString(R.string.alert), "Please select the from date");
                }

            }
        });
        // Does the same as tapping f_date, so the icon and the text open the same start picker.
        from_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                f_date.setInputType(InputType.TYPE_NULL);
                f_date.requestFocus();
                datePickerDialog.show();
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                setdate();

            }
        });

        // Does the same as tapping l_date, including the from-date check.
        to_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sf_date = f_date.getText().toString();
                if (!sf_date.equals("")) {
                    datePickerDialog1.show();
                    datePickerDialog1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    l_date.setInputType(InputType.TYPE_NULL);
                    l_date.requestFocus();
                    setdate1();
                } else {

                    Alert_(getResources().getString(R.string.alert), "Please select the from date");
                }

            }
        });
    }


    /**
     * Builds the start-date picker opened on today; its listener shows the chosen date in f_date
     * and passes the text to convertstringTodate, whose result is kept in str_converted_date0.
     */
    private void setdate() {

        newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(PricingShipping_page.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.add(Calendar.DATE, 0);
                newDate.set(year, monthOfYear, dayOfMonth);
                f_date.setText(dateFormat.format(newDate.getTime()));
                String str_f_date = dateFormat.format(newDate.getTime());
                System.out.println("=======start=======>" + str_f_date);
                convertstringTodate(str_f_date);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }


    /**
     * Builds the end-date picker opened on today; its listener accepts a date only if it falls on
     * a later day than the from date in sf_date.
     */
    private void setdate1() {

        newCalendar1 = Calendar.getInstance();
        datePickerDialog1 = new DatePickerDialog(PricingShipping_page.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                try {
                    // Formatting and then parsing the chosen date drops the time of day, so only
                    // calendar days are compared.
                    String d2 = dateFormat.format(newDate.getTime());
                    Date date2 = dateFormat.parse(sf_date);
                    Date d1 = dateFormat.parse(d2);
                    // after() is strict: picking the same day as the from date shows the alert,
                    // while the next day is accepted.
                    if (d1.after(date2)) {

                        l_date.setText(dateFormat.format(newDate.getTime()));

                        String str_l_date = dateFormat.format(newDate.getTime());
                        System.out.println("=======end=======>" + str_l_date);
                        convertstringTodate1(str_l_date);
                    } else {
                        Alert_(getResources().getString(R.string.alert), "To date should not be same as from date");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Builds a new dialog on every tap and lists the deserialized shipping options in it; choosing
     * one updates the shipping id, name and label.
     */
    private void shipping_dialog() {
        dialog_ship = new Dialog(PricingShipping_page.this);
        dialog_ship.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_ship.setContentView(R.layout.pricing_shipping_option);
        list_dialog_ship = (ListView) dialog_ship.findViewById(R.id.list_dialog_item);
        // With an empty array no adapter is set, so the list stays blank and no item click can
        // happen.
        if (get_ship_array.size() > 0) {
            dialog_adapter = new Pricing_data_adapter(PricingShipping_page.this, get_ship_array);
            list_dialog_ship.setAdapter(dialog_adapter);

        }

        list_dialog_ship.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position indexes get_ship_array directly, matching the order the
                // adapter was given.
                str_shipping_days_name = get_ship_array.get(position).getName().toString();
                str_shipping_id = get_ship_array.get(position).getId();
                txt_list_shipping_days.setText(str_shipping_days_name);
                System.out.println("========chan_dialog_list===========>" + str_shipping_days_name);
                dialog_ship.dismiss();
            }
        });
    }

    /**
     * Shows a PkDialog with the given title and message and an OK button that only dismisses it.
     */
    private void Alert_(String title, String message) {

        final PkDialog mDialog = new PkDialog(PricingShipping_page.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();


    }

    /**
     * Hold the last results of the two conversion methods; each is overwritten on every successful
     * date pick.
     */
    String str_converted_date1 = "", str_converted_date0 = "";

    /**
     * Parses the picked date string, reformats it with the output pattern, stores the result in
     * str_converted_date0 and returns it; a parse failure is printed and an empty string returned.
     */
    private String convertstringTodate(String str_f_date) {

        SimpleDateFormat input = new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-mm-dd");
        Date Date = null;

        try {
            // Parsing the date
            Date = input.parse(str_f_date);
            System.out.println("------the converted date from iso is-----" + Date);

            // change the format of date
            str_converted_date0 = output.format(Date);
            System.out.println("------the str_converted_date0 is-----" + str_converted_date0);

            return str_converted_date0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works like convertstringTodate for the end date, storing its result in str_converted_date1.
     */
    private String convertstringTodate1(String str_l_date) {

        SimpleDateFormat input = new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-mm-dd");
        Date Date = null;

        try {
            // Parsing the date
            Date = input.parse(str_l_date);
            System.out.println("------the converted date from iso is-----" + Date);

            // change the format of date
            str_converted_date1 = output.format(Date);
            System.out.println("------the str_converted_date0 is-----" + str_converted_date1);

            return str_converted_date1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
