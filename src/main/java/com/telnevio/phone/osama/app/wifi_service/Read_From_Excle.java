package com.telnevio.phone.osama.app.wifi_service;

public class Read_From_Excle extends androidx.appcompat.app.AppCompatActivity {
}
