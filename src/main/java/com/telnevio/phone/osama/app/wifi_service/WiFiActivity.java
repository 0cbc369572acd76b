package com.telnevio.phone.osama.app.wifi_service;

public class WiFiActivity extends androidx.appcompat.app.AppCompatActivity {
}
