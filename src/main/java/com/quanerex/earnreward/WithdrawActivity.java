/*
 * Lets the signed-in user turn earned points into a withdrawal request stored in the Firebase
 * Realtime Database. onCreate reads the balance once from user/<display name>/doller and shows it.
 * The radio group sets paymentmethod and adapts the account field. The request button validates
 * the form, then changeData rereads the balance, writes the reduced balance and calls addData.
 * addData appends a pending request under withdraw/<display name> and returns to MainActivity. The
 * async callbacks read paymentmethod and both EditTexts again when they run, so those values are
 * whatever is on screen at that moment.
 */
package com.quanerex.earnreward;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WithdrawActivity extends AppCompatActivity {
    RadioGroup radioGroup;
    Button paymentrequest;
    EditText paymentnumber,howmuchpayment;
    RadioButton radioButton;
    String paymentmethod;
    /**
     * point only feeds the balance label; changeData reads its own fresh balance instead of using
     * this field.
     */
    int point,referpoint,totalpoint;
    TextView availablepoint;
    Spinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        StartAppAd.showAd(WithdrawActivity.this);

        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setTitle("Withdraw");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }


        radioGroup=findViewById(R.id.radiogroup);
        paymentnumber=findViewById(R.id.paymentnumber);
        howmuchpayment=findViewById(R.id.howmuchpayment);
        paymentrequest=findViewById(R.id.paymentrequest);
        availablepoint=findViewById(R.id.availablepoint);
        // Prefixing the value with "" turns whatever is stored at doller into text for parseInt,
        // so a number 12 or the string "12" both show as 12.
        FirebaseDatabase.getInstance().getReference("user")
                .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        point = Integer.parseInt(""+dataSnapshot.child("doller").getValue());
                        availablepoint.setText(String.valueOf(point));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        // Each branch compares the checked id with one of the three buttons, so exactly one branch
        // sets paymentmethod; it stays null until a button is first checked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                int selectedradio=radioGroup.getCheckedRadioButtonId();
                if (selectedradio==R.id.radiobtn1){

                    paymentmethod="Bikash";
                    paymentnumber.setHint("Enter your Account");
                    // The first two options take a numeric account, so the keypad is numeric; the
                    // third switches the same field to email text input.
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if (selectedradio==R.id.radiobtn2){
                    paymentmethod="Paytm";
                    paymentnumber.setHint("Enter your Account");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);



                }if (selectedradio==R.id.radiobtn3) {
                    paymentmethod = "Paypal";

                    paymentnumber.setHint("Enter your email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
            }
        });
        paymentrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int selected=radioGroup.getCheckedRadioButtonId();
                String paymentnumbers=paymentnumber.getText().toString();
                String howmuchpayments=howmuchpayment.getText().toString();

                // The checks run in order and the first failure wins: all three missing gives one
                // combined message, otherwise the method is checked first, then the account, then
                // the amount. For example, a chosen method with an empty account shows the message
                // at 120.
                if (TextUtils.isEmpty(paymentnumbers)&& (TextUtils.isEmpty(howmuchpayments))&&selected==-1){
                    MDToast.makeText(getApplicationContext(),"Please Enter your Minimum Withdraw point, account Number and Payment Method",MDToast.LENGTH_SHORT).show();
                }
                else if (selected==-1)
                {
                    MDToast.makeText(getApplicationContext(),"Please Select a Payment Method..",MDToast.LENGTH_SHORT).show();

                }
                else if (TextUtils.isEmpty(paymentnumbers)){
                    MDToast.makeText(getApplicationContext(),"Please Enter your account Number or Email Where you want to received money..",MDToast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(howmuchpayments)){
                    MDToast.makeText(getApplicationContext(),"Please Enter your Point",MDToast.LENGTH_SHORT).show();
                }
                else if(Integer.parseInt(howmuchpayment.getText().toString())<5){
                    MDToast.makeText(getApplicationContext(),"Minimum Amount is 5",MDToast.LENGTH_SHORT).show();
                }
                else {


                    // The catch only sees exceptions thrown while changeData registers its
                    // listener; the listener's callback runs later, outside this block.
                    try {

                        changeData();
                    }catch (Exception e){

                        Toast.makeText(getApplicationContext(),"This is very sad "+e,Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });
    }
    /**
     * Performs the debit: a fresh single read of the user node supplies the balance, and the
     * amount is read again from the amount field when the callback fires.
     */
    public void changeData(){
        final  DatabaseReference databaseReference=FirebaseDatabase.getInstance().getReference("user")
                .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int  currentpoint=Integer.parseInt(""+dataSnapshot.child("doller").getValue());
                int selectedamount=Integer.parseInt(howmuchpayment.getText().toString());

                // With a balance of 20 and an amount of 5, "15" is written and addData runs; with
                // a balance of 3, only the toast appears and nothing is written.
                if (currentpoint>=selectedamount){

                    Log.i("123321",currentpoint+"selected amount   "+selectedamount);
                    String updatepoint=String.valueOf(currentpoint-selectedamount);
                    // The new balance is stored as a String; the readers parse it through the
                    // ""+value form, so either stored type works.
                    databaseReference.child("doller").setValue(updatepoint);
                    addData();
                }else {
                    MDToast.makeText(getApplicationContext(),"  Not enough Point fund",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }
    /**
     * The request is written only after the single read of the name child returns; the callback
     * uses the form's current values.
     */
    public void addData(){
        DatabaseReference databaseReference=FirebaseDatabase.getInstance().getReference("user").
                child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName()).child("name");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // push() creates a new unique child key, so repeated requests from the same user
                // sit side by side instead of overwriting each other.
                DatabaseReference request=FirebaseDatabase.getInstance().getReference("withdraw")
                        .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName()).push();
                request.child("account").setValue(paymentnumber.getText().toString());
                // The amount is saved as the text the user typed, not as a number.
                request.child("amount").setValue(howmuchpayment.getText().toString());
                request.child("method").setValue(paymentmethod);
                request.child("status").setValue("pending");
                MDToast.makeText(getApplicationContext(),"Success! Please Wait some moment",MDToast.LENGTH_SHORT).show();
                // Going to MainActivity and finishing means Back won't reopen the completed form.
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen, rather than returning to whatever
        // came before.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The action bar's up arrow does the same as Back; other menu items fall through to the
        // default handling.
        if (id==android.R.id.home){
            startActivity(new Intent(WithdrawActivity.this,MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
