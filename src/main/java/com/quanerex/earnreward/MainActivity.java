/*
 * Shows the home screen and starts one screen per button, SpinActivity, WatchtypeActivity or
 * WithdrawActivity, each through an explicit Intent with no extras. The button fields are set once
 * in onCreate and used only to attach the click listeners.
 */
package com.quanerex.earnreward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    Button btnspin, btnwatch, btnwithdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, because until then findViewById returns
        // null and the setOnClickListener calls would throw.
        setContentView(R.layout.activity_main);
        btnspin = findViewById(R.id.btnspin);
        btnwatch = findViewById(R.id.btnwatch);
        btnwithdraw = findViewById(R.id.btnwithdraw);

        btnspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SpinActivity.class));
            }
        });
        btnwatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WatchtypeActivity.class));
            }
        });
        btnwithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WithdrawActivity.class));
            }
        });
    }
}
