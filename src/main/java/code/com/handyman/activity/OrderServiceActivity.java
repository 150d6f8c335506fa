package code.com.handyman.activity;

import android.support.v7.app.AppCompatActivity;

public class OrderServiceActivity extends AppCompatActivity {
}
