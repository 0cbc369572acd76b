package com.telnevio.phone.osama.app.wifi_service;

public class ManageNetWork_Activity extends androidx.appcompat.app.AppCompatActivity {
}
