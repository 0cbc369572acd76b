package com.telnevio.phone.osama.app.sim_store;

public class UsersList extends androidx.appcompat.app.AppCompatActivity {
}
