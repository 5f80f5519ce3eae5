package com.raldera.offshore.musicplayer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldera.offshore.musicplayer.R;

/**
 * Gate screen. The button opens DMPlayerBaseActivity once read and write storage are both granted.
 * Otherwise it asks for the missing permissions one at a time.
 */
public class PermitionActivity extends AppCompatActivity {
    public static SharedPreferences color;
    Handler handler;
    ImageView iv_read_externalstorage_permission, iv_write_externalstorage_permission;
    TextView tv_allow_permission;

    SharedPreferences sp_inapp;
    SharedPreferences.Editor editor_inapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//prevent for screenshot
        iv_read_externalstorage_permission = (ImageView) findViewById(R.id.read_contacts_permission);
        iv_write_externalstorage_permission = (ImageView) findViewById(R.id.write_externalstorage_permission);
        tv_allow_permission = (TextView) findViewById(R.id.tv_allow_permission);
        handler = new Handler();


        tv_allow_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below API 16 the player opens without any permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (weHavePermissionTowriteExternalStorage()
                            && weHavePermissionToReadExternalStorage()
                            ) {


                        Intent intent = new Intent(getApplicationContext(), DMPlayerBaseActivity.class);
                        startActivityForResult(intent, 1);
                        // Finishing removes this screen from the back stack, so Back from the
                        // player does not return here.
                        finish();

                    } else {
                        requestGetall();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), DMPlayerBaseActivity.class);
                    startActivityForResult(intent, 1);
                    finish();

                }


            }
        });


    }

    // Method for request permission Dynamically to user
    private void requestGetall() {
        // Read is requested before write. Each granted permission result calls back into this
        // method, so the next missing permission is asked for in turn; a denial ends the chain.
        // With both granted, both ticks show, the button shows the continue text, and the next
        // click opens the player.
        if (weHavePermissionToReadExternalStorage()) {
            iv_read_externalstorage_permission.setImageResource(R.drawable.right_tick);

            if (weHavePermissionTowriteExternalStorage()) {
                iv_write_externalstorage_permission.setImageResource(R.drawable.right_tick);
                tv_allow_permission.setText(getResources().getString(R.string.continuetext));
            } else {
                requestWRITE_EXTERNAL_STORAGEPermissionFirst();
            }
        } else {

            requestREAD_EXTERNALPermissionFirst();
        }
    }

    // check READ_EXTERNAL_STORAGE Permission to user
    private boolean weHavePermissionToReadExternalStorage() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // Request READ_EXTERNAL_STORAGE Permission to user for first time
    private void requestREAD_EXTERNALPermissionFirst() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(PermitionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
            Toast.makeText(PermitionActivity.this, getResources().getString(R.string.needpermissiontext), Toast.LENGTH_LONG).show();
            //And finally ask for the permission
            requestForResultExternalStoragePermission();
        } else {
            //And finally ask for the permission
            requestForResultExternalStoragePermission();
        }
    }

    // request READ_EXTERNAL_STORAGE Permission
    private void requestForResultExternalStoragePermission() {
        String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The request codes 122 and 123 are not checked when results arrive. A grant lets the
        // current grant state decide the next step.
        int REQUEST_ID = 122;
        ActivityCompat.requestPermissions(PermitionActivity.this, PERMISSIONS, REQUEST_ID);
    }

    // check WRITE_EXTERNAL_STORAGE Permission to user
    private boolean weHavePermissionTowriteExternalStorage() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // Request WRITE_EXTERNAL_STORAGE Permission to user for first time
    private void requestWRITE_EXTERNAL_STORAGEPermissionFirst() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(PermitionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Toast.makeText(PermitionActivity.this, getResources().getString(R.string.needpermtext), Toast.LENGTH_LONG).show();
            //And finally ask for the permission
            requestForWRITE_EXTERNAL_STORAGEPermission();
        } else {
            //And finally ask for the permission
            requestForWRITE_EXTERNAL_STORAGEPermission();
        }
    }

    // request WRITE_EXTERNAL_STORAGE Permission
    private void requestForWRITE_EXTERNAL_STORAGEPermission() {
        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int REQUEST_ID = 123;
        ActivityCompat.requestPermissions(PermitionActivity.this, PERMISSIONS, REQUEST_ID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the chain again from the live grant state after a grant, whatever the request code. A
        // denial, or a request cut short with no results, asks no more until the button is pressed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestGetall();
        }
    }
}
