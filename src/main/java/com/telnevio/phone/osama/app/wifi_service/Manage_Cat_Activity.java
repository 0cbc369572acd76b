package com.telnevio.phone.osama.app.wifi_service;

public class Manage_Cat_Activity extends androidx.appcompat.app.AppCompatActivity {
}
