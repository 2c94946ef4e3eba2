/*
 * An empty activity that only inherits what AppCompatActivity provides.
 */
package com.ralvato.app.Contest;

import android.support.v7.app.AppCompatActivity;

public class Contest_NewPage extends AppCompatActivity {
}
