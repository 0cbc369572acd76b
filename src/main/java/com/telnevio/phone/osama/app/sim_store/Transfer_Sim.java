package com.telnevio.phone.osama.app.sim_store;

public class Transfer_Sim extends androidx.appcompat.app.AppCompatActivity {
}
