/*
 * Loads every device contact that has a phone number on a background thread, turning each into a
 * ContactVO with its first number, a photo URI and its list index. It then shows the list through
 * AllContactsAdapter on the UI thread while a loading view is up. Typing in the search field hands
 * the text to the adapter's filter. The create-group button joins the numbers of the checked items
 * with commas into an sms: URI and opens a messaging app, using the message passed in under "mge"
 * as the body. contactVOList and contactAdapter are set by the load, and both listeners read them.
 */
package com.ralvato.app.explore;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.AllContactsAdapter;
import com.ralvato.app.pojo.ContactVO;
import com.ralvato.app.widgets.CustomEdittext;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends AppCompatActivity {
    RecyclerView rvContacts;
    AllContactsAdapter contactAdapter;
    List<ContactVO> contactVOList;
    LoadingView loader;
    Thread thread;
    ImageView back;
    /**
     * Comma-joined numbers of the checked contacts; it is reset to null and rebuilt on every
     * button tap.
     */
    String strContact = null;
    String strMessage = null;
    /**
     * Running count of contacts added by the load, stored in each ContactVO so that it matches
     * that item's index in contactVOList.
     */
    int nPostion = 0;
    Button btn_create_group;
    CustomEdittext ed_search;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_all_contacts);
        rvContacts = findViewById(R.id.rvContacts);
        strMessage = getIntent().getStringExtra("mge");
        loader = new LoadingView(ContactListActivity.this);
        back = findViewById(R.id.back);
        ed_search = findViewById(R.id.edit_search);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loader stays up until the background load dismisses it on the UI thread.
        loader.show(true);
        getAllContacts();


        btn_create_group = findViewById(R.id.btn_create_group);
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strContact = null;
                // Each key of the adapter's checked items is used as an index into contactVOList.
                // With keys 0 and 3 holding "111" and "444", the result is "111,444" and the URI
                // is "sms:111,444". With nothing checked, strContact stays null and the URI is
                // just "sms:".
                for (int i = 0; i < contactAdapter.getCheckedItems().size(); i++) {

                    if (strContact == null) {
                        strContact = contactVOList.get(contactAdapter.getCheckedItems().keyAt(i)).getContactNumber().toString();
                    } else {
                        strContact = strContact + "," + contactVOList.get(contactAdapter.getCheckedItems().keyAt(i)).getContactNumber().toString();
                    }
                }

                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + (strContact == null ? "" : strContact)));
                smsIntent.putExtra("sms_body", strMessage);
                startActivity(smsIntent);

            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                System.out.println("Text [" + charSequence + "]");

                // Runs the adapter filter on every keystroke with the whole current text, not just
                // the changed part.
                contactAdapter.getFilter().filter(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getAllContacts() {

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh list is built on each load, and the UI thread picks it up only after the
                // loop ends.
                contactVOList = new ArrayList<>();
                ContentResolver cr = getContentResolver();
                // Sorted by display name ascending, so the list and the index stored in each item
                // follow that order.
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String mobile_no = "";
                        String name = cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME));

                        // HAS_PHONE_NUMBER is read as a string and parsed. Contacts where it is 0
                        // are left out entirely and do not advance nPostion.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            ContactVO contactVO = new ContactVO();
                            contactVO.setContactName(name);
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            // Only the first phone row is used. With none, the contact keeps no
                            // number and mobile_no stays empty, so the photo lookup returns null.
                            if (pCur.moveToNext()) {
                                String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                mobile_no = phoneNo;
                                contactVO.setContactNumber(phoneNo);
                            }

                            pCur.close();
                            // The photo is found by looking the number up again, which costs one
                            // more query per contact.
                            Uri photoUri = retrieveContactPhoto(ContactListActivity.this, mobile_no);
                            if (photoUri != null) {
                                contactVO.setImageuri(photoUri);
                            }
                            contactVO.setChecked(false);
                            contactVO.setnPostion(nPostion);
                            nPostion++;
                            contactVOList.add(contactVO);
                        }
                    }
                }
                cur.close();
                    // Adapter and view changes must run on the UI thread. This is reached whether
                    // or not the contact cursor had rows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contactAdapter = new AllContactsAdapter(contactVOList, ContactListActivity.this);
                            rvContacts.setLayoutManager(new LinearLayoutManager(ContactListActivity.this));
                            rvContacts.setAdapter(contactAdapter);
                            loader.dismiss();
                        }
                    });

            }
        });
        thread.start();
    }

    /**
     * Returns null for a null or empty number, or when no contact matches. Otherwise it looks the
     * number up through PhoneLookup and appends the contact id and the photo directory to the
     * contacts URI; for example, id 42 gives the contacts URI plus "/42/photo".
     */
    public static Uri retrieveContactPhoto(Context context, String number) {
        ContentResolver contentResolver = context.getContentResolver();
        String contactId = null;
        Uri photoUri = null;
        if (number != null && number.length() > 0) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

            Cursor cursor = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup._ID}, null, null, null);

            if (cursor != null) {
                // When several contacts share the number, the id from the last row wins.
                while (cursor.moveToNext()) {
                    contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                }
                cursor.close();
            }

            // No matching contact means no photo
            if (contactId != null) {
                photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));

                photoUri = Uri.withAppendedPath(photoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            }

        }
        return photoUri;
    }
}
